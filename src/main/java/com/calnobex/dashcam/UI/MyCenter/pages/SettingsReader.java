/*
 * Static helpers that turn stored preferences and the saved user into values the MyCenter pages
 * display. Each call reads the application singleton afresh, so nothing is cached here.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.samomo.dashcam.R;

/**
 * Reads the app settings that the MyCenter pages show, from the app's one preference store.
 */
public class SettingsReader {
    /**
     * The languages the app offers, as stored in "default_language"; LANGUAGE_NAMES names each in
     * itself.
     */
    public static final String[] LANGUAGE_CODES = {"en", "ja"};
    /**
     * Index-aligned with LANGUAGE_CODES, so a new language must be added to both arrays at the
     * same position.
     */
    public static final int[] LANGUAGE_NAMES = {R.string.setting_language_en, R.string.setting_language_ja};

    /**
     * Reads the saved user through AppDataManager, with the application as context.
     */
    public static UserInfoBean getUserInfo() {
        return AppDataManager.getInstance(AppApplication.getInstance()).getUserInfo();
    }

    /**
     * The name of the app's language ("default_language").
     */
    public static String getSettingLanguage() {
        String language = AppApplication.getInstance().getLanguage();
        // A linear scan over the two codes; "ja" matches at index 1 and returns the text of
        // setting_language_ja.
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(language)) {
                return AppApplication.getInstance().getString(LANGUAGE_NAMES[i]);
            }
        }
        // A code outside the table comes back raw, so "de" would display as "de".
        return language;
    }

    /**
     * True when distances show in kilometres ("is_km"), false for miles.
     */
    public static boolean isKm() {
        return AppApplication.getInstance().getPreferences().getBoolean("is_km");
    }

    /**
     * The unit that distances show in: the kilometre or the mile unit text.
     */
    public static String getSettingUnit() {
        // The chosen unit text depends only on isKm at the moment of the call.
        return isKm() ? AppApplication.getInstance().getKilometreUnit() : AppApplication.getInstance().getMileUnit();
    }

    /**
     * Whether the app connects to the dashcam by itself when it starts ("bootAutomaticalley").
     */
    public static boolean isBootAutomaticalley() {
        return AppApplication.getInstance().getPreferences().getBoolean("bootAutomaticalley");
    }
}

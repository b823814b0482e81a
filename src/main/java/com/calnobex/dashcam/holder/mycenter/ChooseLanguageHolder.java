/*
 * Presenter for the language page. It builds the option list from SettingsReader's parallel code
 * and name arrays and marks the current language. On a choice it stores the language, applies it,
 * refreshes the date names and restarts the screens, in that order.
 */
package com.calnobex.dashcam.holder.mycenter;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.pages.ChooseLanguagePresenter;
import com.calnobex.dashcam.UI.MyCenter.pages.SettingsReader;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.DateUtils;
import com.calnobex.dashcam.util.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's languages on its page and applies the chosen one: stored in
 * "default_language" (which AppApplication applies at every start), applied at once with
 * LanguageUtil, then the app's screens are opened afresh.
 */
public class ChooseLanguageHolder extends BasePresenter<ChooseLanguagePresenter> {
    private final ChooseLanguagePresenter page;

    public ChooseLanguageHolder(ChooseLanguagePresenter page) {
        super(page);
        this.page = page;
    }

    public void loadLanguages() {
        String current = AppApplication.getInstance().getLanguage();
        List<String> names = new ArrayList<>();
        // Stays -1 when the current language is not among the codes, and then no option is marked.
        int selected = -1;
        for (int i = 0; i < SettingsReader.LANGUAGE_CODES.length; i++) {
            // LANGUAGE_NAMES[i] is the string resource for LANGUAGE_CODES[i], so the two arrays
            // must keep the same length and order.
            names.add(page.getContext().getString(SettingsReader.LANGUAGE_NAMES[i]));
            if (SettingsReader.LANGUAGE_CODES[i].equals(current)) {
                selected = i;
            }
        }
        page.showOptions(names, selected);
    }

    /**
     * Choosing the language already in use only closes the page.
     */
    public void chooseLanguage(int position) {
        AppApplication app = AppApplication.getInstance();
        // position indexes LANGUAGE_CODES directly, so it must be an index from the list built by
        // loadLanguages.
        String language = SettingsReader.LANGUAGE_CODES[position];
        if (language.equals(app.getLanguage())) {
            page.finish();
            return;
        }
        // The language is stored before anything else, so the choice is already saved when the
        // screens restart.
        app.getPreferences().putString("default_language", language);
        LanguageUtil.setLanguage(app, language);
        // Localized date names are rebuilt only after the locale has changed, so they follow the
        // new language.
        DateUtils.refreshLocalizedNames(app);
        // Read by HomeFragment.startAutoConnect, which then skips one auto-connect.
        app.getPreferences().putBoolean("is_setting_language", true);
        // The restart is the last step, after every preference has been written.
        page.restartApp();
    }
}

/*
 * Reads phone facts as text from Build, storage, memory, display metrics and the configuration.
 * Sizes are shifted right by 20 bits, so bytes become whole MB, rounded down. getLocaleInfo builds
 * on getLocale.
 */
package com.android.commonbase.Utils.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the phone that go into feedback and error reports.
 */
public class PhoneInfoUtils {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Total internal storage, in MB.
     */
    public static String getRomSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Example: 3,221,225,472 bytes >> 20 gives "3072MB"; any remainder under 1 MB is dropped.
        return (stat.getTotalBytes() >> 20) + "MB";
    }

    public static String getRamSize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Uses the same MB rule as getRomSize, applied to totalMem, which getMemoryInfo fills in.
        return (info.totalMem >> 20) + "MB";
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static Locale getLocale(Context context) {
        // Index 0 is the first, preferred entry of the configuration's locale list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLocaleInfo(Context context) {
        Locale locale = getLocale(context);
        // Language and country are joined by "_", e.g. "en_US"; a locale without a country gives
        // "en_", and a null locale gives "".
        return locale == null ? "" : locale.getLanguage() + "_" + locale.getCountry();
    }
}

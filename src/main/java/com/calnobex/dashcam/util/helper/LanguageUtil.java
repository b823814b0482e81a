/*
 * Changes the locale of the given context's resources and the JVM default, so later string lookups
 * through them use the chosen language.
 */
package com.calnobex.dashcam.util.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's chosen language ("en", "ja", ...) to its resources.
 */
public class LanguageUtil {

    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the process-wide default, which formatting with no explicit locale picks
        // up.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy so the current configuration object is not altered until
        // updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

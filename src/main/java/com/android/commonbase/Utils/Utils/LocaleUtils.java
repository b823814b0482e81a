/*
 * Returns the app's current locale by forwarding to PhoneInfoUtils.getLocale, so both always give
 * the same answer.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app currently shows.
 */
public class LocaleUtils {

    /**
     * The first locale of the app's configuration (the one AppApplication.initLanguage set).
     */
    public static Locale getLocale(Context context) {
        return PhoneInfoUtils.getLocale(context);
    }
}

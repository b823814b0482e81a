/*
 * Formats floats for display with one decimal.
 */
package com.android.commonbase.Utils.Utils;

import java.util.Locale;

/**
 * Numbers as the app shows them.
 */
public class NumberUtils {
    /**
     * One decimal, with a point: 6.213712 gives "6.2".
     */
    public static String format(float value) {
        // Locale.US fixes the decimal point, so a device set to a comma-decimal language still
        // gets "6.2".
        return String.format(Locale.US, "%.1f", value);
    }
}

/*
 * Delegates to NumberUtils.format, so a change there changes every shown distance.
 */
package com.android.commonbase.Utils.Utils;

/**
 * Distances as the app shows them: the same form as NumberUtils.format.
 */
public class DistanceFormatter {
    public static String format(float distance) {
        return NumberUtils.format(distance);
    }
}

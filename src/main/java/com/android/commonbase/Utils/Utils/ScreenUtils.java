/*
 * Each getter reads the current display metrics on every call, so nothing is cached and a value
 * read before a rotation goes stale.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;

/**
 * The screen's size in pixels, as the app's resources see it (so it follows the orientation).
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

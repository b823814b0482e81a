/*
 * Drives the system bars through a WindowInsetsControllerCompat built on the window's decor view.
 * Both methods act on the systemBars type, which covers the status and navigation bars together.
 */
package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Hides the status and navigation bars for full-screen content, and shows them again. Hidden
 * bars come back for a moment when the user swipes from an edge.
 */
public class SystemBarUtils {

    public static void hideSystemBars(Activity activity, Window window) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // The behaviour is set before hide so that the swipe mode already holds for this hide;
        // show leaves that behaviour in place.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void showSystemBars(Activity activity, Window window) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }
}

/*
 * Sets or clears the window's fullscreen flag and reads the orientation from the activity's
 * configuration; getOrientation only forwards to getScreenRotation.
 */
package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window and screen-orientation helpers.
 */
public class WindowUtils {

    /**
     * Hides the status bar when fullScreen is true and shows it again when false.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The activity's Configuration.orientation: 1 portrait, 2 landscape.
     */
    public static int getScreenRotation(Activity activity) {
        // 0 means undefined. This is the configuration's orientation, not the display rotation, so
        // an upside-down portrait still gives 1.
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * The same reading as getScreenRotation: 1 portrait, 2 landscape.
     */
    public static int getOrientation(Activity activity) {
        return getScreenRotation(activity);
    }
}

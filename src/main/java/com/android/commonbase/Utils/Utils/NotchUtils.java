/*
 * Reports whether the activity's window has a display cutout, read from the root insets of the
 * decor view.
 */
package com.android.commonbase.Utils.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a cutout (notch) that the layout must leave room for.
 */
public class NotchUtils {

    /**
     * False before Android 9, and while the activity's window is not attached yet.
     */
    public static boolean hasNotch(Activity activity, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets returns null until the decor view is attached, so a call made before
        // that gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}

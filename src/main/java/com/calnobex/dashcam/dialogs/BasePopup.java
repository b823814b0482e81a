/*
 * Builds each app popup as a PopupWindow on the given activity's context and keeps that activity
 * for subclasses.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * Base of the app's popups, shown over an activity.
 */
public class BasePopup extends PopupWindow {
    protected Activity activity;

    public BasePopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}

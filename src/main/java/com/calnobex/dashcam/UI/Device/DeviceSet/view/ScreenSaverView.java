package com.calnobex.dashcam.UI.Device.DeviceSet.view;

import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * The screen saver page as its binder sees it.
 */
public interface ScreenSaverView extends BaseView {
    /**
     * Told, on the UI thread, whether the dashcam took the value.
     */
    void onSaveResult(boolean result);
}

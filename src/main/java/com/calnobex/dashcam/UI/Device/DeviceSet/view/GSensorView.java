package com.calnobex.dashcam.UI.Device.DeviceSet.view;

import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * The G-sensor sensitivity page as its binder sees it.
 */
public interface GSensorView extends BaseView {
    /**
     * Told, on the UI thread, whether the dashcam took the value.
     */
    void onSaveResult(boolean result);
}

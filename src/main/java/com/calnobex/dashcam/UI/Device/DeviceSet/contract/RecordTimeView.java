package com.calnobex.dashcam.UI.Device.DeviceSet.contract;

import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * The record time page as its binder sees it.
 */
public interface RecordTimeView extends BaseView {
    /**
     * Told, on the UI thread, whether the dashcam took the value.
     */
    void onSaveResult(boolean result);
}

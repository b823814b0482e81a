package com.calnobex.dashcam.UI.Device.DeviceSet.contract;

import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * The fatigue driving reminder page as its binder sees it.
 */
public interface FatigueDrivingView extends BaseView {
    /**
     * Told, on the UI thread, whether the dashcam took the value.
     */
    void onSaveResult(boolean result);
}

package com.calnobex.dashcam.UI.Device.view;

import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * The watermark page as its binder sees it.
 */
public interface WatermarkView extends BaseView {
    /**
     * Told, on the UI thread, whether the dashcam took the value.
     */
    void onSaveResult(boolean result);
}

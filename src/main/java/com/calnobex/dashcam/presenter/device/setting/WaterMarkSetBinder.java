/*
 * Sends the tapped watermark row as the WATERMARK menu item through SettingBinder; the page learns
 * through report whether the dashcam accepted it.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.UI.Device.view.WatermarkView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;

/**
 * Sets the watermark. The dashcam lists its codes 0, 1, 2 in order (off, date and time, date, time
 * and speed), so the tapped row is the code.
 */
public class WaterMarkSetBinder<V extends BaseFragment2 & WatermarkView> extends SettingBinder<V> {

    public WaterMarkSetBinder(V page) {
        super(page);
    }

    /**
     * speedRow only says whether the page offers the speed row; the dashcam needs just the code.
     */
    public void setWatermark(int row, boolean speedRow) {
        // The row is sent as its decimal text, so row 1 goes out as "1".
        send(DeviceMenuListBean.WATERMARK, row);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

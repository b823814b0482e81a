/*
 * Turns a tapped clip-length option into the REC_TIME menu item and lets SettingBinder send it;
 * the dashcam's answer reaches the page's onSaveResult through report on the UI thread.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.RecordTimeView;

/**
 * Sets the loop-recording clip length: value is the option's Index (its row in POSITION_INDEXED
 * mode).
 */
public class RecTimeSetBinder<V extends BaseFragment2 & RecordTimeView> extends SettingBinder<V> {

    public RecTimeSetBinder(V page) {
        super(page);
    }

    public void saveRecordTime(int value) {
        // The value goes out as decimal text, so the option with Index 1 is sent as "1".
        send(DeviceMenuListBean.REC_TIME, value);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

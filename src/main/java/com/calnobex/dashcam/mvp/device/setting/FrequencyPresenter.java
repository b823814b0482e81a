/*
 * Turns a tapped row of the frequency list into a write of the FREQUENCY setting through
 * SettingBinder.send, and passes the saved flag back to the page through report.
 */
package com.calnobex.dashcam.mvp.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.FrequencyView;
import com.calnobex.dashcam.presenter.device.setting.SettingBinder;

/**
 * Sets the light frequency. The dashcam lists its codes 0 (50Hz) and 1 (60Hz) in order, so the
 * tapped row is the code.
 */
public class FrequencyPresenter<V extends BaseFragment2 & FrequencyView> extends SettingBinder<V> {

    public FrequencyPresenter(V page) {
        super(page);
    }

    /**
     * The row is sent unchanged as the setting value, so only rows 0 and 1 are valid.
     */
    public void saveSelection(int row) {
        send(DeviceMenuListBean.FREQUENCY, row);
    }

    /**
     * The page alone decides what to show for the outcome.
     */
    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

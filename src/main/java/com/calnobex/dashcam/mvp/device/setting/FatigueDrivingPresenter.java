/*
 * Turns a tapped row of the fatigue-driving list into a write of the FATIGUE_DRIVING setting
 * through SettingBinder.send, and passes the saved flag back to the page through report.
 */
package com.calnobex.dashcam.mvp.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.FatigueDrivingView;
import com.calnobex.dashcam.presenter.device.setting.SettingBinder;

/**
 * Sets the fatigue-driving reminder. The dashcam lists its codes 0, 1, 2, 3 in order (off, 1, 2,
 * 4 hours), so the tapped row is the code.
 */
public class FatigueDrivingPresenter<V extends BaseFragment2 & FatigueDrivingView> extends SettingBinder<V> {

    public FatigueDrivingPresenter(V page) {
        super(page);
    }

    /**
     * The row is sent unchanged as the setting value, so it has to stay within the four listed
     * codes.
     */
    public void saveSelection(int row) {
        send(DeviceMenuListBean.FATIGUE_DRIVING, row);
    }

    /**
     * The page alone decides what to show for the outcome.
     */
    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

/*
 * Turns a tapped row of the auto-shutdown list into a write of the AUTO_SHUTDOWN setting through
 * SettingBinder.send, and passes the saved flag back to the page through report.
 */
package com.calnobex.dashcam.mvp.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.AutoShutdownView;
import com.calnobex.dashcam.presenter.device.setting.SettingBinder;

/**
 * Sets the auto-shutdown delay. The dashcam lists its codes 0, 1, 2, 3 in order (off, 1, 3, 5
 * min), so the tapped row is the code.
 */
public class AutoShutdownPresenter<V extends BaseFragment2 & AutoShutdownView> extends SettingBinder<V> {

    public AutoShutdownPresenter(V page) {
        super(page);
    }

    /**
     * The row is sent unchanged as the setting value, so it has to stay within the four listed
     * codes.
     */
    public void saveSelection(int row) {
        send(DeviceMenuListBean.AUTO_SHUTDOWN, row);
    }

    /**
     * The page alone decides what to show for the outcome.
     */
    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

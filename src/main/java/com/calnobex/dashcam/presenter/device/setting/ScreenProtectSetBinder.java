/*
 * Passes the tapped row straight on as the SCREEN_SAVER menu item; SettingBinder sends it on a
 * worker and report forwards the dashcam's answer to the page on the UI thread.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.ScreenSaverView;

/**
 * Sets the screen-saver timeout. The dashcam lists its codes 0, 1, 2, 3 in order (off, 1, 3, 5
 * min), so the tapped row is the code.
 */
public class ScreenProtectSetBinder<V extends BaseFragment2 & ScreenSaverView> extends SettingBinder<V> {

    public ScreenProtectSetBinder(V page) {
        super(page);
    }

    public void setScreenSaver(int row) {
        // No mapping is done here, so changing the row order on the page changes the codes sent;
        // row 2 goes out as "2".
        send(DeviceMenuListBean.SCREEN_SAVER, row);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

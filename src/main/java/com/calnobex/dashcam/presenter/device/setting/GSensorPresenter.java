/*
 * Passes the chosen sensitivity index to SettingBinder, which sends it as the GSENSOR menu item
 * off the UI thread and brings the dashcam's yes or no back to the page's onSaveResult through
 * report.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.GSensorView;

/**
 * Sets the G-sensor sensitivity: index is the option's Index (0 never to 3 high).
 */
public class GSensorPresenter<V extends BaseFragment2 & GSensorView> extends SettingBinder<V> {

    public GSensorPresenter(V page) {
        super(page);
    }

    public void setSensitivity(int index) {
        // The index goes out as decimal text, so index 2 is sent as "2".
        send(DeviceMenuListBean.GSENSOR, index);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

/*
 * Sends the chosen resolution index as the RESOLUTION menu item through SettingBinder, which shows
 * the loading dialog meanwhile and reports the dashcam's answer to the page's onSaveResult.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.ResolutionView;

/**
 * Sets the video resolution: index is the resolution's Index.
 */
public class ResolutionPresenter<V extends BaseFragment2 & ResolutionView> extends SettingBinder<V> {

    public ResolutionPresenter(V page) {
        super(page);
    }

    public void setResolution(int index) {
        // An index of 3 goes out as the text "3".
        send(DeviceMenuListBean.RESOLUTION, index);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

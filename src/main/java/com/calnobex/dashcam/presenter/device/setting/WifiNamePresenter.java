/*
 * Sends the new name as the SSID menu item; only when the dashcam accepts it does onSaved, still
 * on the worker, store the name, and only after that does the page hear the result through report
 * on the UI thread.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiNamePage;

/**
 * Renames the dashcam's Wi-Fi. The new name is kept as the preference "wifi_name", the network
 * the app takes for the dashcam's.
 */
public class WifiNamePresenter<V extends WifiNamePage> extends SettingBinder<V> {

    public WifiNamePresenter(V page) {
        super(page);
    }

    public void setWifiName(String name) {
        send(DeviceMenuListBean.SSID, name);
    }

    @Override
    protected void onSaved(String name) {
        // Runs before report, so when the page learns of success the preference already holds the
        // new name.
        AppApplication.getInstance().getPreferences().putString("wifi_name", name);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

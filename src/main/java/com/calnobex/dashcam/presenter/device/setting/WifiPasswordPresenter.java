/*
 * Sends the new password as the PASSWORD menu item through SettingBinder. The preference is
 * rewritten only after the dashcam accepted it, so a refused password leaves the stored one
 * unchanged, and the page hears the result afterwards through report.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiPasswordPage;

/**
 * Sets a new password for the dashcam's Wi-Fi (the form with a confirmation field). The new
 * password is kept as the preference "wifi_pwd", which the page compares new ones with.
 */
public class WifiPasswordPresenter<V extends WifiPasswordPage> extends SettingBinder<V> {

    public WifiPasswordPresenter(V page) {
        super(page);
    }

    public void setWifiPassword(String password) {
        send(DeviceMenuListBean.PASSWORD, password);
    }

    @Override
    protected void onSaved(String password) {
        // Written on the worker before the page's onSaveResult runs, so a comparison made there
        // already sees the new password.
        AppApplication.getInstance().getPreferences().putString("wifi_pwd", password);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

/*
 * Sends the new password as the PASSWORD menu item and, only once the dashcam accepts it, stores
 * it as "wifi_pwd" before report tells the page on the UI thread. The page class is named
 * WifiPwdSetPresenter.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiPwdSetPresenter;

/**
 * Changes the dashcam's Wi-Fi password (the single-field form). The new password is kept as the
 * preference "wifi_pwd".
 */
public class WifiPwdSetBinder<V extends WifiPwdSetPresenter> extends SettingBinder<V> {

    public WifiPwdSetBinder(V page) {
        super(page);
    }

    public void setWifiPassword(String password) {
        send(DeviceMenuListBean.PASSWORD, password);
    }

    @Override
    protected void onSaved(String password) {
        // Runs on the worker and only on success, so a refused password never reaches the
        // preference.
        AppApplication.getInstance().getPreferences().putString("wifi_pwd", password);
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

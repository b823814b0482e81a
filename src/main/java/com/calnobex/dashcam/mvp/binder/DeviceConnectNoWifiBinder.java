/*
 * Presenter for the Wi-Fi guide's done button. It asks DeviceManager.isWifiConnected on every
 * press, so the user can join the network and press again.
 */
package com.calnobex.dashcam.mvp.binder;

import com.calnobex.dashcam.UI.Device.Impl.DeviceConnectNoWifiPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.samomo.dashcam.R;

public class DeviceConnectNoWifiBinder extends BasePresenter<DeviceConnectNoWifiPresenter> {
    private final DeviceConnectNoWifiPresenter page;

    public DeviceConnectNoWifiBinder(DeviceConnectNoWifiPresenter page) {
        super(page);
        this.page = page;
    }

    /**
     * Done counts only once the phone is on Wi-Fi; otherwise the user is told so.
     */
    public void done() {
        if (DeviceManager.getInstance().isWifiConnected()) {
            page.onWifiJoined();
        } else {
            // The page stays open on failure, so the user can join the network and try again.
            page.showToast(page.getContext().getString(R.string.device_wifi_not_joined));
        }
    }
}

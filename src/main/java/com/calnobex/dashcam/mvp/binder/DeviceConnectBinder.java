/*
 * Presenter for the connection guide's next step: it asks DeviceManager whether the phone is on
 * Wi-Fi and sends the page either to the end of the guide or to the Wi-Fi guide.
 */
package com.calnobex.dashcam.mvp.binder;

import com.calnobex.dashcam.UI.Device.Impl.DeviceConnectPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceManager;

public class DeviceConnectBinder extends BasePresenter<DeviceConnectPresenter> {
    private final DeviceConnectPresenter page;

    public DeviceConnectBinder(DeviceConnectPresenter page) {
        super(page);
        this.page = page;
    }

    /**
     * The guide ends once the phone is on Wi-Fi; otherwise the Wi-Fi guide opens.
     */
    public void next() {
        if (DeviceManager.getInstance().isWifiConnected()) {
            page.onWifiConfigured();
        } else {
            page.openNoWifiGuide();
        }
    }
}

/*
 * Shows the connect-without-Wi-Fi screen by pairing a DeviceConnectNoWifiPresenter (third flag
 * true) with its binder, and does not call start() on the presenter.
 */
package com.calnobex.dashcam.UI.Device;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceConnectNoWifiPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.binder.DeviceConnectNoWifiBinder;

public class DeviceConnectNoWifiActivity extends BaseNormalActivity {
    @Override
    public void initPresenter() {
        DeviceConnectNoWifiPresenter presenter = new DeviceConnectNoWifiPresenter(this, this, true);
        this.presenter = presenter;
        this.binder = new DeviceConnectNoWifiBinder(presenter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_connect_no_wifi);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}

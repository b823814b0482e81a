/*
 * Shows the screen for a device that cannot be connected, using the same DeviceTestPresenter class
 * as the failed-check screen, started at once and given a white status bar.
 */
package com.calnobex.dashcam.UI.Device;

import android.graphics.Color;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceTestPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class DeviceCantConnectActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        DeviceTestPresenter presenter = new DeviceTestPresenter(this, this, false);
        this.presenter = presenter;
        // start() runs before the status bar colour is set. No binder is created here, unlike the
        // failed-check screen that shares this presenter class.
        this.presenter.start();
        presenter.setStatusBarColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_cant_connect);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}

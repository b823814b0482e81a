/*
 * Shows the device check in progress: initPresenter creates a DeviceTestingPresenter, wraps it in
 * a DeviceTestingBinder and starts it at once.
 */
package com.calnobex.dashcam.UI.Device;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceTestingPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.binder.DeviceTestingBinder;

public class DeviceTestingActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        DeviceTestingPresenter presenter = new DeviceTestingPresenter(this, this, false);
        this.presenter = presenter;
        this.binder = new DeviceTestingBinder(presenter);
        // start() runs only after the binder has been built around the presenter.
        this.presenter.start();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_test);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}

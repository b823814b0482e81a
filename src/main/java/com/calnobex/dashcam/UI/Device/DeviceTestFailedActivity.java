/*
 * Shows the failed device check screen, with a DeviceTestPresenter wrapped by a
 * DeviceTestFailedBinder, started right away and given a white status bar.
 */
package com.calnobex.dashcam.UI.Device;

import android.graphics.Color;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceTestPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.binder.DeviceTestFailedBinder;

public class DeviceTestFailedActivity extends BaseNormalActivity {


    @Override
    public void initPresenter() {
        DeviceTestPresenter presenter = new DeviceTestPresenter(this, this, false);
        this.presenter = presenter;
        this.binder = new DeviceTestFailedBinder(presenter);
        // start() comes after the binder is built. DeviceCantConnectActivity uses the same
        // presenter class without any binder.
        this.presenter.start();

        presenter.setStatusBarColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_check_failed);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

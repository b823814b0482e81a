/*
 * Runs the full-screen connect step for one device type. The type name and image resource arrive
 * as intent extras and go to a DeviceConnectPresenter wrapped by its binder. A result code of 1002
 * from a launched screen tells the presenter that Wi-Fi is configured. Finishing uses the base
 * class's animated close, and the back key is intercepted.
 */
package com.calnobex.dashcam.UI.Device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.commonbase.Utils.Utils.WindowUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceConnectPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.binder.DeviceConnectBinder;

public class DeviceConnectActivity extends BaseNormalActivity {
    @Override
    public void initPresenter() {

        WindowUtils.setFullScreen(this, true);

        // getExtras() must be non-null, so starting this screen without extras throws here. A
        // missing name reads as null and a missing image reads as 0.
        String deviceTypeName = getIntent().getExtras().getString("extra_devicetypename_key");
        int deviceTypeImage = getIntent().getExtras().getInt("extra_devicetypeimage_key");

        DeviceConnectPresenter presenter = new DeviceConnectPresenter(this, this, false);
        this.presenter = presenter;
        this.binder = new DeviceConnectBinder(presenter);
        presenter.setDeviceType(deviceTypeName, deviceTypeImage);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_connect);
    }


    @Override
    public void finish() {
        // Every call to finish() on this activity is redirected to finishAnimated from the base
        // class.
        super.finishAnimated();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //wifi配置好
        if (resultCode == 1002) {
            ((DeviceConnectPresenter) presenter).onWifiConfigured();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips Activity's own key-down handling for
            // back.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


}

/*
 * Hosts the device model list. It builds a DeviceChoosePresenter with its third constructor flag
 * set to true and wraps it in a DeviceChooseBinder. The back key goes to the presenter's goBack
 * instead of the default handling.
 */
package com.calnobex.dashcam.UI.Device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DeviceChoosePresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.binder.DeviceChooseBinder;

public class DeviceChooseActivity extends BaseNormalActivity {
    @Override
    public void initPresenter() {
        DeviceChoosePresenter presenter = new DeviceChoosePresenter(this, this, true);
        this.presenter = presenter;
        this.binder = new DeviceChooseBinder(presenter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_choose);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a presenter exists. Before initPresenter has stored one, the
        // key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (presenter != null) {
                ((DeviceChoosePresenter) presenter).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

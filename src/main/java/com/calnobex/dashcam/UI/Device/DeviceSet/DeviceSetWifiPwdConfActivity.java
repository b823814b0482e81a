/*
 * Opens a screen that takes no input from the caller and reports back through a ResultCallback.
 * start() only stores the callback in a static field and launches a plain intent. initPresenter()
 * builds a WifiPasswordPage, wraps it in a WifiPasswordPresenter and passes just the stored
 * callback to setData.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiPasswordPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WifiPasswordPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DeviceSetWifiPwdConfActivity extends BaseNormalActivity {

    /**
     * The only channel from start() to the page, since the intent carries nothing; a later start()
     * overwrites it.
     */
    private static ResultCallback callback;

    public static void start(Context context, ResultCallback callback) {
        try {
            DeviceSetWifiPwdConfActivity.callback = callback;
            // No extras are attached, so getIntent().getExtras() would return null here;
            // initPresenter never reads them.
            Intent intent = new Intent(context, DeviceSetWifiPwdConfActivity.class);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new WifiPasswordPage(this, this, false);
        binder = new WifiPasswordPresenter<>((WifiPasswordPage) presenter);
        ((WifiPasswordPage) presenter).setData(callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_wifi_pwd_conf);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

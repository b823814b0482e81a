/*
 * Opens a screen for editing a single string that the caller passes in, and reports back through a
 * ResultCallback. start() saves the callback statically and bundles the string. initPresenter()
 * builds a WifiNamePage, wraps it in a WifiNamePresenter and calls setData with the callback first
 * and the name second. Unlike the list-based screens, it also overrides onKeyDown.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiNamePage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WifiNamePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DeviceSetWifiNameActivity extends BaseNormalActivity {

    /**
     * Static so that both initPresenter() and onKeyDown() can reach the callback; a later start()
     * replaces it.
     */
    private static ResultCallback callback;
    private static String extraWifiname = "extra_wifiname";

    public static void start(Context context, String wifiname, ResultCallback callback) {
        try {
            DeviceSetWifiNameActivity.callback = callback;
            Bundle bundle = new Bundle();
            bundle.putString(extraWifiname, wifiname);
            Intent intent = new Intent(context, DeviceSetWifiNameActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new WifiNamePage(this, this, false);
        binder = new WifiNamePresenter<>((WifiNamePage) presenter);
        // getString returns null when start() was given a null wifiname.
        String wifiname = getIntent().getExtras().getString(extraWifiname);
        ((WifiNamePage) presenter).setData(callback,wifiname);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_wifi_name);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Only KEYCODE_BACK with a non-null callback triggers the report; every other key, and back
     * with no callback, goes straight to the default handling.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back tells the caller null (closed without saving); super.onKeyDown then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && callback != null)
        {
            callback.onResult(null);
        }
        return super.onKeyDown (keyCode, event);
    }
}

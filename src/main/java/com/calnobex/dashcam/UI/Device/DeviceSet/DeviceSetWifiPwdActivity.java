/*
 * Opens a screen for editing a single string passed in by the caller, and reports back through a
 * ResultCallback. start() keeps the callback in a static field and bundles the string.
 * initPresenter() creates a WifiPwdSetPresenter page, wraps it in a WifiPwdSetBinder and passes
 * the callback followed by the string to setData. The back key is also intercepted so that the
 * caller hears about an exit.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WifiPwdSetPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WifiPwdSetBinder;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DeviceSetWifiPwdActivity extends BaseNormalActivity {

    /**
     * Read both when the page is set up and when back is pressed; a newer start() call replaces
     * it.
     */
    private static ResultCallback callback;
    private static String extraWifipwd = "extra_wifipwd";

    public static void start(Context context, String wifipwd, ResultCallback callback) {
        try {
            DeviceSetWifiPwdActivity.callback = callback;
            Bundle bundle = new Bundle();
            bundle.putString(extraWifipwd, wifipwd);
            Intent intent = new Intent(context, DeviceSetWifiPwdActivity.class);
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
        presenter = new WifiPwdSetPresenter(this, this, false);
        binder = new WifiPwdSetBinder<>((WifiPwdSetPresenter) presenter);
        // Returns null if start() stored a null string under this key.
        String wifipwd = getIntent().getExtras().getString(extraWifipwd);
        ((WifiPwdSetPresenter) presenter).setData(callback, wifipwd);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_wifi_pwd);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Keys other than back, and back while no callback is stored, skip the report and only run the
     * default handling.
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

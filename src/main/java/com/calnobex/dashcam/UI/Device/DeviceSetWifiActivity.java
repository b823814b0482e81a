/*
 * Guides the user to join the dashcam's Wi-Fi on a full-screen page. initPresenter records a
 * tracking event, underlines the help text that opens DeviceCantConnectActivity, and picks the tip
 * text by whether Wi-Fi is already connected. setWifi sets the is_show_notify preference to true
 * before opening the system Wi-Fi settings, while closing by button or back sets it to false. Each
 * time the page resumes it re-checks the device connection.
 */
package com.calnobex.dashcam.UI.Device;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.WindowUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.analytics.events.EventTracker;

public class DeviceSetWifiActivity extends BaseNormalActivity {
    private TextView wifiHelpText, tipText;

    @Override
    public void initPresenter() {
        WindowUtils.setFullScreen(this, true);

        EventTracker.trackConnectionWithoutWifi();

        // findViewById needs the layout already set. If initLayout has not run first, these
        // lookups return null and the next line throws.
        wifiHelpText = findViewById(R.id.tv_wificonnect_fail);
        // Wrapping the string in u tags makes Html.fromHtml render it underlined, like a link.
        wifiHelpText.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.device_wifi_help) + "</u>"));
        wifiHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeviceSetWifiActivity.this, DeviceCantConnectActivity.class);
                startActivity(intent);
            }
        });

        tipText = findViewById(R.id.tv_device_tip);

        // The tip is chosen once here and is not refreshed in onResume, even if the Wi-Fi state
        // changes while away.
        if (DeviceManager.getInstance().isWifiConnected()) {
            tipText.setText(R.string.device_connect_dashcamwifi_new);

        } else {
            tipText.setText(R.string.device_connect_dashcamwifi);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_set_wifi);
    }

    /**
     * 关闭当前页面
     */
    public void dismissTip() {

        try {
            // Cleared before finishing, so any close records false even after setWifi had set it
            // to true.
            AppApplication.getInstance().getPreferences().putBoolean("is_show_notify", false);
            finish();
            // Must follow finish() to replace the default exit animation with the bottom
            // slide-out.
            overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }


    }

    /**
     * 关闭当前页面
     *
     * @param view
     */
    public void close(View view) {
        // Takes a View so it has the signature an android:onClick handler needs; it behaves
        // exactly like the back key.
        dismissTip();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, for instance after coming back from the Wi-Fi settings
        // opened by setWifi.
        DeviceConnectionMonitor.getInstance().checkConnection();
    }


    /**
     * 跳转wifi配置
     *
     * @param view
     */
    public void setWifi(View view) {
        try {
            // Written before leaving for settings. If starting the settings activity throws, the
            // flag stays true and the error is only logged.
            AppApplication.getInstance().getPreferences().putBoolean("is_show_notify", true);
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


}

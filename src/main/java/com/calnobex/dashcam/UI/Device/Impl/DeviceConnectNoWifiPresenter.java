/*
 * Gives the user two buttons. One opens the system Wi-Fi settings; the other passes Done to
 * DeviceConnectNoWifiBinder. The page closes only through onWifiJoined, which sets result 1002 for
 * the screen that started it.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.binder.DeviceConnectNoWifiBinder;
import com.samomo.dashcam.R;

/**
 * How to join the dashcam's Wi-Fi: a button to the system Wi-Fi settings and Done, which closes
 * with result 1002 once the phone is on Wi-Fi.
 */
public class DeviceConnectNoWifiPresenter<T extends BasePresenter> extends BaseFragment2<T> {

    public DeviceConnectNoWifiPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_connect_no_wifi_title));
    }

    @Override
    public void bindListeners() {
        findView(R.id.btn_devicenowifi_settings).setOnClickListener(this);
        findView(R.id.btn_devicenowifi_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_devicenowifi_settings) {
            // Opens the system settings over this page, which stays beneath them for the user to
            // come back to.
            getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (v.getId() == R.id.btn_devicenowifi_done) {
            ((DeviceConnectNoWifiBinder) presenter).done();
        }
    }

    public void onWifiJoined() {
        // 1002 is also the request code with which DeviceConnectPresenter starts
        // DeviceConnectNoWifiActivity.
        getActivity().setResult(1002);
        finish();
    }
}

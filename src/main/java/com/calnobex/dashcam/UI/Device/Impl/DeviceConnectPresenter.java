/*
 * Shows one dashcam model's name and picture with a Next button. setDeviceType fills the views,
 * and Next goes to DeviceConnectBinder. openNoWifiGuide and onWifiConfigured are the two ways the
 * page moves on: one to the Wi-Fi guide, the other closing with 1002.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnobex.dashcam.UI.Device.DeviceConnectNoWifiActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.binder.DeviceConnectBinder;
import com.samomo.dashcam.R;

/**
 * The connect guide for one model. Its host never starts it, so setDeviceType runs the hooks.
 * Next goes on when the phone is on Wi-Fi, else to the Wi-Fi guide, whose 1002 the host hands
 * to onWifiConfigured.
 */
public class DeviceConnectPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private ImageView deviceImage;
    private TextView deviceName;

    public DeviceConnectPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_connect_title));
        deviceImage = findView(R.id.iv_deviceconnect_image);
        deviceName = findView(R.id.tv_deviceconnect_name);
    }

    @Override
    public void bindListeners() {
        findView(R.id.btn_deviceconnect_next).setOnClickListener(this);
    }

    public void setDeviceType(String name, int imageRes) {
        // init() has to come first, because deviceName and deviceImage are assigned only in
        // initViews. Without it, the setText below would reach a null view.
        init();
        deviceName.setText(name);
        // 0 means no image was given, so the layout's own picture stays.
        if (imageRes != 0) {
            deviceImage.setImageResource(imageRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deviceconnect_next) {
            ((DeviceConnectBinder) presenter).next();
        }
    }

    public void openNoWifiGuide() {
        // Request code 1002 is the same number that the Wi-Fi guide returns as its result code
        // once the phone is on Wi-Fi.
        getActivity().startActivityForResult(new Intent(getActivity(), DeviceConnectNoWifiActivity.class), 1002);
    }

    /**
     * Ends the guide with result 1002, which makes the Device tab enter the dashcam.
     */
    public void onWifiConfigured() {
        getActivity().setResult(1002);
        finish();
    }
}

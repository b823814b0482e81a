/*
 * Serves two screens, chosen in initData by whether presenter is null. Without a binder, it only
 * sets the "can't connect" title. With DeviceTestFailedBinder, it takes the advice text from the
 * binder and wires the retest button to it. setStatusBarColor recolours the host window's status
 * bar.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.binder.DeviceTestFailedBinder;
import com.samomo.dashcam.R;

/**
 * Connection advice. Without a binder (the "can't connect" help) it shows the layout's general
 * advice; with DeviceTestFailedBinder it shows the advice for the failed test and a button to
 * test again, which only the failed-test layout has.
 */
public class DeviceTestPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private TextView adviceText;
    private View retestButton;

    public DeviceTestPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        adviceText = findView(R.id.tv_devicetest_advice);
        retestButton = findView(R.id.btn_devicetest_retest);
    }

    @Override
    public void initData() {
        // A null presenter means the help screen: the title changes and the layout's advice text
        // stays as it is.
        if (presenter == null) {
            titleBar.setTitle(getContext().getString(R.string.device_cant_connect_title));
        } else {
            titleBar.setTitle(getContext().getString(R.string.device_test_failed_title));
            adviceText.setText(((DeviceTestFailedBinder) presenter).getAdvice());
            // The listener is set only in this branch, so in help mode the retest click never
            // reaches the cast in onClick.
            retestButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_devicetest_retest) {
            ((DeviceTestFailedBinder) presenter).retest();
        }
    }

    /**
     * A light colour also darkens the status bar's icons so that they stay readable.
     */
    public void setStatusBarColor(int color) {
        // The colour is set on every API level. The icon flag needs API 23 (M), so older devices
        // get only the colour.
        getActivity().getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getActivity().getWindow().getDecorView();
            // ORs the flag into the current flags, so the other system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

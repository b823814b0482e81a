/*
 * Starts the connection test through DeviceTestingBinder in initData and then waits. onTestPassed
 * shows the pass text and the Done button, and onTestFailed passes the result code to
 * DeviceTestFailedActivity. showDeviceImage sets the device picture separately.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnobex.dashcam.UI.Device.DeviceTestFailedActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.binder.DeviceTestingBinder;
import com.samomo.dashcam.R;

/**
 * The running connection test. start() begins it; a pass is shown here with a Done button, a
 * failure replaces this screen with DeviceTestFailedActivity.
 */
public class DeviceTestingPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private ImageView deviceImage;
    private TextView statusText;
    private View doneButton;

    public DeviceTestingPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_test_title));
        deviceImage = findView(R.id.iv_devicetesting_image);
        statusText = findView(R.id.tv_devicetesting_status);
        doneButton = findView(R.id.btn_devicetesting_done);
        // Done only closes the page. onTestPassed is the only place here that makes it visible.
        doneButton.setOnClickListener(this);
    }

    /**
     * The test starts from the data hook. Its outcome is shown through onTestPassed or
     * onTestFailed.
     */
    @Override
    public void initData() {
        ((DeviceTestingBinder) presenter).startTest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_devicetesting_done) {
            finish();
        }
    }

    public void showDeviceImage(int imageRes) {
        deviceImage.setImageResource(imageRes);
    }

    public void onTestPassed() {
        statusText.setText(R.string.device_test_ok);
        doneButton.setVisibility(View.VISIBLE);
    }

    public void onTestFailed(int result) {
        Intent intent = new Intent(getActivity(), DeviceTestFailedActivity.class);
        // The result code travels under "extra_test_result" for the failed screen to read.
        intent.putExtra("extra_test_result", result);
        getActivity().startActivity(intent);
        // The failed screen is started first and this page then finishes, so the failed screen
        // takes its place.
        finish();
    }
}

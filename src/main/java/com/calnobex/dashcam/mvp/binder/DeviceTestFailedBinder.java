/*
 * Presenter for the failed-test page: it maps the result code from the launching intent to an
 * advice text and lets the user run the test again.
 */
package com.calnobex.dashcam.mvp.binder;

import com.calnobex.dashcam.UI.Device.DeviceTestingActivity;
import com.calnobex.dashcam.UI.Device.Impl.DeviceTestPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * Explains a failed connection test by the code DeviceTestingBinder put under
 * "extra_test_result", and runs the test again.
 */
public class DeviceTestFailedBinder extends BasePresenter<DeviceTestPresenter> {
    private final DeviceTestPresenter page;

    public DeviceTestFailedBinder(DeviceTestPresenter page) {
        super(page);
        this.page = page;
    }

    public String getAdvice() {
        int result = page.getActivity().getIntent().getIntExtra("extra_test_result", -1);
        // 101 gives the no-network advice and 103 the no-answer advice. Every other code,
        // including -1 from the timeout or from a missing extra, gives the general error.
        int advice = result == 101 ? R.string.device_test_no_network
                : result == 103 ? R.string.device_test_no_answer : R.string.device_test_error;
        return page.getContext().getString(advice);
    }

    public void retest() {
        page.openActivity(DeviceTestingActivity.class);
        // This page closes, so going back from the new test does not return to the old failure.
        page.finish();
    }
}

package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;

import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ObjectCallback;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.samomo.dashcam.R;

/**
 * Management of one dashcam: its storage and settings.
 */
public class MyDeviceManagementActivity extends BaseNormalActivity {
    private static ResultCallback resultCallback;

    /**
     * callback hears a non-null result when the dashcam was changed here, so the caller can close.
     */
    public static void start(Activity activity, String mac, boolean showTitleBar, ObjectCallback callback) {
        resultCallback = callback;
        activity.startActivity(new Intent(activity, MyDeviceManagementActivity.class)
                .putExtra("extra_mac", mac).putExtra("extra_show_title_bar", showTitleBar));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_device_management);
    }

    @Override
    public void initPresenter() {
    }
}

/*
 * Shows the management page for the dashcam whose MAC arrives in "extra_mac". initPresenter builds
 * MyDevicePanel with the callback saved by start and keeps MyDevicePresenter as holder. It then
 * sets up the title bar, loads the device and refreshes its file list. The title bar is hidden
 * only when "extra_show_title_bar" is false.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.UI.MyCenter.pages.MyDevicePanel;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ObjectCallback;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.mycenter.MyDevicePresenter;
import com.samomo.dashcam.R;

/**
 * Management of one dashcam: the space its photos and videos take on the phone, deleting them,
 * forgetting the dashcam, and its settings (MyDevicePanel).
 */
public class MyDeviceManagementActivity extends BaseNormalActivity {
    /**
     * Static so it can carry a callback object that cannot go in an intent. Each start overwrites
     * it and nothing here clears it, so the page always gets the callback from the most recent
     * start.
     */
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
        MyDevicePanel panel = new MyDevicePanel(this, this, true, resultCallback);
        presenter = panel;
        holder = new MyDevicePresenter(panel);
        TitleBar titleBar = findViewById(R.id.tb_mydevice);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.seliv_back));
        // The extra defaults to true, so callers that leave it out get the title bar.
        if (!getIntent().getBooleanExtra("extra_show_title_bar", true)) {
            titleBar.setVisibility(View.GONE);
        }
        panel.loadDevice(getIntent().getStringExtra("extra_mac"));
        // Brings the connected dashcam's file list up to date (the sizes follow on resume).
        panel.refreshFileList();
    }
}

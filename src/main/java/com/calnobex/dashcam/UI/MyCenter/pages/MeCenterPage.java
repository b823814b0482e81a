package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calnobex.dashcam.UI.MyCenter.AboutActivity;
import com.calnobex.dashcam.UI.MyCenter.AppUpdateActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionActivity;
import com.calnobex.dashcam.UI.MyCenter.FeedbackActivity;
import com.calnobex.dashcam.UI.MyCenter.HelpCenterActivity;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceActivity;
import com.calnobex.dashcam.UI.MyCenter.SettingsActivity;
import com.calnobex.dashcam.UI.MyCenter.UpdateFirmwareActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.samomo.dashcam.R;

/**
 * The Me tab: one row for each MyCenter screen. The page inflates its own view (getPageView());
 * the main screen puts that view in its Me tab.
 */
public class MeCenterPage<T extends BasePresenter> extends BaseFragment2<T> {
    private static final int[] ROW_IDS = {R.id.tv_me_devices, R.id.tv_me_settings, R.id.tv_me_help,
            R.id.tv_me_feedback, R.id.tv_me_extension, R.id.tv_me_app_update, R.id.tv_me_firmware_update,
            R.id.tv_me_about};

    public MeCenterPage(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_me, null);
    }

    @Override
    public void initListener() {
        for (int id : ROW_IDS) {
            setOnClick(id, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_me_devices:
                openActivity(MyDeviceActivity.class);
                break;
            case R.id.tv_me_settings:
                openActivity(SettingsActivity.class);
                break;
            case R.id.tv_me_help:
                EventTracker.trackHelpFromUserCenter();
                HelpCenterActivity.start(getContext(), 1000);
                break;
            case R.id.tv_me_feedback:
                EventTracker.trackHelpFeedbackClick();
                openActivity(FeedbackActivity.class);
                break;
            case R.id.tv_me_extension:
                openActivity(ExtensionActivity.class);
                break;
            case R.id.tv_me_app_update:
                openActivity(AppUpdateActivity.class);
                break;
            case R.id.tv_me_firmware_update:
                openActivity(UpdateFirmwareActivity.class);
                break;
            case R.id.tv_me_about:
                openActivity(AboutActivity.class);
                break;
        }
    }
}

/*
 * Builds the Me tab from fragment_me, wires a click handler to every row in ROW_IDS and sends each
 * click to its screen, logging analytics events for some rows. The account row's text is set from
 * AppDataManager in initData. It is then kept current by an RxBus subscription to USER_CHANGED,
 * which moves to the UI thread before touching the view and is registered with addSubscription.
 * The account row opens a different screen depending on whether a user is stored at the moment of
 * the tap.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.AboutActivity;
import com.calnobex.dashcam.UI.MyCenter.AppUpdateActivity;
import com.calnobex.dashcam.UI.MyCenter.ExtensionActivity;
import com.calnobex.dashcam.UI.MyCenter.FeedbackActivity;
import com.calnobex.dashcam.UI.MyCenter.HelpCenterActivity;
import com.calnobex.dashcam.UI.MyCenter.LoginAndRegisterActivity;
import com.calnobex.dashcam.UI.MyCenter.MyAccountActivity;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceActivity;
import com.calnobex.dashcam.UI.MyCenter.SettingsActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackActivity;
import com.calnobex.dashcam.UI.MyCenter.UpdateFirmwareActivity;
import com.calnobex.dashcam.UI.RoadBook.RoadBookListActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.samomo.dashcam.R;

import rx.functions.Action1;

/**
 * The Me tab: one row for each MyCenter screen. The page inflates its own view (getPageView());
 * the main screen puts that view in its Me tab.
 */
public class MeCenterPage<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * Each id here needs a case in onClick or its tap does nothing, and a new row must be added
     * here to get a listener at all.
     */
    private static final int[] ROW_IDS = {R.id.tv_me_account, R.id.tv_me_devices, R.id.tv_me_travel_log, R.id.tv_me_road_books, R.id.tv_me_settings, R.id.tv_me_help,
            R.id.tv_me_feedback, R.id.tv_me_extension, R.id.tv_me_app_update, R.id.tv_me_firmware_update,
            R.id.tv_me_about};

    public MeCenterPage(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        // Inflated with no parent, because the view is attached to the main screen's tab later.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_me, null);
    }

    @Override
    public void initListener() {
        // This page is the listener for every row, so onClick tells the rows apart by their view
        // id.
        for (int id : ROW_IDS) {
            setOnClick(id, this);
        }
    }

    /**
     * The account row follows the stored user (AppDataManager.USER_CHANGED).
     */
    @Override
    public void initData() {
        // Shows the stored user straight away; the subscription below only covers later changes.
        showAccount(AppDataManager.getInstance(getContext()).getUserInfo());
        addSubscription(RxBus.getInstance().toObservable(AppDataManager.USER_CHANGED, UserInfoBean.class).subscribe(new Action1<UserInfoBean>() {
            @Override
            public void call(final UserInfoBean user) {
                // The event may arrive off the main thread, so the text update is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAccount(user);
                    }
                });
            }
        }));
    }

    /**
     * The e-mail of the user logged in, else the way to log in.
     */
    private void showAccount(UserInfoBean user) {
        // The account text of a logged-in user is shown as it is stored, with no formatting.
        setText(R.id.tv_me_account, user != null ? user.getUserAccount() : getContext().getString(R.string.account_login_register));
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.tv_me_account:
                // The user is checked when the tap happens rather than taken from the row's text,
                // so the screen chosen follows the stored user even if the row has not refreshed
                // yet.
                if (AppDataManager.getInstance(getContext()).getUserInfo() != null) {
                    EventTracker.trackAccountPageClick();
                    openActivity(MyAccountActivity.class);
                } else {
                    openActivity(LoginAndRegisterActivity.class);
                }
                break;
            case R.id.tv_me_devices:
                openActivity(MyDeviceActivity.class);
                break;
            case R.id.tv_me_travel_log:
                openActivity(TravelTrackActivity.class);
                break;
            case R.id.tv_me_road_books:
                openActivity(RoadBookListActivity.class);
                break;
            case R.id.tv_me_settings:
                openActivity(SettingsActivity.class);
                break;
            case R.id.tv_me_help:
                EventTracker.trackHelpFromUserCenter();
                // Help opens through HelpCenterActivity's own start method with a code argument,
                // not through openActivity.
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

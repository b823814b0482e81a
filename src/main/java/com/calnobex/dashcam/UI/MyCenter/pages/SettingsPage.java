/*
 * Settings screen for language, distance unit, auto backup and a boot-time option. initView fills
 * the rows and switches from saved values, and every row and switch tap ends in onClick. The unit
 * chooser returns its choice through onActivityResult, which stores a kilometre flag and then
 * syncs settings to the device on a worker thread. The auto-backup flag lives in ConnectStatus
 * under "auto_bk", while the boot option and the unit flag go to SharedPrefs.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.Utils.Views.SwitchView;
import com.android.commonbase.core.prefs.SharedPrefs;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.ChooseLanguageActivity;
import com.calnobex.dashcam.UI.MyCenter.ChooseUnitActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.device.connection.DialogHelper;

public class SettingsPage<T extends BasePresenter> extends BaseFragment2<T> {
    private TextView languageView;
    private TextView unitView;
    private SwitchView autoSwitch;
    private SwitchView bootAutoSwitch;

    public SettingsPage(Activity activity, Context context) {
        super(activity, context, false);
    }

    @Override
    public void initView() {
        titleBar.setTitle(getContext().getString(R.string.mycenter_settings));
        titleBar.setLeftImage(getContext().getResources().getDrawable(R.drawable.seliv_back));
        languageView = findView(R.id.tv_setting_language);
        unitView = findView(R.id.tv_setting_unit);
        autoSwitch = findView(R.id.sw_setting_auto);
        bootAutoSwitch = findView(R.id.sw_setting_boot_auto);
        languageView.setText(SettingsReader.getSettingLanguage());
        unitView.setText(SettingsReader.getSettingUnit());
        // The auto switch starts from the same "auto_bk" value that onClick writes back.
        autoSwitch.setOpened(ConnectStatus.getInstance().getBoolean("auto_bk"));
        bootAutoSwitch.setOpened(SettingsReader.isBootAutomaticalley());
        // The switches get their listeners here and the two rows get theirs in initListener, so
        // all four reach onClick.
        autoSwitch.setOnClickListener(this);
        bootAutoSwitch.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        setOnClick(R.id.ll_setting_unit, this);
        setOnClick(R.id.ll_setting_language, this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_unit:
                launchForResult(ChooseUnitActivity.class);
                break;
            case R.id.ll_setting_language:
                // A new language reopens the app's screens, so no result comes back here.
                launch(ChooseLanguageActivity.class);
                break;
            case R.id.sw_setting_auto:
                // The switch's current state is saved as it is, and the analytics event sent
                // matches that state.
                boolean autoOpen = autoSwitch.isOpened();
                ConnectStatus.getInstance().putBoolean("auto_bk", autoOpen);
                if (autoOpen) {
                    // track opening auto backup
                    EventTracker.autoBackupOn();
                } else {
                    // track closing auto backup
                    EventTracker.autoBackupOff();
                }
                break;
            case R.id.sw_setting_boot_auto:
                // Without a connected dashcam the switch is flipped back and nothing is saved, so
                // the stored boot value only changes while a device is connected.
                if (DialogHelper.isDeviceConnected(getActivity(), getContext())) {
                    SharedPrefs.getInstance(getContext()).putBoolean("bootAutomaticalley", bootAutoSwitch.isOpened());
                } else {
                    // Setting the opposite of the current state undoes the tap visually before the
                    // toast explains why.
                    bootAutoSwitch.setOpened(!bootAutoSwitch.isOpened());
                    showToast(getContext().getString(R.string.setting_connect_dashcam_first));
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any OK result is handled here, and the chosen unit text comes back in the "data" extra.
        if (resultCode == Activity.RESULT_OK) {
            String infoValue = intent.getStringExtra("data");
            unitView.setText(infoValue);
            // is_km becomes true only when the lower-cased choice equals the kilometre unit
            // string; any other choice stores false. TrackDetailPage reads this flag to pick its
            // distance unit.
            SharedPrefs.getInstance(getContext()).putBoolean("is_km", infoValue.toLowerCase().equals(AppApplication.getInstance().getKilometreUnit()));
            // Device sync runs on the ThreadUtils pool, off the UI thread.
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DeviceManager.getInstance().syncSettings();
                }
            });
        }
    }
}

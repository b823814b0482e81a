/*
 * Shows a firmware update offer for the connected device: a model-specific picture, the installed
 * and new version numbers, and the release notes. A button asks the FirmwarePresenter to start the
 * update. loadVersionInfo pulls the update details from the presenter and closes the page when
 * there are none. The is_pop_update preference is false while the page is resumed and is set to
 * true when it pauses.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.UpdateInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.model.device.DeviceModelTable;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.presenter.firmware.FirmwarePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.android.commonbase.tools.prefs.PreferenceUtils;

public class FirmwareUpdateFragment<T extends BasePresenter> extends BaseFragment2<T> {
    private UpdateInfoBean updateInfo;
    private ImageView firmwareImage;
    private TextView oldVersionText, newVersionText, contentText;
    private Button startButton;

    public FirmwareUpdateFragment(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    /**
     * Looks the device up by the MAC saved under device_mac, whereas updateFirmwareImage uses
     * AppDataManager's own current device.
     */
    private DeviceInfoBean getCurrentDeviceInfo() {
        String macAddress = AppApplication.getInstance().getPreferences().getString("device_mac");
        return AppDataManager.getInstance(getContext()).getDevieInfo(macAddress);
    }

    @Override
    public void initTitleBar() {
        // firmwareImage is bound in bindViews, so bindViews must have run before this.
        updateFirmwareImage();
    }

    public void loadVersionInfo() {
        try {
            // The event is counted on every call, before it is known whether an update exists.
            EventTracker.trackFirmwareDownloadTotal();
            updateInfo = ((FirmwarePresenter) presenter).getUpdateInfo();
            if (updateInfo == null) {
                finishPage();
                return;
            }
            String oldVersion = getCurrentDeviceInfo().getFWInfoBean().getVersionOutFormat();
            // Both versions are shown with a V prefix, so 1.2.3 displays as V1.2.3.
            oldVersionText.setText("V" + oldVersion);
            newVersionText.setText("V" + updateInfo.getVersionOutFormat());
            // Only the part of the remark before "<split>" is shown
            String content = "";
            if (!TextUtils.isEmpty(updateInfo.getRemark())) {
                // Only the text before the first <split> marker is displayed: "Bug
                // fixes<split>details" shows "Bug fixes", and a remark without the marker shows
                // nothing.
                int index = updateInfo.getRemark().indexOf("<split>");
                if (index >= 0) {
                    content = updateInfo.getRemark().substring(0, index);
                }
            }
            contentText.setText(content);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void bindViews() {
        TitleBar.setTitle(getContext().getString(R.string.mycenter_firmware_update));
        firmwareImage = findViewById(R.id.iv_update_firmware_view);
        oldVersionText = findViewById(R.id.iv_update_firmware_oldVerTx);
        newVersionText = findViewById(R.id.iv_update_firmware_newVerTx);
        contentText = findViewById(R.id.tv_update_firmware_contentTx);
        startButton = findViewById(R.id.btn_update_firmware_start);
    }

    public void updateFirmwareImage() {
        try {
            // runOnUiThread sets the image on the UI thread, so this method can be called from a
            // background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to the img_update_009_2k picture when no device is known;
                    // otherwise the model table picks the image from the firmware device number.
                    DeviceInfoBean deviceInfo = AppDataManager.getInstance(getContext()).getDeviceInfo();
                    int updateImage = R.drawable.img_update_009_2k;
                    if (deviceInfo != null) {
                        updateImage = DeviceModelTable.getInstance().getUpdateImage(deviceInfo.getFWInfoBean().getFirmDeviceNum());
                        firmwareImage.setImageResource(updateImage);
                    } else {
                        firmwareImage.setImageResource(updateImage);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onPause() {
        // The flag is set to true here and to false in onResume, so it is false only while this
        // page is in the foreground.
        PreferenceUtils.getInstance(getContext()).putBoolean("is_pop_update", true);
        super.onPause();
    }

    /**
     * Exceptions from the presenter are logged instead of reaching the click handler.
     */
    public void startFirmwareUpdate() {
        try {
            ((FirmwarePresenter) presenter).startUpdate();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceUtils.getInstance(getContext()).putBoolean("is_pop_update", false);
    }

    @Override
    public void bindListeners() {
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_firmware_start:
                startFirmwareUpdate();
                break;
        }
    }
}

/*
 * Runs one connection test per binder and reports it. startTest shows the model's picture when it
 * is known, then starts the monitor's check and a TIMEOUT_MS timer. Whichever of the two calls
 * finish first decides the result, which is sent to the web API and then shown on the page. finish
 * is synchronized and guarded by a flag, because both the callback and the timer call it.
 */
package com.calnobex.dashcam.mvp.binder;

import android.content.Context;

import com.android.commonbase.Api.vava.ReportRecord.ReportRecord;
import com.android.commonbase.Api.vava.ReportRecord.ReportRecordApi;
import com.android.commonbase.Api.vava.ReportRecord.ReportRecordBody;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Utils.Utils.DeviceIdUtils;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.PhoneInfoUtils;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.Impl.DeviceTestingPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.model.device.DeviceModelTable;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Runs the connection test (DeviceConnectionMonitor.checkConnectionAsync) and sends its record
 * to the web API. 100 (the dashcam answered) and 102 (ping reached it) pass; 101 (no network),
 * 103 (no answer), -1 (error) and no answer within TIMEOUT_MS fail.
 */
public class DeviceTestingBinder extends BasePresenter<DeviceTestingPresenter> {
    /**
     * 20 seconds; if the monitor has not answered by then, the timer finishes the test with -1.
     */
    private static final long TIMEOUT_MS = 20000;
    private final DeviceTestingPresenter page;
    /**
     * Set by the first finish and never cleared, so every later result is ignored, including a
     * late timer or a second startTest on this binder.
     */
    private boolean finished;

    public DeviceTestingBinder(DeviceTestingPresenter page) {
        super(page);
        this.page = page;
    }

    public void startTest() {
        CoDeviceHFWInfoBean firmware = getStoredFirmware();
        // The picture needs a stored firmware record that has a device number; without one, no
        // picture is set.
        if (firmware != null && firmware.getFirmDeviceNum() != null) {
            int image = DeviceModelTable.getInstance().getTestImage(firmware.getFirmDeviceNum());
            // 0 means the table has no picture for this model.
            if (image != 0) {
                page.showDeviceImage(image);
            }
        }
        DeviceConnectionMonitor.getInstance().checkConnectionAsync(new DeviceConnectionMonitor.ConnectionCallback() {
            @Override
            public void onResult(int result) {
                // For example, an answer of 102 after a few seconds passes the test, and the
                // timer's -1 at 20 seconds is then dropped.
                finish(result);
            }
        });
        // checkConnectionAsync never answers when it fails early.
        page.postDelayed(TIMEOUT_MS, new Runnable() {
            @Override
            public void run() {
                finish(-1);
            }
        });
    }

    /**
     * Takes the first result only; the page hears of it on the UI thread.
     */
    private synchronized void finish(final int result) {
        if (finished) {
            return;
        }
        finished = true;
        // The record is built inside the lock, before the page is updated; the upload itself is
        // subscribed on the io scheduler.
        sendRecord(result);
        // finish can be called from the monitor's callback or from the timer, so the page update
        // is posted to the UI thread.
        page.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 100 and 102 pass; any other code, such as 101 or the timeout's -1, goes to
                // onTestFailed with that code.
                if (result == 100 || result == 102) {
                    page.onTestPassed();
                } else {
                    page.onTestFailed(result);
                }
            }
        });
    }

    private CoDeviceHFWInfoBean getStoredFirmware() {
        DeviceInfoBean device = AppDataManager.getInstance(page.getContext()).getDeviceInfo();
        // Null when no dashcam is stored.
        return device != null ? device.getFWInfoBean() : null;
    }

    private void sendRecord(int result) {
        Context context = page.getContext();
        ReportRecord record = new ReportRecord();
        record.appJson = new ReportRecord.AppJsonBean();
        try {
            // A failure here only leaves appVersion unset, and the record is still sent.
            record.appJson.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Both statuses are sent as the text "true" or "false".
        record.appJson.appDeviceWifiStatus = String.valueOf(DeviceManager.getInstance().isWifiConnected());
        record.appJson.appNetworkStatus = String.valueOf(NetworkUtils.isNetworkAvailable(context));

        record.deviceJson = new ReportRecord.DeviceJsonBean();
        record.deviceJson.deviceType = String.valueOf(AppApplication.getInstance().getDeviceType());
        CoDeviceHFWInfoBean firmware = getStoredFirmware();
        // Without stored firmware, the three device fields stay unset.
        if (firmware != null) {
            record.deviceJson.firmVersion = firmware.getFirmVersionOut();
            record.deviceJson.deviceVersion = firmware.hardVersionOut;
            record.deviceJson.deviceNum = firmware.getDeviceNum();
        }
        // The raw result code as text, for example "102" or "-1".
        record.deviceJson.diagnosisResult = String.valueOf(result);
        // Locale.US keeps the digits and the format the same whatever the phone's language.
        record.deviceJson.diagnosisDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

        Locale locale = PhoneInfoUtils.getLocale(context);
        record.phoneJson = new ReportRecord.PhoneJsonBean();
        record.phoneJson.phoneLang = locale.getLanguage();
        record.phoneJson.phoneRegion = locale.getCountry();
        record.phoneJson.phoneModel = PhoneInfoUtils.getPhoneModel();
        record.phoneJson.phoneBrand = PhoneInfoUtils.getPhoneBrand();
        record.phoneJson.phoneVersion = PhoneInfoUtils.getPhoneVersion();
        record.phoneJson.phoneResolution = PhoneInfoUtils.getScreenResolution(context);
        // Always sent as "false"; nothing in this code checks the phone.
        record.phoneJson.phonePrisonBreak = "false";
        record.phoneJson.phoneUUID = DeviceIdUtils.getPhoneUUID(context);

        ReportRecordBody body = new ReportRecordBody();
        // Each report carries a single record, wrapped in a list.
        body.diagnosisRecordList = Collections.singletonList(record);
        // Success is ignored and an error is only logged, so the test result shown on the page
        // never waits for the upload.
        ApiClient.create(ReportRecordApi.class).reportDiagnosisRecord(ApiClient.commonParams(), body)
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        ErrorLogger.log(error);
                    }
                });
    }
}

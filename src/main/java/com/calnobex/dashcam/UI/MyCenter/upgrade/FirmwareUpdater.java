/*
 * Updates the connected dashcam's firmware through one shared instance. checkFirmware reads the
 * dashcam's firmware and hardware info, then asks the server for an offer on a worker thread.
 * download fetches the offered file and checks its MD5. upload sends it to the dashcam. The
 * expected order is check, then download with the returned data, then upload with the returned
 * bytes.
 */
package com.calnobex.dashcam.UI.MyCenter.upgrade;

import android.content.Context;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.UpdateFirmware.UpdateFirmwareApi;
import com.android.commonbase.Api.vava.UpdateFirmware.UpdateFirmwareBodyData;
import com.android.commonbase.Api.vava.UpdateFirmware.UpdateFirmwareRespone;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceFirmwareUtils;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Brings the connected dashcam's firmware up to date: asks the web API which firmware it should
 * run, downloads that file and sends it to the dashcam. download and upload block, so call them
 * off the UI thread.
 */
public class FirmwareUpdater {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * object.
     */
    private static FirmwareUpdater instance;
    private boolean needCheck = true;

    public interface UpdateCallback {
        /**
         * The server's offer (hasVersion() false when the dashcam is up to date), or null with
         * the error when the dashcam or the server gave no answer.
         */
        void onResult(UpdateFirmwareRespone.DataBean data, Throwable error);
    }

    /**
     * Whether the app should look for new firmware on its own when it next reaches the dashcam;
     * the Home tab turns it off when the phone changes network.
     */
    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public static synchronized FirmwareUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareUpdater();
        }
        return instance;
    }

    /**
     * Reads the dashcam's firmware and asks the server on a worker thread; the callback runs on
     * that worker.
     */
    public void checkFirmware(final UpdateCallback callback) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UpdateFirmwareRespone.DataBean data = null;
                Throwable error = null;
                try {
                    // Both dashcam reads happen before the firmware null check. Missing firmware
                    // info aborts, while missing hardware info only leaves hardVersionOut null.
                    CoDeviceHFWInfoBean firmware = DeviceApi.getFirmwareInfo();
                    CoDeviceHFWInfoBean hardware = DeviceApi.getHardwareInfo();
                    if (firmware == null) {
                        throw new IOException("The dashcam does not answer");
                    }
                    UpdateFirmwareBodyData body = new UpdateFirmwareBodyData();
                    body.deviceNum = firmware.getFirmDeviceNum();
                    body.firmNum = firmware.getFirmNum();
                    body.firmVersionOut = firmware.getFirmVersionOut();
                    body.hardVersionOut = hardware != null ? hardware.hardVersionOut : null;
                    UpdateFirmwareRespone response = ApiClient.create(UpdateFirmwareApi.class)
                            .getFirmwareUpdate(ApiClient.commonParams(), body).toBlocking().first();
                    // Success requires the code to be the string "200" and data to be present.
                    // Anything else becomes an IOException carrying the server's message.
                    if (!"200".equals(response.getCode()) || response.data == null) {
                        throw new IOException("Firmware check refused: " + response.getMsg());
                    }
                    data = response.data;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    error = e;
                }
                // Always called once; exactly one of data and error is non-null.
                callback.onResult(data, error);
            }
        });
    }

    /**
     * The firmware file the offer points to, or null when it can't be had or its MD5 differs.
     */
    public byte[] download(UpdateFirmwareRespone.DataBean data) {
        try {
            // Any failure, such as a failed request or a null offer or url, lands in the catch and
            // yields null.
            byte[] file = ApiClient.create(UpdateFirmwareApi.class).downloadFirmware(data.url).toBlocking().first().bytes();
            // Signum 1 keeps the digest positive, and %032x restores leading zeros. A digest
            // beginning with byte 00 would otherwise print 30 hex digits and never match.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
            // The MD5 comparison ignores case, so an upper-case server hash still matches.
            return md5.equalsIgnoreCase(data.md5) ? file : null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Sends the file to the dashcam, which installs it. Then the stored firmware info follows the
     * dashcam's, and the file count and orientation start afresh as after any firmware change.
     * False when the dashcam refuses the file or does not answer.
     */
    public boolean upload(byte[] file) {
        if (!DeviceApi.uploadFirmware(file)) {
            return false;
        }
        // Checked only after the dashcam has accepted the file; then the file count and
        // orientation both go back to 0.
        if (DeviceFirmwareUtils.needsReset()) {
            AppApplication.getInstance().setFileCount(0);
            AppApplication.getInstance().setOrientation(0);
        }
        return true;
    }
}

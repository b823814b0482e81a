/*
 * Runs DeviceApi.request on a ThreadUtils worker and turns a non-empty reply into onSuccess and an
 * empty reply into the failure callbacks. checkNetwork makes exactly the same call.
 */
package com.calnobex.dashcam.helper;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.config.constants.DeviceConstants;
import com.calnobex.dashcam.device.connection.DeviceApi;

/**
 * Checks whether the dashcam can be reached.
 */
public class NetworkChecker {

    /**
     * Sends the dashcam its cheap status command on a worker thread. An answer within timeoutMs
     * is a success; the callback runs on that worker.
     */
    public static void ping(final PingCallback callback, final int timeoutMs) {
        // callback is used on the worker without a null check, so it must not be null.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any non-empty reply counts as success, and its content is never read; a null or
                // empty reply means the dashcam did not answer within timeoutMs.
                if (!TextUtils.isEmpty(DeviceApi.request(DeviceConstants.CHECK_DEVICE_URL, timeoutMs))) {
                    callback.onSuccess();
                } else {
                    // Both failure callbacks are called, onFail first and then onFailure.
                    callback.onFail();
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The same check as ping: a success means the phone is on the dashcam's Wi-Fi, which leads
     * nowhere else, so the web API is out of reach.
     */
    public static void checkNetwork(PingCallback callback, int timeoutMs) {
        ping(callback, timeoutMs);
    }
}

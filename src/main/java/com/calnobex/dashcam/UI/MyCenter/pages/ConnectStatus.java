/*
 * Combines a live check from DeviceManager with the stored "is_sync_filelist" flag into one status
 * code. It also gives typed access to the boolean flags in the application's PreferenceUtils.
 * Every method fetches the preference store through preferences() on each call, so nothing is
 * cached here and each read sees the latest stored value.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.device.connection.DeviceManager;

/**
 * The dashcam's connection state and the flags kept with it ("auto_bk", "is_snapshot",
 * "is_emr_snapshot"), read and written in the app's one preference store.
 */
public class ConnectStatus {
    /**
     * Created eagerly and holds no state of its own; getBoolean and putBoolean only forward to the
     * store.
     */
    private static final ConnectStatus instance = new ConnectStatus();

    public static ConnectStatus getInstance() {
        return instance;
    }

    /**
     * The last probe found the dashcam and the phone is still on its Wi-Fi.
     */
    public static boolean isDeviceConnected() {
        return DeviceManager.getInstance().isConnected();
    }

    /** getStatus: the dashcam is not connected. */
    public static final int STATUS_DISCONNECTED = 100;
    /** getStatus: connected and free. */
    public static final int STATUS_CONNECTED = 101;
    /** getStatus: connected and busy reading its file list for the app. */
    public static final int STATUS_BUSY = 102;

    /**
     * The connection is checked first, so an "is_sync_filelist" flag left true while disconnected
     * still gives STATUS_DISCONNECTED.
     */
    public static int getStatus() {
        if (!isDeviceConnected()) {
            return STATUS_DISCONNECTED;
        }
        return preferences().getBoolean("is_sync_filelist") ? STATUS_BUSY : STATUS_CONNECTED;
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences().putBoolean(key, value);
    }

    private static PreferenceUtils preferences() {
        return AppApplication.getInstance().getPreferences();
    }
}

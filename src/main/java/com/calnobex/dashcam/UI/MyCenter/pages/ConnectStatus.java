package com.calnobex.dashcam.UI.MyCenter.pages;

import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.device.connection.DeviceManager;

/**
 * The dashcam's connection state and the flags kept with it ("auto_bk", "is_snapshot",
 * "is_emr_snapshot"), read and written in the app's one preference store.
 */
public class ConnectStatus {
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

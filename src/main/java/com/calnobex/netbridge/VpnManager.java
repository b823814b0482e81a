package com.calnobex.netbridge;

import android.content.Context;

/**
 * Keeps the phone's mobile data usable while it is joined to the dashcam's Wi-Fi, which has no
 * internet. Set up once, in the app's main process.
 */
public class VpnManager {
    private static VpnManager instance;
    private Context context;

    public static synchronized VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}

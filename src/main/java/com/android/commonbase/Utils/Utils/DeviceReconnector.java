/*
 * Looks for a Wi-Fi network among all networks the ConnectivityManager knows and binds the whole
 * process to it, using the API that matches the Android version.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * Brings back the app's link to a device on a Wi-Fi network without internet access.
 */
public class DeviceReconnector {

    /**
     * Binds the app's own traffic to the Wi-Fi network, so that requests reach the device there
     * even when Android routes the rest of the phone over mobile data. Without a Wi-Fi network the
     * binding is cleared.
     */
    public static void reconnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        Network wifi = null;
        // When several Wi-Fi networks exist, the last one listed wins; networks whose capabilities
        // are null are skipped.
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                wifi = network;
            }
        }
        // bindProcessToNetwork exists from Android 6.0 (API 23); older versions use
        // setProcessDefaultNetwork, which does the same for the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.bindProcessToNetwork(wifi);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(wifi);
        }
    }
}

/*
 * One lazily built instance per process holds the application context and a running flag. startVpn
 * only sets the flag, which isVpnRunning reports. isAllNetworkEnabled asks ConnectivityManager
 * and, from Android 8, TelephonyManager whether any route besides Wi-Fi exists, and needs init to
 * have run first.
 */
package com.calnobex.netbridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Keeps the phone's mobile data usable while it is joined to the dashcam's Wi-Fi, which has no
 * internet. Set up once, in the app's main process. No VPN service runs behind it here: it keeps
 * the bridge's state for the app.
 */
public class VpnManager {
    /**
     * Built on first use; getInstance is synchronized, so two threads never build two instances.
     */
    private static VpnManager instance;
    private Context context;
    /**
     * volatile, so a thread reading isVpnRunning sees a startVpn made on another thread.
     */
    private volatile boolean vpnRunning;

    public static synchronized VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so holding it outlives no activity.
        this.context = context.getApplicationContext();
    }

    public boolean isVpnRunning() {
        return vpnRunning;
    }

    /**
     * Marks the bridge as running; it stays so for the rest of the process.
     */
    public void startVpn() {
        vpnRunning = true;
    }

    /**
     * True when the phone has a way out besides Wi-Fi: a validated network of another kind, or
     * mobile data switched on (read from Android 8 on). False before init.
     */
    public boolean isAllNetworkEnabled() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            for (Network network : manager.getAllNetworks()) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                // Any Wi-Fi network is skipped; a validated cellular or other non-Wi-Fi network
                // makes the answer true at once.
                if (capabilities != null && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return true;
                }
            }
        }
        // TelephonyManager.isDataEnabled exists only from API 26, so older phones rely on the
        // network loop alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException, thrown when the app lacks the permission this call needs, is
            // read as false.
            return telephony != null && telephony.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}

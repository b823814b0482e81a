/*
 * Gets the phone ready to reach the internet while it may be joined to the dashcam's Wi-Fi. check
 * calls onStart on the caller's thread. It then queues the rest on a ThreadUtils worker: it starts
 * the netbridge VPN when that is needed and not yet running, and reports onReady or onNotReady
 * from that same worker. Listeners that touch views must therefore move to the UI thread
 * themselves.
 */
package com.calnobex.dashcam.helper;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.netbridge.VpnManager;

/**
 * Gets the phone ready for the internet while it may be on the dashcam's Wi-Fi.
 */
public class DeviceStateChecker {

    /**
     * Reports onStart at once. Then, on a worker thread: when the phone is on the dashcam's Wi-Fi
     * and has another network, the netbridge is started; onReady follows when the phone has a
     * connected network, else onNotReady. The listener may be null.
     */
    public static void check(Activity activity, final Context context, final DeviceStateListener listener) {
        // onStart is the only callback made on the caller's thread, and it comes before any work
        // is queued.
        if (listener != null) {
            listener.onStart();
        }
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VpnManager vpn = VpnManager.getInstance();
                    // All three conditions must hold: without the dashcam link there is nothing to
                    // bridge, and a VPN that is already running is not started a second time.
                    if (DeviceManager.getInstance().isConnected() && vpn.isAllNetworkEnabled() && !vpn.isVpnRunning()) {
                        vpn.startVpn();
                    }
                    if (listener != null) {
                        // The network check runs after the possible VPN start, and its answer
                        // alone picks onReady or onNotReady.
                        if (NetworkUtils.isNetworkConnected(context)) {
                            listener.onReady();
                        } else {
                            listener.onNotReady();
                        }
                    }
                } catch (Exception e) {
                    // An exception from any step is only logged, and the listener then hears
                    // neither onReady nor onNotReady.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * Callers override the steps they need.
     */
    public abstract static class DeviceStateListener {

        public void onStart() {
        }

        public void onReady() {
        }

        public void onNotReady() {
        }
    }
}

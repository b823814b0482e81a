/*
 * Watches the link to the dashcam and tries to restore it. checkConnection picks a path from two
 * checks: whether DeviceManager reports a connection, and whether the phone's Wi-Fi SSID contains
 * VAVA in any case. Both paths end in checkVpnAndPing, which either requests the device through
 * the running Netbridge VPN or pings and then starts the VPN or reconnects. checkConnectionAsync
 * instead waits 3 seconds and reports a numeric status to a callback, calling getDeviceStatus when
 * a direct answer is needed. The volatile flags stop a new check or ping from starting while one
 * is marked as running.
 */
package com.calnobex.dashcam.device.connection;

import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.DeviceReconnector;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.calnobex.dashcam.Bean.Device.DeviceSwitchInfoBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.config.constants.DeviceConstants;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.WifiInfoReader;
import com.calnobex.netbridge.VpnManager;

public class DeviceConnectionMonitor {
    /**
     * Set while the worker started by checkConnection runs; further calls in that branch return at
     * once until the worker clears it.
     */
    private volatile boolean connectionChecking = false;
    /**
     * Set before a device request or ping starts and cleared in its completion path, so
     * checkVpnAndPing returns at once while one is pending.
     */
    private volatile boolean pinging = false;
    /**
     * Counts consecutive empty replies to the VPN device request, and any non-empty reply resets
     * it to 0. Example: two empty replies in a row give 1 then 2, and the second one triggers a
     * reconnect.
     */
    private int errorCount = 0;

    // Returns 100 when the device answers, 103 when it does not, -1 on an early failure
    private int getDeviceStatus() {
        // Worked cases: a first read with a LIST gives 100. A failed first read followed by a
        // retry with a LIST gives 100, and two failures give 103. An exception before the first
        // failure gives -1, but one during the sleep or the retry gives 103, because errorStatus
        // has already been raised to 103.
        int status = 103;
        int errorStatus = -1;
        try {
            DeviceSwitchInfoBean switchInfo = DeviceApi.getSwitchInfo();
            if (switchInfo == null || switchInfo.getLIST() == null) {
                errorStatus = 103;
                // Blocks the calling thread for 2 s before the single retry.
                Thread.sleep(2000);
                DeviceSwitchInfoBean retryInfo = DeviceApi.getSwitchInfo();
                if (retryInfo == null) {
                    return status;
                } else if (retryInfo.getLIST() == null) {
                    return status;
                }
            }
            status = 100;
        } catch (Exception e) {
            ErrorLogger.log(e);
            status = errorStatus;
        }
        return status;
    }

    /**
     * Created lazily on the first getInstance call and kept from then on, so every caller shares
     * the flags and errorCount.
     */
    private static DeviceConnectionMonitor instance;

    public static DeviceConnectionMonitor getInstance() {
        if (instance == null) {
            instance = new DeviceConnectionMonitor();
        }
        return instance;
    }

    // Checks the device through the Netbridge VPN, or pings when the VPN is not running
    private void checkVpnAndPing() {
        // A request or ping is already pending, and its result will decide whether to reconnect.
        if (pinging) return;
        boolean isVpnRun = VpnManager.getInstance().isVpnRunning();
        boolean isAllNetRun = VpnManager.getInstance().isAllNetworkEnabled();

        Logger.e("Netbridge Vpn run " + isVpnRun + "  allnetwork " + isAllNetRun, LogTag.NETBRIDGE);
        // The VPN is up with all-network routing, so the device is probed through it on a worker
        // thread with a 3 s timeout.
        if (isVpnRun && isAllNetRun) {
            pinging = true;
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String reply = DeviceApi.request(DeviceConstants.CHECK_DEVICE_URL, 3000);
                    Logger.e("Netbridge connect device errorCount=" + errorCount + "---content=" + reply, LogTag.NETBRIDGE);
                    if (TextUtils.isEmpty(reply)) {
                        errorCount += 1;
                        // Reconnects only from the second consecutive empty reply on, so a single
                        // miss is tolerated.
                        if (errorCount > 1) {
                            DeviceReconnector.reconnect(AppApplication.getInstance());
                        }

                    } else {
                        errorCount = 0;
                    }
                    pinging = false;
                }
            });
        }


        // The VPN is down but all-network is enabled, so a failed ping starts the VPN and a
        // successful one reconnects the device. Every other combination, including the VPN branch
        // above, reaches the else, which only logs.
        if (!isVpnRun && isAllNetRun) {
            pinging = true;
            try {
                NetworkUtils.ping(new PingCallback() {
                    @Override
                    public void onFail() {
                        Logger.e("Netbridge ping fail", LogTag.NETBRIDGE);
                        pinging = false;
                        VpnManager.getInstance().startVpn();
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("Netbridge ping success", LogTag.NETBRIDGE);
                        pinging = false;
                        DeviceReconnector.reconnect(AppApplication.getInstance());
                    }
                }, 3000);
            } catch (Exception e) {
                // A ping that throws is treated like a failed ping: the flag is cleared and the
                // VPN is started.
                pinging = false;
                VpnManager.getInstance().startVpn();
            }

        } else {
            Logger.e("Netbridge Vpn is running or all network no enable", LogTag.NETBRIDGE);
        }
    }

    public void checkConnection() {
        try {
            boolean connected = DeviceManager.getInstance().isConnected();
            String wifiSsid = new WifiInfoReader(AppApplication.getInstance()).getSsid();
            // Not connected and not on a matching Wi-Fi (a null SSID counts as not matching):
            // check on a worker, but only if DeviceManager says to ping. Otherwise checkVpnAndPing
            // runs on the calling thread.
            if (!connected && (wifiSsid == null || !wifiSsid.toUpperCase().contains("VAVA"))) {
                if (connectionChecking) {
                    return;
                }
                connectionChecking = true;
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceManager.getInstance().shouldPing()) {
                            checkVpnAndPing();
                        }
                        connectionChecking = false;
                    }
                });
            } else {
                checkVpnAndPing();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The callback receives 101 for no network or 102 for a successful ping. Otherwise it receives
     * getDeviceStatus's 100, 103 or -1. If an exception escapes, it is logged and the callback is
     * not called.
     */
    public void checkConnectionAsync(ConnectionCallback callback) {
        ThreadUtils.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                    final int[] result = new int[]{-1};
                    boolean netAvailable = NetworkUtils.isNetworkAvailable(AppApplication.getInstance());
                    if (!netAvailable) {
                        result[0] = 101;
                    }
                    boolean connected = DeviceManager.getInstance().isConnected();
                    String wifiSsid = new WifiInfoReader(AppApplication.getInstance()).getSsid();
                    if (!netAvailable || (!connected && (wifiSsid == null || !wifiSsid.toUpperCase().contains("VAVA")))) {
                        // Network availability is read again here, so 101 reflects the state at
                        // this moment rather than the earlier sample.
                        if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
                            result[0] = 101;
                        } else {
                            result[0] = getDeviceStatus();
                        }
                        callback.onResult(result[0]);
                    } else {
                        // The network is up and the device is either connected or on a matching
                        // SSID, so a ping decides. On failure the device is queried directly.
                        NetworkUtils.ping(new PingCallback() {
                            @Override
                            public void onFail() {
                                try {
                                    callback.onResult(getDeviceStatus());
                                } catch (Exception e) {
                                    ErrorLogger.log(e);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                result[0] = 102;
                                callback.onResult(result[0]);
                            }

                        }, 3000);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    public interface ConnectionCallback {
        void onResult(int result);
    }

}

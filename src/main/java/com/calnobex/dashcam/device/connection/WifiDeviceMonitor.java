/*
 * Watches Wi-Fi and connectivity broadcasts and, after each network change, checks on a background
 * thread whether the phone is connected to the dashcam, reporting the outcome as RxBus events. The
 * constructor registers WifiStateReceiver on the activity, and the receiver calls checkDevice for
 * connectivity changes. checkDevice hands the work to a thread pool; if an initialized device is
 * unreachable, it schedules wifiPollTask on the handler for one recheck three seconds later. The
 * volatile checking flag is shared by the receiver and the tasks. Saved preferences decide which
 * path runs, and they are reset when a different device appears.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.WifiInfoReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiDeviceMonitor {

    private Context context;
    private Activity activity;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that runs the
     * constructor; wifiPollTask starts there.
     */
    private Handler handler;

    private WifiStateReceiver wifiReceiver;
    /**
     * Set while a check is running. The receiver drops connectivity changes that arrive while it
     * is true, so a burst of broadcasts does not start a check per broadcast. Each task clears it
     * when it ends, also when it fails.
     */
    private volatile boolean checking;

    /**
     * Runs the check tasks; each checkDevice call submits exactly one task.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public WifiDeviceMonitor(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        IntentFilter wifiFilter = new IntentFilter();
        /*
         * Broadcast intent action indicating that the state of Wi-Fi connectivity has changed. */
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        /* Broadcast intent action indicating that Wi-Fi has been enabled, disabled, enabling, disabling, or unknown.
         * One extra provides this state as an int.Another extra provides the previous state,
         * if available. */
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Only CONNECTIVITY_ACTION triggers a check in onReceive; the other actions reach the
        // receiver but start nothing.
        wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiStateReceiver();
        this.activity.registerReceiver(wifiReceiver, wifiFilter);
        handler = new Handler();
    }

    /**
     * Being synchronized keeps two calls from submitting at the same moment, but their tasks can
     * still overlap on the pool. The method sets checking before submitting. Each task clears the
     * flag on each of its exit paths, and the outer catch clears it if submission itself fails.
     * The is_initdevice preference picks which task runs.
     */
    synchronized public void checkDevice() {
        try {
            AppApplication.getInstance().setGpsEnabled(true);
            checking = true;
            Logger.log("check device run", LogTag.WIFI);
            // Device not yet initialized: this path only reports whether the device is reachable.
            // It allows one retry after three seconds and posts the result, true or false, on
            // rxbus_wifiattach_device.
            if (!AppApplication.getInstance().getPreferences().getBoolean("is_initdevice")) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean connected = DeviceManager.getInstance().isConnectedToDevice();
                            if (connected) {
                                RxBus.getInstance().post("rxbus_wifiattach_device", true);
                            } else {
                                try {
                                    // Gives the connection time to settle before the single retry;
                                    // an interrupt only cuts the wait short.
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                connected = DeviceManager.getInstance().isConnectedToDevice();
                                if (connected) {
                                    RxBus.getInstance().post("rxbus_wifiattach_device", true);
                                } else {
                                    RxBus.getInstance().post("rxbus_wifiattach_device", false);
                                }
                            }
                            checking = false;
                        } catch (Exception e) {
                            checking = false;
                            ErrorLogger.report(e);
                        }
                    }
                });
            } else {
                // Device already initialized: the task confirms it is still the saved device and
                // refreshes state, or schedules a delayed recheck when the device is unreachable.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DeviceManager.getInstance().isConnectedToDevice()) {
                                RxBus.getInstance().post("rxbus_wifiattach_device", true);

                                WifiInfoReader wifiInfoReader = new WifiInfoReader(context);
                                // An empty saved MAC means no device has been saved yet, so the
                                // comparison below is skipped.
                                String oldMac = AppApplication.getInstance().getPreferences().getString("device_mac");
                                // connected to another device than the saved one: reset the connection state
                                if (!oldMac.equals("") && !oldMac.equals(wifiInfoReader.getMacAddress())) {
                                    // Cancels any pending recheck, so a queued wifiPollTask does
                                    // not run after this reset.
                                    handler.removeCallbacks(wifiPollTask);
                                    Logger.log("wifi observe mac address change send device disconnect", LogTag.WIFI);
                                    DeviceManager.getInstance().disconnect();
                                    // Every flag and counter below is reset before
                                    // rxbus_wifidisconnect_device is posted, so subscribers see
                                    // the cleared values. With is_initdevice set to false, the
                                    // next check takes the not-initialized path.
                                    AppApplication.getInstance().setAppMode(1);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_initdevice", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_real_connect_success", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_open_gps", true);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_snapshot", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_emr_snapshot", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_stop_record_before", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_auto_disconnect_devicewifi", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_show_notify", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_sync_filelist", false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_close_filecount",false);
                                    AppApplication.getInstance().getPreferences().putBoolean("is_down_original", false);
                                    AppApplication.getInstance().setLastSyncTime(0L);
                                    AppApplication.getInstance().setFileCount(0);
                                    AppApplication.getInstance().setRecording(false);
                                    AppApplication.getInstance().setCurrentIndex(-1);
                                    AppApplication.getInstance().setOrientation(0);
                                    RxBus.getInstance().post("rxbus_wifidisconnect_device", null);
                                    // This path returns early, so it clears checking and
                                    // ConnectType here instead of at the end of the task.
                                    checking = false;
                                    ConnectType.type = "";
                                    return;
                                }

                                Logger.log("wifi observe device connect", LogTag.WIFI);
                                RxBus.getInstance().post("rxbus_wificonnect_device", null);

                                // A failure while reading the Wi-Fi name is reported on its own
                                // and does not skip the clearing of checking below.
                                try {
                                    String nowName = wifiInfoReader.getWifiName();
                                    String oldName = AppApplication.getInstance().getPreferences().getString("wifi_name");
                                    if (nowName != null && oldName != null && !nowName.equals(oldName)) { // the Wi-Fi name differs from the saved one
                                        AppApplication.getInstance().getPreferences().putBoolean("is_auto_disconnect_devicewifi", false);
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.report(e);
                                }
                            } else {
                                // When the device is unreachable, the task tries once more after
                                // three seconds on the handler's thread instead of reporting a
                                // disconnect straight away.
                                handler.postDelayed(wifiPollTask, 3000);
                            }
                            checking = false;
                        } catch (Exception e) {
                            checking = false;
                            ErrorLogger.report(e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            checking = false;
            ErrorLogger.report(e);
        }
    }

    // Checks the device connection again after a delay
    Runnable wifiPollTask = new Runnable() {
        @Override
        public void run() {
            try {
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean connected = DeviceManager.getInstance().isConnectedToDevice();
                        if (connected) {
                            Logger.log("wifi observe device connect 1", LogTag.WIFI);
                            RxBus.getInstance().post("rxbus_wificonnect_device", null);
                        } else {
                            if (activity != null) {
                                if (!AppApplication.getInstance().getPreferences().getBoolean("is_sync_filelist")) {
                                    RxBus.getInstance().post("rxbus_wifidisconnect_device", null);
                                    RxBus.getInstance().post("rxbus_wifiattach_device", connected);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    };

    /**
     * Turns connectivity broadcasts into device checks.
     */
    class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                }

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Posted for every connectivity change, including changes that the checking
                    // guard below drops.
                    RxBus.getInstance().post("rxbus_wifiattach_app", null);
                    if (checking) {
                        return;
                    }
                    Logger.print("network change", LogTag.WIFI);
                    // Runs on the thread that delivers broadcasts. checkDevice itself only reads
                    // preferences, logs and submits a task, and the connection test runs on the
                    // pool.
                    checkDevice();
                }

            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }
}

/*
 * Keeps the app's view of the dashcam connection in one process-wide instance. Status probes
 * through DeviceApi refresh the connected flag, the SD card state and the recording flag, and the
 * cheap getters read them back without asking the dashcam again. connect runs the first connection
 * on a ThreadUtils worker, and the connecting flag lets only one run at a time. initDevice stores
 * the dashcam and writes the preferences that hasDevice, shouldPing and canAutoConnect read later.
 * Methods marked as blocking wait for the dashcam's answer.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.AnBa.AnBaDeviceSetInfo;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceNameInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceSwitchInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.helper.WifiInfoReader;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.model.device.DeviceModelTable;

/**
 * The dashcam connection: one per process. The phone reaches the dashcam over the dashcam's own
 * Wi-Fi and talks to it through DeviceApi; this class keeps what the last probe found and runs
 * the first connection, which stores the dashcam as the current device.
 */
public class DeviceManager {
    /**
     * The connect type for callers that have no other: the dashcam's Wi-Fi protocol.
     */
    public static final int DEFAULT_CONNECT_TYPE = ConnectType.WIFI;

    /** connect: started (returned), or connected (called back). */
    public static final int RESULT_CONNECTED = 101;
    /** connect: nothing started, the dashcam is connected already. */
    public static final int RESULT_ALREADY_CONNECTED = 104;
    /** connect: nothing started, the phone is not on Wi-Fi. */
    public static final int RESULT_NO_WIFI = 105;
    /** connect: nothing started, another connection is running. */
    public static final int RESULT_BUSY = 106;
    /** connect, called back: the dashcam did not answer. */
    public static final int RESULT_NO_DEVICE = 107;

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from creating two
     * instances.
     */
    private static DeviceManager instance;
    /** getSdCardState: a card is in the dashcam. */
    public static final int SD_CARD_OK = 101;
    /** getSdCardState: the dashcam has no card. */
    public static final int SD_CARD_NONE = 102;

    /**
     * volatile because probes on worker threads write it and getters on other threads read it, so
     * readers see the latest probe.
     */
    private volatile boolean deviceConnected;
    /**
     * Starts as SD_CARD_OK, so before any probe, and after any failed probe, the card counts as
     * present.
     */
    private volatile int sdCardState = SD_CARD_OK;
    private volatile boolean onlyResolution;
    /**
     * Not volatile: it is read and written only inside blocks synchronized on this instance, in
     * connect and its worker, and that lock also makes changes visible.
     */
    private boolean connecting;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * True when the phone's active network is Wi-Fi.
     */
    public boolean isWifiConnected() {
        // The system service may be absent, hence the null check; with no active network, info is
        // null and the result is false.
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The type must be TYPE_WIFI, so a phone connected only by mobile data counts as not on
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Asks the dashcam for its status and keeps the result, with whether it records
     * (AppApplication.isRecording). Blocks.
     */
    public boolean isConnectedToDevice() {
        DeviceSwitchInfoBean info = DeviceApi.getSwitchInfo();
        // A reply without a LIST counts as no dashcam, the same as no reply at all.
        deviceConnected = info != null && info.getLIST() != null;
        // The card state is taken only from a successful reply. Example: a LIST reporting no card
        // gives SD_CARD_NONE, while no reply gives SD_CARD_OK.
        sdCardState = deviceConnected && !info.getLIST().hasSdCard() ? SD_CARD_NONE : SD_CARD_OK;
        // The recording flag is cleared whenever the probe fails, so a lost dashcam never stays
        // marked as recording.
        AppApplication.getInstance().setRecording(deviceConnected && info.getLIST().isRecording());
        return deviceConnected;
    }

    /**
     * The connected dashcam, as the settings screens ask for it.
     */
    public static DeviceManager getDevice() {
        // Returns the same singleton as getInstance; no separate device object is created.
        return getInstance();
    }

    /**
     * True when the dashcam records in a single resolution, so that choosing it changes nothing.
     */
    public boolean isOnlyResolution() {
        return onlyResolution;
    }

    /**
     * Kept from the resolution list the settings screen read last.
     */
    public void setOnlyResolution(boolean onlyResolution) {
        this.onlyResolution = onlyResolution;
    }

    /**
     * What the last probe found, without asking again.
     */
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    /**
     * The last probe found the dashcam and the phone is still on Wi-Fi.
     */
    public boolean isConnected() {
        // The Wi-Fi check is fresh on each call while deviceConnected is cached, so losing Wi-Fi
        // makes this false at once, without a new probe.
        return deviceConnected && isWifiConnected();
    }

    /**
     * Worth probing in the background: the phone is on Wi-Fi and a dashcam has been connected
     * before.
     */
    public boolean shouldPing() {
        // Reads only the phone's network state and a stored preference; nothing is sent to the
        // dashcam.
        return isWifiConnected() && !TextUtils.isEmpty(AppApplication.getInstance().getPreferences().getString("device_mac"));
    }

    /**
     * Forgets the connection until the next probe finds the dashcam again.
     */
    public void disconnect() {
        // Only the cached flag is cleared; sdCardState, the recording flag and the stored
        // preferences keep their values.
        deviceConnected = false;
    }

    /**
     * Starts the first connection on a worker: probes the dashcam, reads its firmware, hardware
     * and name, and stores it as the current device (see initDevice); then calls back
     * RESULT_CONNECTED or RESULT_NO_DEVICE on that worker. Returns RESULT_CONNECTED when it
     * started, or, without starting or calling back, RESULT_ALREADY_CONNECTED, RESULT_NO_WIFI or
     * RESULT_BUSY.
     */
    public int connect(Activity activity, Context context, final int connectType, final ConnectCallback callback) {
        // Both the live state and the stored is_real_connect_success flag must hold, so a dashcam
        // that a probe found but that initDevice never set up is connected again.
        if (isConnected() && AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success")) {
            return RESULT_ALREADY_CONNECTED;
        }
        // Checked before taking the lock, so no worker starts when the phone is off Wi-Fi.
        if (!isWifiConnected()) {
            return RESULT_NO_WIFI;
        }
        // The check and the set happen under one lock, so of two callers racing here only one
        // starts a connection and the other gets RESULT_BUSY.
        synchronized (this) {
            if (connecting) {
                return RESULT_BUSY;
            }
            connecting = true;
        }
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays RESULT_NO_DEVICE when initDevice returns false or throws; the exception is
                // logged and not passed on.
                int result = RESULT_NO_DEVICE;
                try {
                    if (initDevice(connectType)) {
                        result = RESULT_CONNECTED;
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                // Cleared before the callback, so the callback may call connect again without
                // getting RESULT_BUSY.
                synchronized (DeviceManager.this) {
                    connecting = false;
                }
                // The callback runs on the worker thread, so any UI work in it has to be posted to
                // the UI thread.
                if (callback != null) {
                    callback.onConnectResult(result);
                }
            }
        });
        // Means only that a worker started; the real outcome arrives through the callback.
        return RESULT_CONNECTED;
    }

    /**
     * Stores the answering dashcam under its access point's MAC (BSSID), with firmware and
     * hardware info in one bean; sets the app's device type, connect type and resolution mode to
     * connectType; writes the preferences is_initdevice, is_real_connect_success, device_mac and
     * wifi_name; posts "rxbus_wifiattach_device" true. False when the dashcam does not answer.
     */
    private boolean initDevice(int connectType) {
        // This probe also refreshes deviceConnected, the card state and the recording flag before
        // anything is stored.
        if (!isConnectedToDevice()) {
            return false;
        }
        CoDeviceHFWInfoBean firmware = DeviceApi.getFirmwareInfo();
        CoDeviceHFWInfoBean hardware = DeviceApi.getHardwareInfo();
        // Both answers are needed; if either is missing, nothing is stored and no preference is
        // written.
        if (firmware == null || hardware == null) {
            return false;
        }
        // The hardware fields are copied into the firmware bean, so the single bean stored as
        // fwInfoBean carries both.
        firmware.deviceNum = hardware.deviceNum;
        firmware.hardDeviceNum = hardware.hardDeviceNum;
        firmware.hardVersionOut = hardware.hardVersionOut;

        AppApplication app = AppApplication.getInstance();
        // All three app modes take the same connectType value.
        app.setDeviceType(connectType);
        app.setConnectType(connectType);
        app.setConnectionMode(connectType);

        WifiInfoReader wifi = new WifiInfoReader(app);
        DeviceInfoBean device = new DeviceInfoBean();
        device.mac = wifi.getMacAddress();
        device.fwInfoBean = firmware;
        device.deviceSetInfoBean = new DeviceInfoBean.DeviceSetInfoBean();
        // Read before saving, so the stored bean and app.setDeviceName get the same name, which is
        // never null because readName gives "" instead.
        device.deviceSetInfoBean.deviceName = readName(connectType);
        AppDataManager.getInstance(app).saveDeviceInfo(device);
        app.setDeviceName(device.deviceSetInfoBean.deviceName);
        // ConnectType.type is a shared static that isDualCamera reads; a null device number
        // becomes "", for which isDualCamera gives false.
        ConnectType.type = firmware.getFirmDeviceNum() == null ? "" : firmware.getFirmDeviceNum();

        PreferenceUtils preferences = app.getPreferences();
        // Written after the device is saved, so hasDevice and shouldPing turn true only once a
        // device bean exists.
        preferences.putString("device_mac", device.mac);
        preferences.putString("wifi_name", wifi.getWifiName());
        preferences.putBoolean("is_initdevice", true);
        // With this flag set, a later connect returns RESULT_ALREADY_CONNECTED while isConnected
        // holds, and canAutoConnect gives false.
        preferences.putBoolean("is_real_connect_success", true);
        // Posted last, after everything is stored.
        RxBus.getInstance().post("rxbus_wifiattach_device", true);
        return true;
    }

    /**
     * The dashcam's name, from the AnBa settings for ConnectType.ANBA; "" when it gives none.
     */
    private String readName(int connectType) {
        String name = null;
        // AnBa dashcams give their name as a nickname in their settings; the others answer a
        // separate name query.
        if (connectType == ConnectType.ANBA) {
            AnBaDeviceSetInfo info = DeviceApi.getAnBaDeviceSetInfo();
            if (info != null && info.getData() != null) {
                name = info.getData().getNickname();
            }
        } else {
            DeviceNameInfoBean info = DeviceApi.getDeviceNameInfo();
            if (info != null && info.getLIST() != null) {
                name = info.getLIST().getDeviceName();
            }
        }
        // Any missing level of the reply gives "".
        return name == null ? "" : name;
    }

    /**
     * Gives the connected dashcam the app settings it shows: the distance unit ("is_km"). Blocks;
     * does nothing when no dashcam is connected.
     */
    public void syncSettings() {
        if (isConnected()) {
            // The unit is sent only while isConnected holds; if it does not, nothing is sent.
            DeviceApi.setUnit(AppApplication.getInstance().getPreferences().getBoolean("is_km"));
        }
    }

    /**
     * Whether the dashcam records GPS tracks: all but the AnBa models do.
     */
    public boolean isTrackSupported() {
        // Decided from the stored device type, without asking the dashcam.
        return AppApplication.getInstance().getDeviceType() != ConnectType.ANBA;
    }

    /**
     * A dashcam has been connected before (the preference "device_mac" is set).
     */
    public boolean hasDevice() {
        return !TextUtils.isEmpty(AppApplication.getInstance().getPreferences().getString("device_mac"));
    }

    /**
     * Worth connecting without being asked: a known dashcam answers on the phone's Wi-Fi and the
     * app is not connected to it yet. Blocks.
     */
    public boolean canAutoConnect() {
        // Cheapest checks come first, and && stops early, so the blocking probe runs only when the
        // preference and Wi-Fi checks pass; that probe also refreshes the cached state.
        return hasDevice() && isWifiConnected()
                && !AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success")
                && isConnectedToDevice();
    }

    /**
     * Whether the connected dashcam has a front and a rear camera: the Dual models
     * (DeviceModelTable type 3).
     */
    public boolean isDualCamera() {
        // The model codes of type 3 form one string, and the dashcam counts as Dual when its
        // device number, which initDevice set, appears in it.
        String models = DeviceModelTable.getInstance().getCodes().get(3);
        // An empty ConnectType.type is rejected first, because contains("") is true for any
        // string.
        return !TextUtils.isEmpty(ConnectType.type) && models != null && models.contains(ConnectType.type);
    }

    /**
     * The dashcam's SD card as the last status probe found it: SD_CARD_OK, or SD_CARD_NONE when
     * the dashcam reported no card.
     */
    public int getSdCardState() {
        return sdCardState;
    }

    /**
     * Implemented by callers of connect; connect documents the thread it is called on and the
     * result codes.
     */
    public interface ConnectCallback {
        void onConnectResult(int result);
    }
}

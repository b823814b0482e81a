/*
 * Presenter of the Device tab, which keeps two pieces of state between calls: the result of the
 * last probe and the firmware dialog on show. The probe result flows from requestDeviceStatus into
 * requestDeviceInfo. Firmware checks end in a dialog posted to the UI thread. initDevice shows a
 * loading dialog that onConnectFinished always closes, whether connect answers at once or later
 * through its callback.
 */
package com.calnobex.dashcam.mvp.binder;

import android.app.Activity;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DevicePlayActivity;
import com.calnobex.dashcam.UI.Device.Impl.DeviceImpl;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.device.connection.UpdateRelationManager;
import com.calnobex.dashcam.dialogs.ResolutionCheckDialog;
import com.samomo.dashcam.R;

/**
 * Presenter of the Device tab. The request* methods block on the dashcam and run on DeviceImpl's
 * worker thread, one after another; load() shows the last known state at once.
 */
public class DeviceFragmentBinder extends BasePresenter<DeviceImpl> {
    private final DeviceImpl page;
    private final Activity activity;
    /**
     * Set by requestDeviceStatus and read by requestDeviceInfo, so the two must run in that order;
     * it is false until the first probe.
     */
    private boolean deviceConnected;
    /**
     * Kept so that a later firmware check does not stack a second dialog on one that is still
     * showing.
     */
    private ResolutionCheckDialog firmwareDialog;

    public DeviceFragmentBinder(DeviceImpl page) {
        super(page);
        this.page = page;
        this.activity = page.getActivity();
    }

    public void load() {
        // Uses DeviceManager.isDeviceConnected rather than the probe, so the state appears at
        // once.
        page.onWifiAttachChanged(DeviceManager.getInstance().isDeviceConnected(), false, "");
    }

    /**
     * Probes the dashcam; requestDeviceInfo shows the answer.
     */
    public void requestDeviceStatus() {
        deviceConnected = DeviceManager.getInstance().isConnectedToDevice();
    }

    /**
     * Shows the probed state; when connected, DeviceImpl then reads the name and model.
     */
    public void requestDeviceInfo() {
        page.onWifiAttachChanged(deviceConnected, false, "");
    }

    /**
     * Compares the dashcam's firmware with the supported versions and, while "is_pop_update"
     * allows it, shows ResolutionCheckDialog: 1006 for too new, 1007 (offers the update) for too
     * old.
     */
    public void requestFirmwareInfo() {
        if (!DeviceManager.getInstance().isDeviceConnected()
                || !AppApplication.getInstance().getPreferences().getBoolean("is_pop_update")) {
            return;
        }
        // Any other relation, such as matching versions, shows nothing.
        final int relation = UpdateRelationManager.getInstance(activity, activity).isNewestFirmWareInfo();
        if (relation != UpdateRelationManager.UPDATE_RELATION_HIGH_VERSION
                && relation != UpdateRelationManager.UPDATE_RELATION_LOW_VERSION) {
            return;
        }
        // The check runs on the worker, and the dialog must be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when the activity is closing or when a firmware dialog is still showing.
                if (activity.isFinishing() || (firmwareDialog != null && firmwareDialog.isShowing())) {
                    return;
                }
                int code = relation == UpdateRelationManager.UPDATE_RELATION_HIGH_VERSION ? 1006 : 1007;
                firmwareDialog = new ResolutionCheckDialog(activity, code, false);
                firmwareDialog.show();
            }
        });
    }

    /**
     * The first connection: DeviceManager connects on a worker, stores the dashcam and sets
     * "is_initdevice"; live view opens once it reports RESULT_CONNECTED, or at once when it was
     * already connected.
     */
    public void initDevice() {
        page.getLoadingDialog().show();
        // The returned code decides who finishes: RESULT_CONNECTED leaves it to the callback, and
        // any other code is handled right away below.
        int started = DeviceManager.getInstance().connect(activity, activity, DeviceManager.DEFAULT_CONNECT_TYPE,
                new DeviceManager.ConnectCallback() {
                    @Override
                    public void onConnectResult(final int result) {
                        // The callback's result is moved to the UI thread before the dialog or the
                        // activity is touched.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onConnectFinished(result == DeviceManager.RESULT_CONNECTED);
                            }
                        });
                    }
                });
        if (started != DeviceManager.RESULT_CONNECTED) {
            // For example, RESULT_ALREADY_CONNECTED closes the dialog and opens live view at once,
            // while any other code shows the failure toast.
            onConnectFinished(started == DeviceManager.RESULT_ALREADY_CONNECTED);
        }
    }

    /**
     * Runs on the UI thread on both paths, and always closes the loading dialog first, so neither
     * outcome leaves it showing.
     */
    private void onConnectFinished(boolean connected) {
        page.getLoadingDialog().dismiss();
        if (connected) {
            page.openActivity(DevicePlayActivity.class);
        } else {
            page.showToast(activity.getString(R.string.device_connect_failed));
        }
    }
}

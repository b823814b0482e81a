/*
 * The same three sync callbacks as the app package's listener, except that failure is named
 * onSyncFail.
 */
package com.calnobex.dashcam.common.callback;

/**
 * Follows one sync of the dashcam's file list, as the device storage panel hears it:
 * DeviceRemoteData.syncFileList calls onSyncStart, then onSyncSuccess or onSyncFail.
 */
public interface FileSyncListener {

    void onSyncStart();

    void onSyncSuccess();

    void onSyncFail();
}

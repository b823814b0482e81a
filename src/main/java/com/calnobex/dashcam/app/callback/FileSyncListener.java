/*
 * Three callbacks that a caller of the file-list sync implements to follow its start and its
 * outcome.
 */
package com.calnobex.dashcam.app.callback;

/**
 * Follows one sync of the dashcam's file list (DeviceRemoteData.syncFileList): onSyncStart, then
 * onSyncSuccess or onSyncFailed.
 */
public interface FileSyncListener {

    void onSyncStart();

    void onSyncSuccess();

    void onSyncFailed();
}

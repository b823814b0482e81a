/*
 * Runs the file-list sync step for SyncCheckRunnable, reaching the activity and context through
 * syncCheck.owner. If checkCanPlayVideo allows it and the device counts as connected, it clears
 * the last sync time, waits one second and asks DeviceRemoteData to sync the file list. It then
 * posts the done and result runnables to the UI thread, or a blocked runnable when playback is
 * disallowed.
 */
package com.calnobex.dashcam.device.connection;

import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.common.constant.ConnectType;

class SyncFileListRunnable implements Runnable {

    final SyncCheckRunnable syncCheck;

    SyncFileListRunnable(SyncCheckRunnable runnable) {
        syncCheck = runnable;
    }

    @Override
    public void run() {
        boolean canPlay = DialogHelper.checkCanPlayVideo(syncCheck.owner.activity, syncCheck.owner.context);
        if (canPlay) {
            boolean syncState;
            // Connection type C counts as connected without asking DeviceManager.
            if (AppApplication.getInstance().getConnectType() == ConnectType.C) {
                syncState = true;
            } else {
                syncState = DeviceManager.getInstance().isConnected();
            }
            if (syncState) {
                // From here syncState holds needsReset's answer, not the connection state, and
                // ShowSyncResultRunnable receives that value. Example: connected and needing a
                // reset gives true; connected without a reset, or not connected, gives false.
                syncState = DeviceFirmwareUtils.needsReset();
                AppApplication.getInstance().setLastSyncTime(0L);
                try {
                    // Blocks whichever thread runs this. An interrupt only cuts the wait short,
                    // and the sync still starts.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DeviceRemoteData.getInstance().syncFileList(new FileListSyncCallback(this), true);
                if (syncState) {
                    AppApplication.getInstance().setFileCount(0);
                    AppApplication.getInstance().setOrientation(0);
                }
            }
            syncCheck.owner.activity.runOnUiThread(new ShowSyncDoneRunnable(this));
            syncCheck.owner.activity.runOnUiThread(new ShowSyncResultRunnable(this, syncState));
        } else {
            syncCheck.owner.activity.runOnUiThread(new ShowSyncBlockedRunnable(this));
        }
    }
}

/*
 * Starts one sync attempt and holds that attempt's state. Its owner carries the caller's settings
 * and dialogs, and synced carries the result from FileListSyncCallback to ShowSyncResultRunnable.
 * Each Retry makes a new instance, so synced starts false for every attempt.
 */
package com.calnobex.dashcam.device.connection;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.samomo.dashcam.R;

/**
 * Runs on the UI thread after the user confirmed a sync, and again on Retry: shows the loading
 * dialog, then on a worker clears the stored list if the owner asks and runs SyncFileListRunnable,
 * which checks that a sync may run and posts the result runnables.
 */
final class SyncCheckRunnable implements Runnable {

    final SyncConfirmRunnable owner;
    /** Set by FileListSyncCallback: the dashcam's list was stored. */
    volatile boolean synced;

    SyncCheckRunnable(SyncConfirmRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.log("sync file list from " + owner.fromPlayback, LogTag.WIFI);
        // Stored on the owner, replacing any dialog from an earlier attempt, so the result
        // runnables close the current one.
        owner.loadingDialog = owner.dialogFactory.createLoadingDialog(owner.context.getString(R.string.album_syncing));
        // Shown before the worker starts, so it is already up by the time any result runnable
        // dismisses it.
        owner.loadingDialog.showDialog();
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Clears the stored list on the worker, off the UI thread, and before the sync
                // starts.
                if (owner.clearLocalFiles) {
                    DeviceDataManager.getInstance().clearAlbumList(AppApplication.getInstance().getPreferences().getString("device_mac"));
                }
                new SyncFileListRunnable(SyncCheckRunnable.this).run();
            }
        });
    }
}

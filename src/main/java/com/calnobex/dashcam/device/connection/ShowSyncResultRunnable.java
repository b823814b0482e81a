/*
 * Decides what the user sees after SyncFileListRunnable, on the UI thread. It reads the synced
 * flag that FileListSyncCallback set, and the caller's fileKey and callback from the
 * SyncConfirmRunnable owner. Each path ends in a callback report or a new sync attempt.
 */
package com.calnobex.dashcam.device.connection;

import android.text.TextUtils;

import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;

/**
 * Reports the sync on the UI thread. A failed or skipped sync shows the sync-failed dialog, whose
 * Retry syncs again and whose Cancel reports onDismiss. After a sync, a wanted file (fileKey) that
 * is not on the dashcam shows the file-not-found notice and reports onDismiss; otherwise
 * onConfirm(true). A firmware change (needsReset) also posts "rxbus_device_updatename", since the
 * stored device changed.
 */
final class ShowSyncResultRunnable implements Runnable {

    private final SyncFileListRunnable runnable;
    /**
     * Acted on only when the sync succeeded.
     */
    private final boolean needsReset;

    ShowSyncResultRunnable(SyncFileListRunnable runnable, boolean needsReset) {
        this.runnable = runnable;
        this.needsReset = needsReset;
    }

    @Override
    public void run() {
        final SyncConfirmRunnable owner = runnable.syncCheck.owner;
        // A failed sync returns here, so neither the reset notice nor the file check runs.
        if (!runnable.syncCheck.synced) {
            DialogHelper.showSyncFailed(owner.activity, owner.context, new DialogHelper.ResultCallback() {
                @Override
                public void onDismiss() {
                    if (owner.callback != null) {
                        owner.callback.onDismiss();
                    }
                }

                @Override
                public void onConfirm(boolean confirmed) {
                    // Retry builds a new SyncCheckRunnable from the same owner, so the callback,
                    // the clear flag and the dialog factory are reused; the confirmed value is not
                    // checked.
                    new SyncCheckRunnable(owner).run();
                }
            });
            return;
        }
        if (needsReset) {
            RxBus.getInstance().post("rxbus_device_updatename", true);
        }
        // An empty fileKey skips the lookup and goes straight to onConfirm(true).
        if (!TextUtils.isEmpty(owner.fileKey) && !isOnDashcam(owner.fileKey)) {
            DialogHelper.showFileNotExist(owner.activity, owner.context);
            if (owner.callback != null) {
                // The caller hears onDismiss even though the sync itself succeeded.
                owner.callback.onDismiss();
            }
        } else if (owner.callback != null) {
            owner.callback.onConfirm(true);
        }
    }

    private static boolean isOnDashcam(String name) {
        String mac = AppApplication.getInstance().getPreferences().getString("device_mac");
        // Searches the stored album list of the dashcam saved under device_mac by exact,
        // case-sensitive name; the first match ends the scan.
        for (DeviceFileListBean.FileBean file : DeviceDataManager.getInstance().getAlbumList(mac)) {
            if (name.equals(file.getName())) {
                return true;
            }
        }
        return false;
    }
}

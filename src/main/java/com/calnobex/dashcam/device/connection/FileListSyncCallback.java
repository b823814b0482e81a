/*
 * Listens to a file list sync and records in the shared SyncCheckRunnable whether the list was
 * stored; ShowSyncResultRunnable reads that flag later.
 */
package com.calnobex.dashcam.device.connection;

import com.calnobex.dashcam.app.callback.FileSyncListener;

/**
 * Notes the outcome of SyncFileListRunnable's sync for ShowSyncResultRunnable, which reports it.
 */
final class FileListSyncCallback implements FileSyncListener {

    private final SyncFileListRunnable runnable;

    FileListSyncCallback(SyncFileListRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSyncStart() {
        // Reset at the start, so an attempt never inherits an earlier success.
        runnable.syncCheck.synced = false;
    }

    @Override
    public void onSyncSuccess() {
        runnable.syncCheck.synced = true;
    }

    @Override
    public void onSyncFailed() {
        runnable.syncCheck.synced = false;
    }
}

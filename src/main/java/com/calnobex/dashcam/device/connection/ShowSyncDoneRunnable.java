/*
 * Uses the loading dialog that SyncCheckRunnable stored on the SyncConfirmRunnable owner before it
 * started the worker.
 */
package com.calnobex.dashcam.device.connection;

/**
 * Closes the sync's loading dialog once SyncFileListRunnable is through.
 */
final class ShowSyncDoneRunnable implements Runnable {

    private final SyncFileListRunnable runnable;

    ShowSyncDoneRunnable(SyncFileListRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.syncCheck.owner.loadingDialog.dismiss();
    }
}

/*
 * Reaches the caller's dialog and callback through SyncFileListRunnable, its SyncCheckRunnable and
 * that check's SyncConfirmRunnable owner, the chain that holds the sync's shared state.
 */
package com.calnobex.dashcam.device.connection;

/**
 * A snapshot or emergency recording blocked the sync; checkCanPlayVideo has shown why. Closes the
 * loading dialog and reports onDismiss.
 */
final class ShowSyncBlockedRunnable implements Runnable {

    private final SyncFileListRunnable runnable;

    ShowSyncBlockedRunnable(SyncFileListRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        SyncConfirmRunnable owner = runnable.syncCheck.owner;
        owner.loadingDialog.dismiss();
        // The callback is optional, so a null one is skipped.
        if (owner.callback != null) {
            owner.callback.onDismiss();
        }
    }
}

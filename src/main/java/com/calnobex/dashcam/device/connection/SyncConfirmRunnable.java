/*
 * Starts the file list sync chain with a confirm dialog and carries the caller's inputs through
 * it. Every later runnable reaches the activity, context, dialog factory, fileKey and callback
 * through this object. The callback hears onDismiss on Cancel or when the sync ends without the
 * wanted file, and onConfirm(true) on success.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.ui.dialog.common.DialogBuilder;
import com.android.commonbase.ui.dialog.common.DialogFactory;
import com.android.commonbase.ui.dialog.common.DialogHolder;
import com.samomo.dashcam.R;

/**
 * Posted to the UI thread by showConfirmAndSync: asks whether to sync the dashcam's file list.
 * Cancel reports onDismiss; OK starts SyncCheckRunnable. The fields serve the whole sync chain.
 */
final class SyncConfirmRunnable implements Runnable {

    /**
     * Builds the dialogs of the chain: this confirm and the loading dialog of each attempt.
     */
    final DialogFactory dialogFactory;
    /** Names the screen that asked, for the log. */
    final String fromPlayback;
    /** A file the caller wants on the dashcam; after the sync, its absence is reported. May be empty. */
    final String fileKey;
    final Context context;
    final DialogHelper.ResultCallback callback;
    final Activity activity;
    /** Drop the stored album list before syncing, e.g. after the card was formatted. */
    final boolean clearLocalFiles;
    /** Shown by SyncCheckRunnable while the sync runs. */
    DialogBuilder loadingDialog;

    /**
     * Only stores the inputs; nothing is shown until run is called.
     */
    SyncConfirmRunnable(DialogFactory builder, String fromPlayback, String fileKey, Context context, DialogHelper.ResultCallback callback, Activity activity, boolean clearLocalFiles) {
        dialogFactory = builder;
        this.fromPlayback = fromPlayback;
        this.fileKey = fileKey;
        this.context = context;
        this.callback = callback;
        this.activity = activity;
        this.clearLocalFiles = clearLocalFiles;
    }

    @Override
    public void run() {
        // The first button is Cancel and the second is OK, in the order of the labels passed in;
        // the title is empty.
        dialogFactory.createTwoButtonDialog("", context.getString(R.string.album_sync_confirm), context.getString(R.string.common_cancel), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
            @Override
            public void onClick(int dialogIndex, DialogHolder holder) {
                // Dismissed before reporting, so the callback may show its own dialog.
                holder.dismissDialog();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        }).setSecondButtonListener(new DialogBuilder.DialogConfirmListener() {
            @Override
            public void onClick(int dialogIndex, DialogHolder holder) {
                // The confirm dialog closes before SyncCheckRunnable shows the loading dialog, and
                // this object goes in as owner, so the whole chain reads its fields.
                holder.dismissDialog();
                new SyncCheckRunnable(SyncConfirmRunnable.this).run();
            }
        }).showDialog();
    }
}

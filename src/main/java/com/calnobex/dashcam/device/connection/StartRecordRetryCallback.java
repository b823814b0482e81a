/*
 * Handles Retry on the start-record failure dialog by building a new StartRecordingRunnable from
 * the fields kept on StartRecordFailedRunnable, so the retry uses the same dialog factory,
 * context, activity and callback.
 */
package com.calnobex.dashcam.device.connection;

import com.android.commonbase.ui.dialog.common.DialogBuilder;
import com.android.commonbase.ui.dialog.common.DialogHolder;

/**
 * Retry of the start-record failure dialog: closes it and starts the recording again, with the
 * loading dialog and the same callback.
 */
final class StartRecordRetryCallback implements DialogBuilder.DialogConfirmListener {

    private final StartRecordFailedRunnable failed;

    StartRecordRetryCallback(StartRecordFailedRunnable failed) {
        this.failed = failed;
    }

    @Override
    public void onClick(int dialogIndex, DialogHolder holder) {
        // Closed before the new attempt starts, since that attempt may show the failure dialog
        // again.
        holder.dismissDialog();
        new StartRecordingRunnable(failed.dialogFactory, failed.context, failed.activity, failed.callback).run();
    }
}

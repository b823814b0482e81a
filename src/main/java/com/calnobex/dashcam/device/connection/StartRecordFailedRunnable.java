/*
 * Builds the start-record failure dialog on the UI thread for DialogHelper.showStartRecordFailed.
 * It stores the builder in DialogHelper.currentDialog, which lets later calls skip while the
 * dialog shows and lets dismiss close it. Cancel dismisses and reports onDismiss. Retry goes to
 * StartRecordRetryCallback, which gets this runnable and so reaches the activity, context, factory
 * and callback through the package-visible fields.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.ui.dialog.common.DialogBuilder;
import com.android.commonbase.ui.dialog.common.DialogFactory;
import com.android.commonbase.ui.dialog.common.DialogHolder;
import com.samomo.dashcam.R;

final class StartRecordFailedRunnable implements Runnable {

    final Activity activity;
    final Context context;
    final DialogFactory dialogFactory;
    final DialogHelper.ResultCallback callback;

    StartRecordFailedRunnable(DialogFactory builder, Context context, DialogHelper.ResultCallback callback, Activity activity) {
        dialogFactory = builder;
        this.context = context;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogBuilder builder = dialogFactory.createTwoButtonDialog("", context.getResources().getString(R.string.album_start_record_failed), context.getResources().getString(R.string.common_cancel), context.getResources().getString(R.string.common_retry));
        // Stored before showDialog, so showStartRecordFailed's guard sees this dialog from the
        // moment it appears.
        DialogHelper.currentDialog = builder;
        builder.setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {

            @Override
            public void onClick(int dialogIndex, DialogHolder holder) {
                holder.dismissDialog();
                DialogHelper.ResultCallback cb = StartRecordFailedRunnable.this.callback;
                if (cb != null) {
                    cb.onDismiss();
                }
            }
        }).setSecondButtonListener(new StartRecordRetryCallback(this)).showDialog();
    }
}

/*
 * Shows the start-recording loading dialog on the UI thread for
 * DialogHelper.showStopRecordBeforeStart. It then hands itself to StartRecordDoneCallback through
 * ThreadUtils, so that callback can reach the activity, context, callback and loadingDialog.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.ui.dialog.common.DialogBuilder;
import com.android.commonbase.ui.dialog.common.DialogFactory;
import com.samomo.dashcam.R;

final class StartRecordingRunnable implements Runnable {

    final Activity activity;
    final Context context;
    final DialogFactory dialogFactory;
    final DialogHelper.ResultCallback callback;
    /** Shown by run; StartRecordDoneCallback closes it. */
    DialogBuilder loadingDialog;

    StartRecordingRunnable(DialogFactory builder, Context context, Activity activity, DialogHelper.ResultCallback callback) {
        dialogFactory = builder;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        loadingDialog = dialogFactory.createLoadingDialog(context.getResources().getString(R.string.album_start_recording));
        loadingDialog.showDialog();
        // loadingDialog is assigned and shown before the hand-off, so StartRecordDoneCallback
        // always finds it set.
        ThreadUtils.getInstance().execute(new StartRecordDoneCallback(this));
    }
}

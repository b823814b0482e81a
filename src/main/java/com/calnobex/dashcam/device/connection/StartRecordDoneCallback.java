/*
 * Restarts recording on a worker and reports the outcome on the activity's UI thread, using the
 * loading dialog, activity and callback kept on its StartRecordingRunnable.
 */
package com.calnobex.dashcam.device.connection;

import com.calnobex.dashcam.Global.AppApplication;

/**
 * Runs on a worker once StartRecordingRunnable shows its loading dialog: asks the dashcam to
 * record again. Then, on the UI thread, it closes the loading dialog and reports onConfirm(true),
 * or shows the start-record failure dialog with the same callback.
 */
final class StartRecordDoneCallback implements Runnable {

    private final StartRecordingRunnable starter;

    StartRecordDoneCallback(StartRecordingRunnable starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        // A blocking call; the result is final so that the UI runnable below can read it.
        final boolean started = DeviceApi.startRecord();
        if (started) {
            // Local state changes only on success: the preference is cleared and the app is marked
            // as recording.
            AppApplication.getInstance().getPreferences().putBoolean("is_stop_record_before", false);
            AppApplication.getInstance().setRecording(true);
        }
        starter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed on both outcomes, before anything else is shown.
                starter.loadingDialog.dismiss();
                if (!started) {
                    DialogHelper.showStartRecordFailed(starter.activity, starter.context, starter.callback);
                } else if (starter.callback != null) {
                    starter.callback.onConfirm(true);
                }
            }
        });
    }
}

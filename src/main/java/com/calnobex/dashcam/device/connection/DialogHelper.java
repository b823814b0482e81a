/*
 * Builds and shows the app's dashcam dialogs, and runs the checks that decide whether preview,
 * video playback, sync or upload may go ahead. Most methods create a DialogFactory from the given
 * context and post the dialog build to the activity with runOnUiThread, so the dialog is built on
 * the UI thread whichever thread calls. Where a callback is taken, the first or only button
 * dismisses its dialog and reports onDismiss, and a second button reports onConfirm(true). The
 * check methods read the is_snapshot and is_emr_snapshot preferences and return their answer at
 * once, while any blocking message appears later on the UI thread. Two static fields are shared:
 * statusMessage, chosen per call, and currentDialog, which StartRecordFailedRunnable fills so
 * showStartRecordFailed and dismiss can find the start-record failure dialog.
 */
package com.calnobex.dashcam.device.connection;

import android.app.Activity;
import android.content.Context;

import com.android.commonbase.Utils.Utils.StorageUtils;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.android.commonbase.ui.dialog.common.DialogBuilder;
import com.android.commonbase.ui.dialog.common.DialogFactory;
import com.android.commonbase.ui.dialog.common.DialogHolder;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceManagementActivity;
import com.calnobex.dashcam.common.callback.ObjectCallback;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DialogHelper {
    
    /**
     * Shared by showSdCardSpeedWarning and showSdFormatResult. It is set on the calling thread,
     * which copies it into a local before posting, so each dialog shows the message its own call
     * chose.
     */
    static String statusMessage;
    /**
     * Holds the start-record failure dialog last built by StartRecordFailedRunnable. It is never
     * cleared when that dialog closes, so each reader checks isShowing as well as null.
     * showStartRecordFailed and dismiss read it.
     */
    static DialogBuilder currentDialog;
    
    /**
     * Shows a single-button dialog with an empty title and the no-card message. OK dismisses it,
     * then reports onDismiss if a callback was given.
     */
    public static void showNoCardTips(Activity activity, Context context, ResultCallback callback) {
        // The try covers only building the factory and posting. Called off the UI thread, the
        // Runnable runs later, so an exception it throws is outside this catch. Every show method
        // here follows the same pattern.
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.mycenter_upload_no_card_tips), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Picks its text from supportsLargeSdCard: the change-card message when it returns true, the
     * slow-card message when it returns false. OK then dismisses and reports onDismiss.
     */
    public static void showSdCardSpeedWarning(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            // supportsLargeSdCard can throw, for example on a non-numeric firmware version. The
            // catch below then logs the exception, and no dialog is posted.
            if (supportsLargeSdCard(context)) {
                statusMessage = context.getResources().getString(R.string.mycenter_sd_card_change);
            } else {
                statusMessage = context.getResources().getString(R.string.mycenter_sd_card_slow);
            }
            final String message = statusMessage;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", message, context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Same single-OK shape with the device-disconnected message, so the caller learns through
     * onDismiss when the user has read it.
     */
    public static void showDeviceDisconnected(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_disconnected), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {

                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * This and the next three notices set no button listener and take no callback, so nothing in
     * this class learns when they close.
     */
    public static void showEmrDownloadDisabled(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Uses createSingleButtonDialog with an OK label, unlike
                    // showOfflinePreviewDisabled, which uses createMessageDialog.
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_emr_download_dis), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    public static void showSnapshotDownloadDisabled(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_snapshot_download_dis), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    public static void showWaitDownloadFinished(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_wait_down_finished), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    public static void showFileNotExist(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.album_file_not_exist_tips), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Same shape as showSdCardSpeedWarning. supportsLargeSdCard picks between the format-complete
     * and format-restart messages, and the text is copied to a local before posting.
     */
    public static void showSdFormatResult(Activity activity, Context context, ResultCallback callback) {
        try {
            if (supportsLargeSdCard(context)) {
                statusMessage = context.getResources().getString(R.string.device_sd_format_complete);
            } else {
                statusMessage = context.getResources().getString(R.string.device_sd_format_restart);
            }
            final String message = statusMessage;
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", message, context.getResources().getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Returns true only when both the is_snapshot and is_emr_snapshot preferences are false. If
     * either is set, it returns false at once and posts one message dialog for each set flag, so
     * both set gives two dialogs. An exception while reading the preferences is logged and also
     * gives false.
     */
    public static boolean checkCanPreview(Activity activity, Context context, ResourceBean resourceBean) {
        // The factory is built before the try, so an exception from the DialogFactory constructor
        // reaches the caller instead of being logged.
        final DialogFactory builder = new DialogFactory(context);
        boolean canPreview = false;
        try {
            boolean isSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_snapshot");
            boolean isEmrSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_emr_snapshot");
            // Example: is_snapshot true and is_emr_snapshot false posts only the snapshot-preview
            // message and returns false. Both false skips to the else branch and returns true.
            if (isSnapshot || isEmrSnapshot) {
                if (isSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Posted, not shown inline, so the method has already returned its
                            // result by the time this dialog appears.
                            builder.createMessageDialog(context.getResources().getString(R.string.device_snapshot_preview_dis)).showDialog();
                        }
                    });
                }
                if (isEmrSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            builder.createMessageDialog(context.getResources().getString(R.string.device_emr_preview_dis)).showDialog();
                        }
                    });
                }
            } else {
                canPreview = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return canPreview;
    }
    
    /**
     * Same rule as checkCanPreview, but with the video-playback messages: true only when both
     * flags are clear, otherwise false and one dialog for each set flag. SyncFileListRunnable
     * calls it before starting a sync.
     */
    public static boolean checkCanPlayVideo(Activity activity, Context context) {
        final DialogFactory builder = new DialogFactory(context);
        boolean canPlay = false;
        try {
            boolean isSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_snapshot");
            boolean isEmrSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_emr_snapshot");
            if (isSnapshot || isEmrSnapshot) {
                if (isSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            builder.createMessageDialog(context.getResources().getString(R.string.device_snapshot_video_dis)).showDialog();
                        }
                    });
                }
                if (isEmrSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            builder.createMessageDialog(context.getResources().getString(R.string.device_emr_dis)).showDialog();
                        }
                    });
                }
            } else {
                canPlay = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return canPlay;
    }
    
    /**
     * Returns at once whether upload may go ahead: true when StorageUtils.getFreeSpace() is 500 or
     * more, false below that. A Runnable is posted to the UI thread in both cases, but it draws a
     * dialog only in the low-space case.
     */
    public static boolean checkStorageFullAndPrompt(Activity activity, Context context, final int type, final ResultCallback callback) {
        boolean canUpload = false;
        try {
            final DialogFactory builder = new DialogFactory(context);
            // flag 1 means low space and a prompt; flag 2 means enough space, and then the posted
            // Runnable does nothing. Example: a free-space reading of 499 gives flag 1 and false;
            // 500 gives flag 2 and true.
            int flag = 1;
            // Too little free phone storage: prompt the user instead of proceeding
            if (StorageUtils.getFreeSpace() < 500L) {
                flag = 1;
            } else {
                flag = 2;
                canUpload = true;
            }
            // The message and flag are copied into finals because the anonymous Runnable can use
            // only effectively final locals, and flag is reassigned above.
            final String mes = context.getString(R.string.mycenter_phone_storage_full_unuse);
            final int flagTemp = flag;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (flagTemp == 1) {
                        // The saved device address decides which dialog appears. If it is empty or
                        // equals the one fixed value checked here, only a Cancel button is shown.
                        // That button has no listener, so the callback hears nothing, and the
                        // settings route is skipped.
                        String mac = AppApplication.getInstance().getPreferences().getString("device_mac");
                        if (StringUtils.isEmpty(mac) || mac.equals("00:00:00:02:00:00")) {
                            builder.createSingleButtonDialog("", mes, context.getString(R.string.common_cancel)).showDialog();
                            return;
                        }
                        // With a usable address, Cancel dismisses and reports onDismiss, and
                        // Settings opens the device-management screen.
                        builder.createTwoButtonDialog("", mes, context.getString(R.string.common_cancel), context.getString(R.string.mycenter_settings)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {

                            @Override
                            public void onClick(int dialogIndex, DialogHolder holder) {
                                holder.dismissDialog();
                                if (callback != null) {
                                    callback.onDismiss();
                                }
                            }
                        }).setSecondButtonListener(new DialogBuilder.DialogConfirmListener() {

                            @Override
                            public void onClick(int dialogIndex, DialogHolder holder) {
                                // Reads device_mac again at click time instead of reusing the
                                // value read when the dialog was built.
                                String mac = AppApplication.getInstance().getPreferences().getString("device_mac");
                                // A non-null result from the device-management screen finishes the
                                // calling activity. The dismiss and onConfirm(true) below follow
                                // the start call in this listener and do not wait on that result
                                // callback.
                                MyDeviceManagementActivity.start(activity, mac, true, new ObjectCallback() {

                                    @Override
                                    public void onResult(Object result) {
                                        if (result != null) {
                                            activity.finish();
                                        }
                                    }
                                });
                                holder.dismissDialog();
                                if (callback != null) {
                                    callback.onConfirm(true);
                                }
                            }
                        }).showDialog();
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return canUpload;
    }
    
    /**
     * Whether the dashcam is connected now. Shows nothing: the caller tells the user.
     */
    public static boolean isDeviceConnected(Activity activity, Context context) {
        // The activity and context parameters are not read; the answer comes only from
        // DeviceManager.
        return DeviceManager.getInstance().isConnected();
    }

    /**
     * Same preference rule as checkCanPreview. True needs both flags clear; each set flag posts
     * its own cannot-sync message and gives false. The factory is also built outside the try.
     */
    public static boolean checkCanSync(Activity activity, Context context) {
        final DialogFactory builder = new DialogFactory(context);
        boolean canSync = false;
        try {
            boolean isSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_snapshot");
            boolean isEmrSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_emr_snapshot");
            if (isSnapshot || isEmrSnapshot) {
                if (isSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            builder.createMessageDialog(context.getResources().getString(R.string.device_cannot_sync_snapshotting)).showDialog();
                        }
                    });
                }
                if (isEmrSnapshot) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            builder.createMessageDialog(context.getResources().getString(R.string.device_cannot_sync_erm_recording)).showDialog();
                        }
                    });
                }
            } else {
                canSync = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return canSync;
    }
    
    /**
     * Decides, from the device information in AppDataManager, whether the firmware supports the
     * newer SD-card handling. showSdCardSpeedWarning and showSdFormatResult use it to choose their
     * text. Nothing here is caught: a null bean or serial throws to the caller.
     */
    public static boolean supportsLargeSdCard(Context context) {
        DeviceInfoBean deviceInfoBean = AppDataManager.getInstance(context).getDeviceInfo();
        String snNumber = deviceInfoBean.getFWInfoBean().getDeviceNum();
        // The version is parsed as a decimal int before any serial is compared. A non-numeric
        // version therefore throws NumberFormatException even for serials whose result ignores the
        // version.
        int fwVersion = Integer.parseInt(deviceInfoBean.getFWInfoBean().getFirmVersionIn());
        // P010203 needs version 4416 or more; P010202 and P010204 need 4352 or more; the other
        // eight listed serials pass at any version. Example: P010202 with 4352 gives true and with
        // 4351 false, P090101 with any number gives true, and an unlisted serial gives false.
        return ((snNumber.equals("P010203") && fwVersion >= 4416) || ((snNumber.equals("P010202") && fwVersion >= 4352) || ((snNumber.equals("P010204") && fwVersion >= 4352) || ((snNumber.equals("P010208") || (snNumber.equals("P010209") || (snNumber.equals("P090102") || (snNumber.equals("P090104") || (snNumber.equals("P010207") || (snNumber.equals("P010206") || (snNumber.equals("P090101") || snNumber.equals("P090103"))))))))))));
    }
    
    /**
     * Single-OK notice with the EMR preview message, the same text checkCanPreview posts when
     * is_emr_snapshot is set.
     */
    public static void showEmrPreviewDisabled(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_emr_preview_dis), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Built with createMessageDialog rather than a single-button dialog, and takes no callback.
     */
    public static void showOfflinePreviewDisabled(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createMessageDialog(context.getResources().getString(R.string.album_cannot_offline_preview)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Single-OK notice with the same text checkCanPreview posts when is_snapshot is set.
     */
    public static void showSnapshotPreviewDisabled(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_snapshot_preview_dis), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Does nothing unless the is_stop_record_before preference is true. Otherwise
     * StartRecordingRunnable shows a loading dialog on the UI thread and passes the rest of the
     * work, along with the callback, to StartRecordDoneCallback.
     */
    public static void showStopRecordBeforeStart(Activity activity, Context context, ResultCallback callback) {
        try {
            if (!AppApplication.getInstance().getPreferences().getBoolean("is_stop_record_before")) {
                return;
            }
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new StartRecordingRunnable(builder, context, activity, callback));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Cancel dismisses and reports onDismiss. OK first sets is_show_moviedownloadtoast to true,
     * then dismisses and reports onConfirm(true), so the flag is already written when the caller
     * hears of the choice.
     */
    public static void showStopRecordWithDownload(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createTwoButtonDialog("", context.getResources().getString(R.string.album_stop_record_with_down), context.getResources().getString(R.string.common_cancel), context.getResources().getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).setSecondButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            AppApplication.getInstance().getPreferences().putBoolean("is_show_moviedownloadtoast", true);
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onConfirm(true);
                            }
                        }
                    }).cancelable(true).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Plain notice with no listener and no callback, shown after a stop-record attempt fails.
     */
    public static void showStopRecordFailed(Activity activity, Context context) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.album_stop_record_failed), context.getResources().getString(R.string.common_ok)).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Skips the call while an earlier start-record failure dialog is still showing, so repeated
     * failures stack no second copy. currentDialog is assigned inside
     * StartRecordFailedRunnable.run on the UI thread, not here.
     */
    public static void showStartRecordFailed(Activity activity, Context context, ResultCallback callback) {
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                return;
            }
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new StartRecordFailedRunnable(builder, context, callback, activity));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Cancel reports onDismiss. Retry reports onConfirm(true) and leaves the retry itself to the
     * caller.
     */
    public static void showSyncFailed(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createTwoButtonDialog("", context.getResources().getString(R.string.album_sync_fail), context.getResources().getString(R.string.common_cancel), context.getResources().getString(R.string.common_retry)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).setSecondButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onConfirm(true);
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * All the dialog logic is in SyncConfirmRunnable. It receives the factory, the playback
     * origin, the file key, the callback, the activity and the clearLocalFiles choice.
     */
    public static void showConfirmAndSync(Activity activity, Context context, boolean clearLocalFiles, String fromPlayback, String fileKey, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new SyncConfirmRunnable(builder, fromPlayback, fileKey, context, callback, activity, clearLocalFiles));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Single-OK notice that the SD card must be changed; OK reports onDismiss.
     */
    public static void showSdCardNeedChange(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.mycenter_sd_card_need_change), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Single-OK notice for a card error during firmware update; OK reports onDismiss.
     */
    public static void showFirmwareCardError(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.mycenter_fm_update_card_error), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * The text is read inside the posted Runnable, so the connection type is checked when the
     * dialog is built, not when this method is called.
     */
    public static void showSdCardSupportedSize(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String mes = context.getResources().getString(R.string.mycenter_sd_card_supports);
                    // String.replace swaps every occurrence of the text 128 for 256 when the
                    // connection type is C. For other types, the resource text is shown unchanged.
                    if (AppApplication.getInstance().getConnectType() == ConnectType.C) {
                        mes = mes.replace("128", "256");
                    }
                    builder.createSingleButtonDialog("", mes, context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Single-OK notice that no SD card is present; OK reports onDismiss.
     */
    public static void showNoSdCard(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.mycenter_no_sd_card), context.getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * The dashcam is busy with another job (a file-list sync). OK reports onDismiss.
     */
    public static void showBusyDialog(Activity activity, Context context, ResultCallback callback) {
        try {
            DialogFactory builder = new DialogFactory(context);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.createSingleButtonDialog("", context.getResources().getString(R.string.device_busy),
                            context.getResources().getString(R.string.common_ok)).setFirstButtonListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onClick(int dialogIndex, DialogHolder holder) {
                            holder.dismissDialog();
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }
                    }).showDialog();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Closes the one dialog DialogHelper keeps (the start-record failure), if it shows; the
     * callback, if any, then gets onDismiss.
     */
    public static void dismiss(Activity activity, Context context, ResultCallback callback) {
        // Unlike the show methods, this does not post to the UI thread; it acts on the caller's
        // thread. The callback gets onDismiss even when no dialog was showing.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * The way dialogs report back: onDismiss for the cancel or only button, onConfirm for the
     * second button. Every call in this class passes true to onConfirm.
     */
    public interface ResultCallback {
        
        void onDismiss();
        
        void onConfirm(boolean confirmed);
    }
}

/*
 * Tells the user that the device firmware does not match the app, and can drive an update check.
 * An errorCode of 1006 shows a single OK button that only closes the dialog. Any other code offers
 * Cancel and Update. Update swaps in the loading part and runs DeviceStateChecker, whose onStart
 * records checkStartTime and whose onReady starts a ping loop. Pings that fail retry until 30
 * seconds have passed since that start, after which a no-network message is shown. A successful
 * ping asks FirmwareUpdater for a newer version and opens UpdateFirmwareActivity if there is one.
 * The is_pop_update preference is set true when the user closes without updating and false once a
 * check starts or ends. finishOnClose also finishes the host Activity.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.UpdateFirmware.UpdateFirmwareRespone;
import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Views.LoadingImage;
import com.android.commonbase.MvpBase.UIBase.AppManager;
import com.android.commonbase.core.ui.dialog.DialogBuilder;
import com.android.commonbase.core.ui.dialog.DialogHolder;
import com.android.commonbase.core.ui.dialog.MessageDialog;
import com.android.commonbase.core.storage.PreferenceHelper;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.UpdateFirmwareActivity;
import com.calnobex.dashcam.UI.MyCenter.upgrade.FirmwareUpdater;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.DeviceStateChecker;
import com.calnobex.dashcam.helper.NetworkChecker;

public class ResolutionCheckDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity: it is cast to Activity for runOnUiThread, finish and
     * DeviceStateChecker.
     */
    private Context context;
    private boolean finishOnClose;
    /**
     * 1006 selects the "firmware version too high" message; every other value is treated as "too
     * low".
     */
    private int errorCode;
    private RelativeLayout layoutFirstPart;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonLayout;

    private TextView leftButton;
    private View midLine;
    private TextView rightButton;

    private LinearLayout secondPartLayout;
    private LoadingImage loadingImage;
    private TextView secondPartText;

    /**
     * Set in the device-state onStart callback; the 30-second retry window in waitForNetwork is
     * measured from it, so it includes the time spent waiting for the device.
     */
    private long checkStartTime;

    public ResolutionCheckDialog(Context context, int errorCode, boolean finishOnClose) {
        super(context, R.style.MyFullDialog);
        // The layout is set in the constructor rather than in onCreate so that bindViews can find
        // the views right away.
        setContentView(R.layout.dialog_check_resolution);
        this.context = context;
        this.errorCode = errorCode;
        this.finishOnClose = finishOnClose;
        // Together with the back-key listener below, this leaves the buttons and the callbacks as
        // the only ways the dialog closes.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes every back-key event, both down and up, so back never cancels the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        // Order matters: setListeners and updateMessage use the fields that bindViews fills.
        bindViews();
        setListeners();

        updateMessage();
    }

    // Retries the connection check until 30 seconds have passed since the device check started.
    private void waitForNetwork() {
        try {
            // Each ping is bounded by the 10000 ms timeout passed at the end. Example: if the
            // check starts at t=0 and every ping times out, failures at about 10 s, 20 s and 30 s
            // retry, because the test is strictly greater than 30000; a failure at about 40 s
            // gives up.
            NetworkChecker.ping(new PingCallback() {
                @Override
                public void onFailure() {
                    long failureTime = System.currentTimeMillis();
                    if (failureTime - checkStartTime > 30 * 1000) {
                        // Cleared before the no-network message so the failed check does not count
                        // as a declined update.
                        PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", false);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MessageDialog(context)
                                        .setContent("", context.getResources().getString(R.string.common_no_network), context.getResources().getString(R.string.common_ok))
                                        .setConfirmListener(new DialogBuilder.DialogConfirmListener() {
                                            @Override
                                            public void onConfirm(int place, DialogHolder dialog) {
                                                dialog.dismiss();
                                                // Confirming the message closes this dialog too, and
                                                // with finishOnClose it also ends the host Activity.
                                                ResolutionCheckDialog.this.dismiss();
                                                if (finishOnClose) {
                                                    ((Activity) context).finish();
                                                }
                                            }
                                        }).show();

                                // The parts are hidden and the labels reset to Cancel/Retry, then
                                // this dialog is dismissed at once, which leaves the no-network
                                // message on screen by itself.
                                layoutFirstPart.setVisibility(View.GONE);
                                secondPartLayout.setVisibility(View.GONE);
                                leftButton.setText(context.getResources().getString(R.string.common_cancel));
                                rightButton.setText(context.getResources().getString(R.string.common_retry));
                                dismiss();
                            }
                        });


                    } else {
                        // Retries at once; the pause between attempts comes only from each ping's
                        // timeout.
                        waitForNetwork();
                    }
                }

                @Override
                public void onSuccess() {
                    // Runs only after the network answers. Here a null data means the check
                    // produced no result; the error argument is not read.
                    FirmwareUpdater.getInstance(context).checkFirmware(new FirmwareUpdater.UpdateCallback() {
                        @Override
                        public void onResult(final UpdateFirmwareRespone.DataBean data, Throwable error) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared on every result, with or without an update.
                                    PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", false);
                                    if (data == null) {
                                        // On a null result the message part comes back with
                                        // Cancel/Retry; the right button then calls
                                        // checkDeviceState again, which resets checkStartTime.
                                        layoutFirstPart.setVisibility(View.VISIBLE);
                                        secondPartLayout.setVisibility(View.GONE);
                                        leftButton.setText(context.getResources().getString(R.string.common_cancel));
                                        rightButton.setText(context.getResources().getString(R.string.common_retry));
                                    } else {
                                        // Without a newer version the dialog just closes; with
                                        // one, the update screen opens first.
                                        if (data.hasVersion()) {
                                            Intent intent = new Intent(context, UpdateFirmwareActivity.class);
                                            context.startActivity(intent);
                                            if (finishOnClose) {
                                                AppManager.getInstance().finishCurrentActivity();
                                            }
                                        }
                                        dismiss();
                                        if (finishOnClose) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }, 10000);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Exceptions thrown while starting the check are logged, not rethrown, so a failure leaves the
     * loading part showing.
     */
    private void checkDeviceState() {
        try {
            DeviceStateChecker.check((Activity) context, getContext(), new DeviceStateChecker.DeviceStateListener() {
                @Override
                public void onStart() {
                    PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", false);
                    checkStartTime = System.currentTimeMillis();
                }

                @Override
                public void onReady() {
                    waitForNetwork();
                }

            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void updateMessage() {
        if (errorCode == 1006) {
            contentView.setText(context.getResources().getString(R.string.device_firmware_version_too_high));
            // Hiding the left button and the divider leaves only a single confirm button.
            leftButton.setVisibility(View.GONE);
            midLine.setVisibility(View.GONE);
            // Clearing the background lets the lone right button fill the button row without the
            // styling of a paired button.
            rightButton.setBackground(null);
            rightButton.setText(context.getResources().getString(R.string.common_ok));
        } else {
            contentView.setText(context.getResources().getString(R.string.mycenter_firmware_version_too_low));
            leftButton.setText(context.getResources().getString(R.string.common_cancel));
            rightButton.setText(context.getResources().getString(R.string.mycenter_update));
        }
    }

    public void bindViews() {
        layoutFirstPart = findViewById(R.id.ll_dialogresolution_firstpart);
        titleView = findViewById(R.id.tv_dialogresolution_title);
        contentView = findViewById(R.id.tv_dialogresolution_content);
        buttonLayout = findViewById(R.id.ll_dialogresolution_btn);
        midLine = findViewById(R.id.midLine);
        leftButton = findViewById(R.id.tv_dialogresolution_btnleft);
        rightButton = findViewById(R.id.tv_dialogresolution_btnright);

        secondPartLayout = findViewById(R.id.ll_dialogresolution_secondpart);
        loadingImage = findViewById(R.id.iv_dialogresolution_loading);
        secondPartText = findViewById(R.id.tv_dialogresolution_secondpart);
    }

    public void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Dismissing without updating sets is_pop_update true, marking the prompt as
                // declined.
                case R.id.tv_dialogresolution_btnleft:
                    dismiss();
                    PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", true);
                    if (finishOnClose) {
                        ((Activity) context).finish();
                    }
                    break;
                case R.id.tv_dialogresolution_btnright:
                    // The swap to the loading part happens before the branch; in the 1006 case the
                    // dialog is dismissed at once, so the loading part is not left showing.
                    layoutFirstPart.setVisibility(View.GONE);
                    secondPartLayout.setVisibility(View.VISIBLE);
                    if (errorCode == 1006) {
                        dismiss();
                        PreferenceHelper.getInstance(getContext()).putBoolean("is_pop_update", true);
                        if (finishOnClose) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // Only the non-1006 case runs the device and network check.
                        checkDeviceState();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

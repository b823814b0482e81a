/*
 * Sets a new WiFi password for the device after the user types it twice. Two text watchers, one
 * per field, apply the same checks: both fields are non-empty and equal, with at least 8
 * characters, using only dots, letters, digits, underscores or hyphens. When the checks pass, a
 * fresh save listener is installed. It compares the password with the value stored under wifi_pwd
 * in preferences, then either shows an error toast or sends the password to WifiPasswordPresenter.
 * onSaveResult asks the user to confirm, may post two RxBus events, and opens MainActivity. The
 * changed flag set by markChanged stops onBack from closing the page.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.widget.dialog.DialogBuilder;
import com.android.commonbase.core.widget.dialog.DialogHolder;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WifiPasswordPresenter;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Main.MainActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class WifiPasswordPage<T extends BasePresenter> extends BaseFragment2<T> {

    private EditText pwdInput;
    private EditText confirmInput;
    private ImageView clearPwdButton;
    private ImageView clearConfirmButton;
    private TextView tipView;
    private Button saveButton;
    private ResultCallback resultCallback;
    /**
     * Set only by markChanged; once true, onBack no longer closes the host activity.
     */
    private boolean changed;

    public WifiPasswordPage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    @Override
    public void onCreateContent() {

    }

    /**
     * Only the look and clickable flag are reset. The last save listener stays attached and works
     * again once a new setOnClickListener makes the button clickable.
     */
    private void disableSaveButton() {
        saveButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
        saveButton.setClickable(false);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_set_wifi_pwd));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        pwdInput = findView(R.id.et_deviceset_wifipwdconf);
        confirmInput = findView(R.id.et_deviceset_wifipwdconf_re);
        clearPwdButton = findView(R.id.iv_deviceset_wifipwdconf);
        clearConfirmButton = findView(R.id.iv_deviceset_wifipwdconf_re);
        tipView = findView(R.id.tv_deviceset_wifipwdconf);
        saveButton = findView(R.id.btn_save);
        tipView.setText(getContext().getResources().getString(R.string.device_wifi_pwd_rule)+"\r\n\r\n"+
                getContext().getResources().getString(R.string.device_wifi_modified_tips));
    }

    @Override
    public void bindListeners() {
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
                // A missing callback is tolerated here, so closing works even if setData never
                // ran.
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
            }
        });
        clearPwdButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying either field disables save and hides that field's clear icon, whatever
                // the other field holds.
                if (s.length() <= 0) {
                    disableSaveButton();
                    clearPwdButton.setVisibility(View.GONE);
                } else {
                    clearPwdButton.setVisibility(View.VISIBLE);

                    final String password = pwdInput.getText().toString();

                    // Checked first, so while the fields differ the length and pattern rules are
                    // never reached. abc12345 in one field and abc1234 in the other disables save
                    // on the mismatch alone.
                    if (!pwdInput.getText().toString().equals(confirmInput.getText().toString())) {
                        disableSaveButton();
                    } else if (password.length() < 8 || !password.matches("[.a-zA-Z0-9_-]*")) {
                        // Reached when the fields match but the password is too short or has
                        // another character, as with abc1234 or abc 12345.
                        disableSaveButton();
                    } else {
                        // Read when the checks pass, not when the button is tapped. The listener
                        // compares against the stored value as it was then.
                        final String savedPwd=application.getPreferences().getString("wifi_pwd");
                        saveButton.setBackgroundResource(R.drawable.sel_reload_btn);
                        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
                        // setOnClickListener makes the button clickable again after
                        // disableSaveButton, so this line is what re-enables saving. Each passing
                        // edit replaces the previous listener.
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // password is the text captured when this listener was made, while
                                // the request re-reads pwdInput. A match with the stored password
                                // shows a toast and sends nothing.
                                if (password.equals(savedPwd)){
                                    showToast(getContext().getResources().getString(R.string.device_wifi_modified_error));
                                }else {
                                    ((WifiPasswordPresenter) presenter).setWifiPassword(pwdInput.getText().toString());
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the pwdInput watcher, so editing either field re-runs the full check.
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() <= 0) {
                    disableSaveButton();
                    clearConfirmButton.setVisibility(View.GONE);
                } else {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                    // Taken from confirmInput, which equals pwdInput once the next check passes,
                    // so both watchers test the same string.
                    final String password = confirmInput.getText().toString();

                    if (!pwdInput.getText().toString().equals(confirmInput.getText().toString())) {
                        disableSaveButton();
                    } else if (password.length() < 8 || !password.matches("[.a-zA-Z0-9_-]*")) {
                        disableSaveButton();
                    } else {
                        final String savedPwd=application.getPreferences().getString("wifi_pwd");
                        saveButton.setBackgroundResource(R.drawable.sel_reload_btn);
                        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (password.equals(savedPwd)){
                                    showToast(getContext().getResources().getString(R.string.device_wifi_modified_error));
                                }else {
                                    ((WifiPasswordPresenter) presenter).setWifiPassword(pwdInput.getText().toString());
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the flag that keeps onBack on the page; nothing here resets it.
     */
    public void markChanged() {
        changed = true;
    }

    /**
     * Only the callback is stored; nothing is prefilled in the inputs.
     */
    public void setData(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        refreshContent();
    }

    public void onSaveResult(boolean result) {
        try {
            if (result) {
                // On success the user must confirm a non-cancelable dialog, and resultCallback is
                // not called on this path.
                showTipDialog("", getContext().getResources().getString(R.string.device_wifi_modified_dialog_tip),
                        getContext().getResources().getString(R.string.common_ok))
                        .setSingleButton()
                        .setContentCenter(true)
                        .setOnConfirmListener(new DialogBuilder.DialogConfirmListener() {
                            @Override
                            public void onConfirm(int id, DialogHolder holder) {
                                // Only in WiFi mode are the disconnect event and the attach event
                                // with false posted. MainActivity opens in either mode.
                                if (AppApplication.getInstance().getConnectionMode() == ConnectType.WIFI) {
                                    RxBus.getDefault().post("rxbus_wifidisconnect_device", null);
                                    RxBus.getDefault().post("rxbus_wifiattach_device",false);
                                }

                                openActivity(MainActivity.class);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // Failure leaves both inputs as they are, so the user can tap save again.
                showFailDialog("")
                        .setOnDismissCallback(null)
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the two clear icons; save uses its own listener set in the watchers.
        // Clearing a field fires its watcher, which disables save.
        final int id = v.getId();
        switch (id) {
            case R.id.iv_deviceset_wifipwdconf:
                pwdInput.setText("");
                break;
            case R.id.iv_deviceset_wifipwdconf_re:
                confirmInput.setText("");
                break;
        }
    }

    @Override
    public void onBack() {
        // After markChanged has run, back does nothing here.
        if (!changed)
            getHostActivity().finish();
    }
}

/*
 * Runs the Wi-Fi password page. setData stores the caller's callback and the current password.
 * bindListeners puts that password into the field and watches every edit, and each edit re-runs
 * isValid to enable or grey the save button. A click on save sends the text to the
 * WifiPwdSetBinder held in presenter. onSaveResult takes the outcome and shows either the closing
 * notice or a failure dialog. The callback and the original password are the state that all of
 * these steps share.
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

import com.android.commonbase.core.widget.dialog.DialogBuilder;
import com.android.commonbase.core.widget.dialog.DialogHolder;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.presenter.device.setting.WifiPwdSetBinder;
import com.samomo.dashcam.R;

/**
 * Changes the dashcam's Wi-Fi password in one field, filled in with the current password. Save
 * works only when the text differs from it, has at least 8 characters and uses only letters,
 * digits, '.', '_' and '-'. A saved password takes the dashcam's Wi-Fi down, so the notice that
 * follows closes the page and tells the caller true; the close icon tells it null.
 */
public class WifiPwdSetPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private EditText pwdInput;
    private ImageView clearButton;
    private Button saveButton;
    /**
     * Told null when the page is closed from the title bar, and true once the user confirms the
     * notice for a saved password.
     */
    private ResultCallback resultCallback;
    /**
     * The password the field starts with. A text equal to it can't be saved, and a null value
     * leaves the field unfilled.
     */
    private String originalPwd;

    public WifiPwdSetPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getString(R.string.device_set_wifi_pwd));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        pwdInput = findView(R.id.et_deviceset_wifipwd);
        clearButton = findView(R.id.iv_deviceset_wifipwd);
        saveButton = findView(R.id.btn_save);
        ((TextView) findView(R.id.tv_deviceset_wifipwd)).setText(getContext().getString(R.string.device_wifi_pwd_rule)
                + "\r\n\r\n" + getContext().getString(R.string.device_wifi_modified_tips));
    }

    @Override
    public void bindListeners() {
        // The close icon ends the page first and then tells the caller null.
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
            }
        });
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The field is filled only if setData ran before this point. The cursor goes to the end,
        // so for "abcd1234" it sits at 8 and typing appends.
        if (originalPwd != null) {
            pwdInput.setText(originalPwd);
            pwdInput.setSelection(originalPwd.length());
        }
        // Sets the button's starting state. When the field holds originalPwd, the text counts as
        // unchanged and save starts greyed.
        updateSaveButton();
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear icon's setText(""), so the save
                // button and the clear icon keep following the text.
                updateSaveButton();
            }
        });
    }

    /**
     * Both fields are set before refreshContent, so a later bindListeners reads the new password
     * and callback.
     */
    public void setData(ResultCallback resultCallback, String originalPwd) {
        this.resultCallback = resultCallback;
        this.originalPwd = originalPwd;
        refreshContent();
    }

    private boolean isValid() {
        String pwd = pwdInput.getText().toString();
        // With original "oldpass99", "newpass.1" passes. "newpass" fails at 7 characters, "new
        // pass1" fails on the space, and "oldpass99" fails as unchanged. matches tests the whole
        // text, and the '-' at the end of the class is a literal. A null originalPwd never equals
        // the text, so only length and characters decide.
        return !pwd.equals(originalPwd) && pwd.length() >= 8 && pwd.matches("[.a-zA-Z0-9_-]*");
    }

    /**
     * Greys and disables save unless the text is valid; comes after setOnClickListener, which makes
     * the button clickable again.
     */
    private void updateSaveButton() {
        boolean valid = isValid();
        saveButton.setBackgroundResource(valid ? R.drawable.sel_reload_btn : R.drawable.sel_shape_btn_unuse);
        saveButton.setTextColor(getContext().getResources().getColor(valid ? R.color.color_FFFFFF : R.color.color_white_dis));
        saveButton.setClickable(valid);
        // The clear icon shows whenever the field has any text, valid or not.
        clearButton.setVisibility(pwdInput.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Call on the UI thread.
     */
    public void onSaveResult(boolean result) {
        if (result) {
            // The notice has one button and can't be cancelled, so OK is the only way out of it.
            showTipDialog("", getContext().getString(R.string.device_wifi_modified_dialog_tip), getContext().getString(R.string.common_ok))
                    .setSingleButton()
                    .setCancelable(false)
                    .setOnConfirmListener(new DialogBuilder.DialogConfirmListener() {
                        @Override
                        public void onConfirm(int id, DialogHolder holder) {
                            // Dismisses the dialog, ends the page, then tells the caller true, in
                            // that order.
                            holder.dismiss();
                            finish();
                            resultCallback.onResult(true);
                        }
                    })
                    .show();
        } else {
            // A refused password leaves the page open with the typed text, so the user can try
            // again.
            showFailDialog("").show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from either branch, such as a ClassCastException when presenter is not a
        // WifiPwdSetBinder, is logged and the click does nothing more.
        try {
            if (v.getId() == R.id.iv_deviceset_wifipwd) {
                // Clearing goes through the text watcher, which greys save and hides this icon.
                pwdInput.setText("");
            } else if (v.getId() == R.id.btn_save && isValid()) {
                ((WifiPwdSetBinder) presenter).setWifiPassword(pwdInput.getText().toString());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

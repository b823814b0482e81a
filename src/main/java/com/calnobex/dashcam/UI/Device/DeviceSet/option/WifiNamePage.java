/*
 * Edits the device's WiFi name and sends it to WifiNamePresenter. setData stores the callback and
 * current name. bindListeners then fills the input and wires the close icon, clear icon and save
 * button. A text watcher keeps save enabled only while the text is non-empty, differs from the
 * stored name, and uses only dots, letters, digits, underscores or hyphens. onSaveResult shows
 * either a success dialog that closes the page and reports true, or a fail dialog.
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

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.core.widget.dialog.callback.DialogCallback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WifiNamePresenter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class WifiNamePage<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {

    private TextView titleView;
    private EditText nameInput;
    private ImageView clearButton;
    private Button saveButton;
    private ResultCallback resultCallback;
    /**
     * Name from setData, cut to 17 characters in bindListeners. The text watcher compares the
     * input against this cut value.
     */
    private String originalName;

    public WifiNamePage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    @Override
    public void onCreateContent() {

    }

    /**
     * Clearing clickable keeps onClick from firing for the save button until a later step enables
     * it again.
     */
    private void disableSaveButton() {
        saveButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
        saveButton.setClickable(false);
    }

    @Override
    public void initViews() {
        nameInput = findView(R.id.et_deviceset_wifiname);
        titleView = findView(R.id.tv_deviceset_wifiname);
        clearButton = findView(R.id.iv_deviceset_wifiname);
        saveButton = findView(R.id.btn_save);
        titleView.setText(getContext().getResources().getString(R.string.device_wifi_name_rule)+"\r\n\r\n"+
                getContext().getResources().getString(R.string.device_wifi_modified_tips));
    }

    @Override
    public void bindListeners() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_set_wifi_name));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
                // resultCallback is used without a null check, so setData must have run; this path
                // reports null.
                resultCallback.onResult(null);
            }
        });
        saveButton.setOnClickListener(this);
        // Save starts disabled. Only a cut name below or a valid edit enables it.
        disableSaveButton();
        if (originalName != null) {
            // Names longer than 17 characters are cut, which counts as a change to save.
            if (originalName.length() > 17) {
                originalName = originalName.substring(0, 17);
                saveButton.setBackgroundResource(R.drawable.sel_reload_btn);
                saveButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
                saveButton.setClickable(true);
            }
            // This setText runs before the watcher is added below. It therefore neither triggers
            // validation nor undoes the enabled state set for a cut name.
            nameInput.setText(originalName);
            // After the cut the name is at most 17 long, so the cursor always lands at its end.
            nameInput.setSelection(originalName.length() <= 17 ? originalName.length() : 17);
        }
        clearButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    disableSaveButton();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);

                    final String name = nameInput.getText().toString();

                    // Typing back the stored name disables save again, and so does any character
                    // outside the pattern: cam-01 enables it, but cam 01 does not because of the
                    // space.
                    if (name.equals(originalName)) {
                        disableSaveButton();
                    } else if (!name.matches("[.a-zA-Z0-9_-]*")) {
                        disableSaveButton();
                    } else {
                        saveButton.setBackgroundResource(R.drawable.sel_reload_btn);
                        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
                        saveButton.setClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setData(ResultCallback resultCallback, String originalName) {
        this.resultCallback = resultCallback;
        this.originalName = originalName;
        refreshContent();
    }

    /**
     * Shows the dialogs on the calling thread, with no thread switch and no dismissLoading, unlike
     * the list pages.
     */
    public void onSaveResult(boolean result) {
        try {
            if (result) {
                showSuccessDialog("")
                        .setOnDismissCallback(new DialogCallback() {
                            @Override
                            public void onDismiss() {
                                getHostActivity().finish();
                                resultCallback.onResult(true);
                            }
                        })
                        .show();
            } else {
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
        try {
            final int id = v.getId();
            switch (id) {
                case R.id.iv_deviceset_wifiname:
                    // Clearing fires the watcher with empty text, which disables save and hides
                    // this icon.
                    nameInput.setText("");
                    break;
                // Only reachable while the button is clickable, so the text has passed the
                // watcher's checks.
                case R.id.btn_save:
                    ((WifiNamePresenter) presenter).setWifiName(nameInput.getText().toString());
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onBack() {
        // Closes the host activity without calling resultCallback, unlike the close icon.
        getHostActivity().finish();
    }
}

/*
 * Lets the user rename the dashcam and enables Save only for a changed name built from allowed
 * characters. setData stores the current name and a result callback, after which bindData fills
 * the edit box. setupListeners wires the close icon, the clear icon, the save button and a text
 * watcher that keeps the button state in step with the text. Save sends the text to
 * DeviceNamePresenter, whose answer arrives in onSaveResult. On success a confirmed dialog closes
 * the page and reports true, while the close icon reports null.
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

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.DeviceNamePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;

public class DeviceNamePage<T extends BasePresenter> extends BaseFragment2<T> {
    private EditText nameEdit;
    private TextView titleView;
    private ImageView clearIcon;
    private Button saveButton;

    /**
     * Name the edit box starts with; an edit equal to it keeps Save disabled.
     */
    private String originalName;
    private ResultCallback callback;

    public DeviceNamePage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    /**
     * Greys the button and clears its clickable flag, so taps do nothing until the text watcher
     * enables it again.
     */
    private void disableSaveButton() {
        saveButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
        saveButton.setTextColor(getContext().getResources().getColor(R.color.color_white_dis));
        saveButton.setClickable(false);
    }
    @Override
    public void bindData() {
        if (originalName != null) {
            nameEdit.setText(originalName);
            // Puts the caret at the end of the name but no further than 32; for a 40-character
            // name it lands at 32.
            nameEdit.setSelection(originalName.length() <= 32 ? originalName.length() : 32);
        }
    }

    @Override
    public void initViews() {
        nameEdit = findView(R.id.et_deviceset_devicename);
        titleView = findView(R.id.tv_deviceset_devicename);
        clearIcon = findView(R.id.iv_deviceset_devicename);
        saveButton = findView(R.id.btn_save);
        titleView.setText(getContext().getResources().getString(R.string.device_dashcam_name_rule));
    }

    @Override
    public void setupListeners() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_dashcam_name));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));

        saveButton.setOnClickListener(this);
        // Comes after setOnClickListener because that call marks the view clickable again, which
        // would undo the disabled state.
        disableSaveButton();

        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().finish();
                // null, unlike the true sent after a successful save, tells the caller the page
                // was closed without saving.
                callback.onResult(null);
            }
        });

        clearIcon.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, including through the clear icon, disables Save and hides the
                // clear icon.
                if (s.length() <= 0) {
                    disableSaveButton();
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);

                    // Saving is only enabled for a changed name made of allowed characters
                    final String newName = nameEdit.getText().toString();
                    if (newName.equals(originalName)) {
                        disableSaveButton();
                    } else if (!newName.matches("[.a-zA-Z0-9_-]*")) {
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

    public void setData(ResultCallback callback, String name) {
        this.callback = callback;
        originalName = name;
        refreshData();
    }

    @Override
    public void close() {
        getHostActivity().finish();
    }

    public void onSaveResult(final boolean result) {
        try {
            if (result) {
                showSuccessDialog("").setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        getHostActivity().finish();
                        callback.onResult(true);
                    }
                }).show();
                // The rename event is posted as soon as the save succeeds, before the user
                // confirms the dialog.
                RxBus.getInstance().post("rxbus_device_updatename", null);
            } else {
                showFailDialog("").setCallback(null).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_save) {
                ((DeviceNamePresenter)presenter).saveName(nameEdit.getText().toString());
            } else if (id == R.id.iv_deviceset_devicename) {
                // Setting empty text fires the watcher, which then sets the button and icon state.
                nameEdit.setText("");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

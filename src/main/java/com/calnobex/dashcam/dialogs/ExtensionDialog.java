/*
 * Shows a full-screen prompt offering a warranty extension, with a "don't remind me" toggle, a
 * cancel button and a confirm button. onCreate inflates the layout and sends clicks from all three
 * views to the single onClick handler. Each button reads the toggle's selected state at the moment
 * it is pressed. If the toggle is selected, either button writes SHOW_EXTENSION_DIALOG as false.
 * Confirm also opens ExtensionActivity through the Activity captured in the constructor, and every
 * button press closes the dialog after logging an analytics event.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.ExtensionActivity;
import com.calnobex.dashcam.analytics.events.EventTracker;

public class ExtensionDialog extends Dialog implements View.OnClickListener{
    private TextView noRemindCheck;
    private View cancelButton;
    private View okButton;
    private Activity activity;

    public ExtensionDialog(Context context) {
        super(context, R.style.MyFullDialog);
        // The cast throws ClassCastException for a non-Activity context, so the dialog must be
        // built from an Activity; confirm needs that Activity to start ExtensionActivity.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // The toggle's selected flag, flipped in the tv_no_remind case, acts as the
                // checkbox value here.
                if (noRemindCheck.isSelected()) {
                    AppApplication.getInstance().getPreferences().putBoolean("SHOW_EXTENSION_DIALOG", false);
                    EventTracker.trackWarrantyExtensionCancelNoMoreReminders();
                } else {
                    EventTracker.trackWarrantyExtensionCancel();
                }
                dismiss();
                break;

            case R.id.bt_ok:
                if (noRemindCheck.isSelected()) {
                    AppApplication.getInstance().getPreferences().putBoolean("SHOW_EXTENSION_DIALOG", false);
                }
                // Only a null context passed to the constructor leaves this null; in that case
                // confirm just saves the preference and closes.
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ExtensionActivity.class));
                    EventTracker.trackWarrantyExtensionConfirm();
                }
                dismiss();
                break;

            case R.id.tv_no_remind:
                // Flipping the selected flag is the only state the toggle keeps, and the buttons
                // read it later.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extension);

        // These fields are set only here, so onClick depends on onCreate having run first; it has,
        // because the listeners are attached just below.
        noRemindCheck = findViewById(R.id.tv_no_remind);
        cancelButton = findViewById(R.id.bt_cancel);
        okButton = findViewById(R.id.bt_ok);

        noRemindCheck.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
}

/*
 * A one-button dialog on the shared DialogBuilder whose title is the message and whose only button
 * carries the platform's OK string. A tap closes the dialog first and then tells the confirm
 * callback. However the dialog closes, onDismissed runs and tells the listener and then the
 * dismiss callback.
 */
package com.android.commonbase.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.android.commonbase.core.widget.dialog.callback.DialogCallback;

/**
 * A short notice: one line as the title and an OK button that closes it.
 */
public class TitleDialog extends DialogBuilder {
    private com.android.commonbase.common.ui.dialog.callback.DialogCallback confirmCallback;
    private DialogCallback dismissCallback;
    private DialogInterface.OnDismissListener dismissListener;

    public TitleDialog(Context context, String title) {
        // Null content means createContentView returns no view, and null cancel text leaves only
        // the confirm button.
        super(context, title, null, null, context.getString(android.R.string.ok));
    }

    /**
     * Told when OK is tapped, after the dialog has closed.
     */
    public TitleDialog setCallback(com.android.commonbase.common.ui.dialog.callback.DialogCallback callback) {
        confirmCallback = callback;
        return this;
    }

    /**
     * Told whenever the dialog goes away.
     */
    public TitleDialog setOnDismissCallback(DialogCallback callback) {
        dismissCallback = callback;
        return this;
    }

    /**
     * May be set after the dialog is shown; it is read when the dialog goes away.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected void dispatchClick(int which) {
        // Whatever button was tapped, the dialog closes; the base class's listeners are never
        // consulted.
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    @Override
    protected void onDismissed(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
}

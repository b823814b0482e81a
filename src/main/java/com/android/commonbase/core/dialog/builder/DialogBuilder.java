/*
 * Adds its own confirm and cancel listeners to the core.ui confirm dialog. On a tap, dispatchClick
 * picks this class's listener for that button. If none is set, it passes the tap up, where the
 * core.ui listeners and then the base behaviour get their turn.
 */
package com.android.commonbase.core.dialog.builder;

import android.content.Context;

/**
 * The confirm dialog of this package: the shared dialog with this package's listener and holder.
 * It extends the core.ui dialog so that a page may return it where that one is declared.
 */
public class DialogBuilder extends com.android.commonbase.core.ui.dialog.DialogBuilder {
    private DialogConfirmListener confirmListener;
    private DialogConfirmListener cancelListener;

    public DialogBuilder(Context context, String title, String content, String cancelText, String confirmText) {
        super(context, title, content, cancelText, confirmText);
    }

    /**
     * Overloads, and does not override, the inherited setConfirmListener: the type of the listener
     * passed decides which field is set.
     */
    public DialogBuilder setConfirmListener(DialogConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public DialogBuilder setCancelListener(DialogConfirmListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    protected void dispatchClick(int which) {
        // Any value other than BUTTON_CONFIRM goes to the cancel listener.
        DialogConfirmListener listener = which == BUTTON_CONFIRM ? confirmListener : cancelListener;
        if (listener == null) {
            super.dispatchClick(which);
            return;
        }
        listener.onClick(which, new DialogHolder(this));
    }

    /**
     * which is BUTTON_CANCEL (0) or BUTTON_CONFIRM (1).
     */
    public interface DialogConfirmListener {
        void onClick(int which, DialogHolder holder);
    }
}

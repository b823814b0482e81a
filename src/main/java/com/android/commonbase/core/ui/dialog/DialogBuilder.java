/*
 * Adds confirm and cancel listeners to the base widget dialog. dispatchClick sends a tap to the
 * listener for that button, and back to the base class when none is set. setOnConfirmListener is
 * another name for setConfirmListener: both fill the same field, and the last call wins.
 */
package com.android.commonbase.core.ui.dialog;

import android.content.Context;

/**
 * The confirm dialog of this package: the shared dialog with this package's listener and holder.
 */
public class DialogBuilder extends com.android.commonbase.core.widget.dialog.DialogBuilder {
    private DialogConfirmListener confirmListener;
    private DialogConfirmListener cancelListener;

    public DialogBuilder(Context context, String title, String content, String cancelText, String confirmText) {
        super(context, title, content, cancelText, confirmText);
    }

    public DialogBuilder setConfirmListener(DialogConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public DialogBuilder setOnConfirmListener(DialogConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public DialogBuilder setOnCancelListener(DialogConfirmListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    protected void dispatchClick(int which) {
        // Anything other than BUTTON_CONFIRM counts as cancel.
        DialogConfirmListener listener = which == BUTTON_CONFIRM ? confirmListener : cancelListener;
        if (listener == null) {
            super.dispatchClick(which);
            return;
        }
        DialogHolder holder = new DialogHolder(this);
        // onConfirm runs before onButtonClick, both with the same holder, so a listener that
        // overrides both sees each tap twice.
        listener.onConfirm(which, holder);
        listener.onButtonClick(which, holder);
    }

    /**
     * Button listener. Callers override one of the two methods; both are called for every tap.
     */
    public abstract static class DialogConfirmListener {
        /**
         * The empty bodies let a subclass override just one method; since this is an abstract
         * class, it can't be given as a lambda.
         */
        public void onConfirm(int which, DialogHolder holder) {
        }

        public void onButtonClick(int which, DialogHolder holder) {
        }
    }
}

/*
 * Gives a listener only the means to close its dialog, by forwarding dismiss to the builder that
 * made it.
 */
package com.android.commonbase.core.widget.dialog;

/**
 * Handed to button listeners so that they can close the dialog.
 */
public class DialogHolder {
    private final DialogBuilder builder;

    public DialogHolder(DialogBuilder builder) {
        this.builder = builder;
    }

    public void dismiss() {
        builder.dismiss();
    }
}

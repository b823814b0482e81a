/*
 * Accepts any base DialogBuilder, so this package's listeners can close dialogs built by
 * subclasses as well.
 */
package com.android.commonbase.core.ui.dialog;

/**
 * Handed to this package's button listeners so that they can close the dialog.
 */
public class DialogHolder extends com.android.commonbase.core.widget.dialog.DialogHolder {
    public DialogHolder(com.android.commonbase.core.widget.dialog.DialogBuilder builder) {
        super(builder);
    }
}

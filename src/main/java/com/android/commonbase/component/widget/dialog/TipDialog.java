/*
 * Adds no behaviour: everything, setContent included, comes from the core.ui MessageDialog it
 * extends.
 */
package com.android.commonbase.component.widget.dialog;

import android.content.Context;

import com.android.commonbase.core.ui.dialog.MessageDialog;

/**
 * A notice with a single button, built through setContent.
 */
public class TipDialog extends MessageDialog {
    public TipDialog(Context context) {
        super(context);
    }
}

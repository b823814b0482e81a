/*
 * A single-button notice whose setContent only passes its three texts to the inherited create and
 * returns the DialogBuilder it gives back.
 */
package com.android.commonbase.core.ui.dialog;

import android.content.Context;

/**
 * A notice with a single button, built through setContent.
 */
public class MessageDialog extends TipDialog {
    public MessageDialog(Context context) {
        super(context);
    }

    public DialogBuilder setContent(String title, String content, String buttonText) {
        return create(title, content, buttonText);
    }
}

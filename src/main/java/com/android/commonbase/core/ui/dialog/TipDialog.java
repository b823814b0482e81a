/*
 * Builds unshown single-button notices on the shared DialogBuilder for the context given once.
 */
package com.android.commonbase.core.ui.dialog;

import android.content.Context;

/**
 * A notice with a single button.
 */
public class TipDialog {
    protected final Context context;

    public TipDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns the dialog unshown; the button closes it unless a listener is set.
     */
    public DialogBuilder create(String title, String content, String buttonText) {
        // The null cancel text leaves out the left button, so only the confirm button appears.
        return new DialogBuilder(context, title, content, null, buttonText);
    }
}

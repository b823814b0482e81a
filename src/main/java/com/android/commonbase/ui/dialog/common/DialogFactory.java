/*
 * Creates this package's dialogs for one context, choosing the button texts, the loading flag and
 * whether cancelling is allowed; callers attach listeners and then call showDialog.
 */
package com.android.commonbase.ui.dialog.common;

import android.content.Context;

/**
 * Builds the dialogs of this package. Each is returned unshown.
 */
public class DialogFactory {
    private final Context context;

    public DialogFactory(Context context) {
        this.context = context;
    }

    public DialogBuilder createSingleButtonDialog(String title, String content, String buttonText) {
        // The text goes in the first slot, so the lone button is the left, negative one and its
        // taps reach the first-button listener.
        return new DialogBuilder(context, title, content, buttonText, null, false);
    }

    public DialogBuilder createTwoButtonDialog(String title, String content, String firstText, String secondText) {
        return new DialogBuilder(context, title, content, firstText, secondText, false);
    }

    /**
     * A message without buttons; a tap outside or the back key closes it.
     */
    public DialogBuilder createMessageDialog(String content) {
        return new DialogBuilder(context, null, content, null, null, false).cancelable(true);
    }

    /**
     * A spinner with the message. It has no button, so the back key may close it.
     */
    public DialogBuilder createLoadingDialog(String content) {
        return new DialogBuilder(context, null, content, null, null, true).cancelable(true);
    }
}

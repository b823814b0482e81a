/*
 * Has a single method, so callers may pass a lambda.
 */
package com.android.commonbase.common.ui.dialog.callback;

/**
 * Told when the button of a result dialog is tapped.
 */
public interface DialogCallback {
    void onConfirm();
}

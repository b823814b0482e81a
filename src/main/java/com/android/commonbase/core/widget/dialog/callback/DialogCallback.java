/*
 * Single-method callback for a dialog going away; it takes no arguments.
 */
package com.android.commonbase.core.widget.dialog.callback;

/**
 * Told when a result dialog goes away, whichever way it was closed.
 */
public interface DialogCallback {
    void onDismiss();
}

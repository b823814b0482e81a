/*
 * Wraps a platform AlertDialog whose settings are gathered by chainable setters and applied only
 * when show() runs. show() builds a fresh dialog and adds only the buttons that have text. Once
 * the dialog is shown, it replaces each button's click handling so that a tap goes through
 * dispatchClick instead of closing the dialog. dispatchClick picks the listener by which (0
 * cancel, 1 confirm) and hands it a new DialogHolder that points back here. Subclasses change the
 * content, the click routing and the dismissal hook by overriding createContentView, dispatchClick
 * and onDismissed.
 */
package com.android.commonbase.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message dialog with up to two buttons: cancel on the left, confirm on the right. A button
 * whose text is empty is left out. The dialog variants of the other packages extend this one.
 *
 * A tap on a button goes to that button's listener, which closes the dialog through its holder
 * when it wants to; a button without a listener just closes the dialog.
 */
public class DialogBuilder {
    /** The which of the cancel (left, first) button. */
    protected static final int BUTTON_CANCEL = 0;
    /** The which of the confirm (right, second) button. */
    protected static final int BUTTON_CONFIRM = 1;

    protected final Context context;
    private final String title;
    protected final String content;
    private String cancelText;
    private final String confirmText;
    private boolean contentCenter;
    /**
     * Default true: the back key and taps outside close the dialog unless a caller or subclass
     * turns this off before show().
     */
    private boolean cancelable = true;
    private DialogConfirmListener confirmListener;
    private DialogConfirmListener cancelListener;
    /**
     * Set by show() and replaced on each later call; it is null until the first show, which
     * dismiss and isShowing check for.
     */
    private AlertDialog dialog;

    public DialogBuilder(Context context, String title, String content, String cancelText, String confirmText) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public DialogBuilder setSingleButton() {
        // Clearing the text is enough, because show() skips a button whose text is null or empty.
        cancelText = null;
        return this;
    }

    public DialogBuilder setContentCenter(boolean center) {
        contentCenter = center;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setConfirmListener(DialogConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    public DialogBuilder setOnConfirmListener(DialogConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public DialogBuilder setCancelListener(DialogConfirmListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Builds the dialog and shows it. Call it on the UI thread.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        View contentView = createContentView();
        if (contentView != null) {
            builder.setView(contentView);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            // The null listener only holds the place; the real handler is attached in bindButton
            // once the dialog is shown.
            builder.setNegativeButton(cancelText, null);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, null);
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        // Follows cancelable, so an outside tap and the back key are allowed or refused together.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDismissed(dialogInterface);
            }
        });
        dialog.show();
        // The buttons exist only once the dialog is shown. Their own listeners replace the
        // default ones, which would always close the dialog.
        bindButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), BUTTON_CANCEL);
        bindButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), BUTTON_CONFIRM);
    }

    private void bindButton(Button button, final int which) {
        // getButton returns null for a button that was never added, for example the cancel button
        // when cancelText is empty.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(which);
                }
            });
        }
    }

    public void dismiss() {
        // Does nothing before show() or once the dialog is gone, so a listener may call it more
        // than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The view under the title: the content text, or nothing when it is empty.
     */
    protected View createContentView() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        TextView textView = new TextView(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding / 2);
        textView.setTextSize(16);
        textView.setGravity(contentCenter ? Gravity.CENTER : Gravity.START);
        textView.setText(content);
        return textView;
    }

    /**
     * Variants with listeners of their own override this and fall back to super when they have
     * none for the button.
     */
    protected void dispatchClick(int which) {
        // Any which other than BUTTON_CONFIRM goes to the cancel listener. With Cancel and OK, a
        // tap on OK gives which 1 and confirmListener, and a tap on Cancel gives which 0 and
        // cancelListener.
        DialogConfirmListener listener = which == BUTTON_CONFIRM ? confirmListener : cancelListener;
        if (listener == null) {
            // With no listener, the button works as a plain close button.
            dismiss();
            return;
        }
        DialogHolder holder = new DialogHolder(this);
        listener.onConfirm(which, holder);
        // Both callbacks run in this order with the same holder, so a listener that overrides both
        // acts twice per tap.
        listener.onButtonClick(which, holder);
    }

    /**
     * Runs after the dialog has gone away, however it was closed.
     */
    protected void onDismissed(DialogInterface dialogInterface) {
    }

    /**
     * Button listener. Callers override one of the two methods; both are called for every tap.
     */
    public abstract static class DialogConfirmListener {
        public void onConfirm(int which, DialogHolder holder) {
        }

        public void onButtonClick(int which, DialogHolder holder) {
        }
    }
}

/*
 * Extends the shared dialog with first-button and second-button listeners of this package's own
 * interface, and a loading layout chosen by a flag fixed at construction. The constructor is
 * package-private, so only classes of this package, such as DialogFactory, create it. It turns
 * cancelling off, so the factory's message and loading dialogs turn it back on. A button tap goes
 * to firstListener or secondListener and falls back to the base class's routing when that one is
 * unset.
 */
package com.android.commonbase.ui.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog that DialogFactory builds: the shared dialog with a first (left) and a second (right)
 * button, or a spinner with a message when it is a loading dialog. It cannot be cancelled unless
 * cancelable(true) is called.
 */
public class DialogBuilder extends com.android.commonbase.core.widget.dialog.DialogBuilder {
    private final boolean loading;
    /**
     * DialogConfirmListener here means the nested interface below, which hides the base class's
     * abstract class of the same name.
     */
    private DialogConfirmListener firstListener;
    private DialogConfirmListener secondListener;

    DialogBuilder(Context context, String title, String content, String firstText, String secondText, boolean loading) {
        super(context, title, content, firstText, secondText);
        this.loading = loading;
        setCancelable(false);
    }

    public DialogBuilder setFirstButtonListener(DialogConfirmListener listener) {
        firstListener = listener;
        return this;
    }

    public DialogBuilder setSecondButtonListener(DialogConfirmListener listener) {
        secondListener = listener;
        return this;
    }

    public DialogBuilder cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected View createContentView() {
        if (!loading) {
            return super.createContentView();
        }
        // The loading layout puts the spinner and the message side by side, with the message
        // padded away from the spinner.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(content);
        layout.addView(textView);
        return layout;
    }

    @Override
    protected void dispatchClick(int which) {
        // The first text is stored as the base class's cancel text, so the first button is the
        // negative one and its taps arrive with which 0.
        DialogConfirmListener listener = which == BUTTON_CANCEL ? firstListener : secondListener;
        if (listener == null) {
            super.dispatchClick(which);
            return;
        }
        listener.onClick(which, new DialogHolder(this));
    }

    /**
     * dialogIndex is 0 for the first button and 1 for the second.
     */
    public interface DialogConfirmListener {
        void onClick(int dialogIndex, DialogHolder holder);
    }
}

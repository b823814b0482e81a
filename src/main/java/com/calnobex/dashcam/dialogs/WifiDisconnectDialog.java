/*
 * Shows a Wi-Fi disconnect notice with a caller-supplied title and content. Both the OK text and
 * the content text are clickable. Every click dismisses the dialog first and then notifies the
 * WifiDisconnectListener, if one is set. Touches that no view consumes also dismiss the dialog.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samomo.dashcam.R;

public class WifiDisconnectDialog extends Dialog implements View.OnClickListener {
    private WifiDisconnectListener listener;

    public WifiDisconnectDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_wifi_disconnect);
        findViewById(R.id.okTv).setOnClickListener(this);
        // The content text gets its own callback, so tapping the message can lead somewhere other
        // than OK does.
        findViewById(R.id.contentTv).setOnClickListener(this);
    }

    public void setListener(WifiDisconnectListener listener) {
        this.listener = listener;
    }

    /**
     * The layout is set in the constructor, so the text can be set before or after show.
     */
    public void setTitleAndContent(String title, String content) {
        TextView titleTextView = findViewById(R.id.titleTv);
        TextView contentTextView = findViewById(R.id.contentTv);
        titleTextView.setText(title);
        contentTextView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the switch, so a click always closes the dialog, with or without
        // a listener.
        dismiss();
        switch (v.getId()) {
            case R.id.contentTv:
                if (listener != null) {
                    listener.onContentClick();
                }
                break;
            case R.id.okTv:
                if (listener != null) {
                    listener.onOkClick();
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses on any touch that no view inside consumes, such as a tap outside the text
        // views.
        dismiss();
        return super.onTouchEvent(event);
    }

    public interface WifiDisconnectListener {
        void onContentClick();

        void onOkClick();
    }
}

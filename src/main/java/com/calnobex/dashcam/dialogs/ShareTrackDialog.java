/*
 * Offers two ways to share a track: as a file, or as a picture. Every button click or unhandled
 * touch dismisses the dialog, and a button click then notifies the ShareListener, if one is set.
 * setShareEnabled can only turn the picture button off, greying it out; passing true changes
 * nothing.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.samomo.dashcam.R;

public class ShareTrackDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootLayout;
    private Button shareButton;
    private Button sharePictureButton;
    private ShareListener listener;

    /**
     * Views are bound in the constructor, so setShareEnabled and setListener can be called before
     * show.
     */
    public ShareTrackDialog(Context context) {
        super(context, R.style.MyFullDialog);
        setContentView(R.layout.dialog_trackshare);
        this.context = context;
        rootLayout = findViewById(R.id.trackshare_rl);
        shareButton = findViewById(R.id.shartpath_btn);
        sharePictureButton = findViewById(R.id.shartpathiv_btn);
        shareButton.setOnClickListener(this);
        sharePictureButton.setOnClickListener(this);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareEnabled(boolean enable) {
        // One-way: once disabled, the picture button stays disabled for the rest of this dialog's
        // life.
        if (!enable) {
            sharePictureButton.setEnabled(false);
            sharePictureButton.setBackgroundResource(R.drawable.sel_shape_btn_unuse);
            sharePictureButton.setTextColor(context.getResources().getColor(R.color.color_white_unuse));

        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.shartpath_btn:
                if (listener != null) {
                    listener.onShareFile();
                }
                break;
            case R.id.shartpathiv_btn:
                if (listener != null) {
                    listener.onSharePicture();
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view in the window consumed, so tapping
        // outside the buttons closes the dialog.
        dismiss();
        return super.onTouchEvent(event);
    }

    public interface ShareListener {
        void onShareFile();

        void onSharePicture();
    }
}

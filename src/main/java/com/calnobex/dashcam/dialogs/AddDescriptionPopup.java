/*
 * Shows a full-width popup with three rows, a travel picture source, the phone album and cancel,
 * and reports the chosen source to a DescriptionListener. The travel picture row can be disabled
 * at construction, which greys its label and makes taps on it do nothing.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samomo.dashcam.R;

public class AddDescriptionPopup extends BasePopup implements View.OnClickListener {

    private DescriptionListener listener;

    private View contentView;
    private TextView pictureText;

    private boolean travelPictureEnabled;

    public AddDescriptionPopup(Activity context, boolean enabled) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_pop_add_description, null);

        pictureText = contentView.findViewById(R.id.trivel_picture_tv);
        contentView.findViewById(R.id.travle_picture_ll).setOnClickListener(this);
        contentView.findViewById(R.id.phone_album_ll).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_ll).setOnClickListener(this);
        this.travelPictureEnabled = enabled;

        // Only the label color changes; the row stays clickable, and onClick ignores it when
        // disabled.
        pictureText.setTextColor(context.getResources().getColor(enabled ? R.color.color_white : R.color.color_gray));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        update();
    }

    public void setListener(DescriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.travle_picture_ll:
                // Without a listener, or when disabled, the popup stays open. When it does act,
                // dismiss runs before the callback, as it does for the album row.
                if (listener != null && travelPictureEnabled) {
                    dismiss();
                    listener.onTravelPictureClick();
                }
                break;
            case R.id.phone_album_ll:
                // The album row always closes the popup, even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onPhoneAlbumClick();
                }
                break;
            case R.id.cancel_ll:
                dismiss();
                break;
        }
    }

    public interface DescriptionListener {
        void onTravelPictureClick();

        void onPhoneAlbumClick();
    }
}

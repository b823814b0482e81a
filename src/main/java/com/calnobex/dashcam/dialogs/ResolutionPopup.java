/*
 * Shows a full-width popup offering three resolution sizes plus cancel, and reports the chosen one
 * to a ResolutionListener as an index. The caller can fill in each size's label through
 * setSizeTexts.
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

public class ResolutionPopup extends BasePopup implements View.OnClickListener {

    private View rootView;

    private ResolutionListener listener;

    private TextView originalSizeText;
    private TextView mediumSizeText;
    private TextView lowSizeText;

    public ResolutionPopup(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_pop_video_resolution, null);

        originalSizeText = rootView.findViewById(R.id.tv_original_size);
        mediumSizeText = rootView.findViewById(R.id.tv_medium_size);
        lowSizeText = rootView.findViewById(R.id.tv_low_size);
        rootView.findViewById(R.id.ll_original).setOnClickListener(this);
        rootView.findViewById(R.id.ll_medium).setOnClickListener(this);
        rootView.findViewById(R.id.ll_low).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_ll).setOnClickListener(this);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        update();
    }

    public void setListener(ResolutionListener listener) {
        this.listener = listener;
    }

    /**
     * Each non-null size replaces its row's text with the common_about string, a colon and the
     * size; for example, "25MB" shows as that prefix followed by ":25MB". A null size leaves the
     * row's current text untouched, so the labels can be filled one at a time.
     */
    public void setSizeTexts(String originalSize, String mediumSize, String lowSize) {
        String content;

        if (originalSize != null) {
            content = activity.getResources().getString(R.string.common_about) + ":" + originalSize;
            originalSizeText.setText(content);
        }
        if (mediumSize != null) {
            content = activity.getResources().getString(R.string.common_about) + ":" + mediumSize;
            mediumSizeText.setText(content);
        }
        if (lowSize != null) {
            content = activity.getResources().getString(R.string.common_about) + ":" + lowSize;
            lowSizeText.setText(content);
        }

    }

    @Override
    public void onClick(View view) {
        // Dismisses before looking at the view, so every tap closes the popup. This includes
        // cancel, which has no case of its own, and taps made when no listener is set.
        dismiss();
        int id = view.getId();
        switch (id) {
            case R.id.ll_original:
                if (listener != null) {
                    // Index 0 is the original size, 1 is medium and 2 is low, in the order of the
                    // rows.
                    listener.onResolutionSelected(0);
                }
                break;
            case R.id.ll_medium:
                if (listener != null) {
                    listener.onResolutionSelected(1);
                }
                break;
            case R.id.ll_low:
                if (listener != null) {
                    listener.onResolutionSelected(2);
                }
                break;
        }
    }

    /**
     * Receives the index of the chosen row; it is not called on cancel.
     */
    public interface ResolutionListener {
        void onResolutionSelected(int index);
    }
}

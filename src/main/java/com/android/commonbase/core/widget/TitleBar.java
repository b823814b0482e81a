package com.android.commonbase.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar: a left button, the title and a right button. The right button is hidden
 * until it gets an icon.
 */
public class TitleBar extends LinearLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        addView(leftView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new ImageView(context);
        rightView.setScaleType(ImageView.ScaleType.CENTER);
        rightView.setVisibility(INVISIBLE);
        addView(rightView, new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftIcon(Drawable icon) {
        leftView.setImageDrawable(icon);
    }

    public void setLeftImage(Drawable icon) {
        setLeftIcon(icon);
    }

    /**
     * A null icon hides the right button.
     */
    public void setRightIcon(Drawable icon) {
        rightView.setImageDrawable(icon);
        rightView.setVisibility(icon != null ? VISIBLE : INVISIBLE);
    }

    public void setRightImage(Drawable icon) {
        setRightIcon(icon);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}

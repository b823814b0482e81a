/*
 * Builds a horizontal bar in code, without a layout file: a fixed square click area on each side
 * and a title that takes the width between them. The constructor creates the views from left to
 * right, since addView appends, and gives them resource ids so pages can find them or tell clicks
 * apart. The setters only change the views held in fields. The right area's visibility follows its
 * icon unless a page sets it directly.
 */
package com.android.commonbase.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samomo.dashcam.R;

/**
 * A page's title bar: a left button, the title and a right button. The right button is hidden
 * until it gets an icon. Its views carry the ids pages look for: ll_title_left (left click area)
 * holding iv_title_left, tv_title, and ll_title_right (right click area) holding iv_title_right;
 * the listeners go on the click areas, so a click arrives with the area's id.
 */
public class TitleBar extends LinearLayout {
    private final LinearLayout leftArea;
    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout rightArea;
    private final ImageView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp turned into pixels with the screen density: at density 3.0 each button area is 144
        // px square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        leftArea = new LinearLayout(context);
        leftArea.setId(R.id.ll_title_left);
        leftView = new ImageView(context);
        leftView.setId(R.id.iv_title_left);
        addButton(leftArea, leftView, size);
        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the width the two buttons leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightArea = new LinearLayout(context);
        rightArea.setId(R.id.ll_title_right);
        rightView = new ImageView(context);
        rightView.setId(R.id.iv_title_right);
        addButton(rightArea, rightView, size);
        // INVISIBLE rather than GONE keeps the right area's space, so the title stays centred when
        // there is no right button.
        rightArea.setVisibility(INVISIBLE);
    }

    private void addButton(LinearLayout area, ImageView icon, int size) {
        area.setGravity(Gravity.CENTER);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // The icon is as big as its area, and ScaleType.CENTER draws the drawable unscaled in the
        // middle.
        area.addView(icon, new LayoutParams(size, size));
        addView(area, new LayoutParams(size, size));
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
        // setRightVisibility can override this later, and the next setRightIcon call overrides
        // that again.
        rightArea.setVisibility(icon != null ? VISIBLE : INVISIBLE);
    }

    public void setRightImage(Drawable icon) {
        setRightIcon(icon);
    }

    public void setRightVisibility(int visibility) {
        rightArea.setVisibility(visibility);
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftArea.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        rightArea.setOnClickListener(listener);
    }
}

/*
 * A TextView set up for tips: it reads singleLine from the layout attributes, defaulting to one
 * line, and sets an endlessly repeating marquee, which Android runs only for views that report
 * focus.
 */
package com.calnobex.dashcam.Utils.Views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line tip that scrolls (marquee) when it is longer than the screen, or a tip that wraps
 * when its layout sets android:singleLine to false. It counts as focused so that the marquee runs
 * without the view taking focus.
 */
public class TipTextView extends TextView {

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no attributes the view is single-line; otherwise the layout's singleLine value
        // applies, and it counts as true when absent.
        setSingleLine(attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "singleLine", true));
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus lets the marquee run while real focus stays elsewhere.
        return true;
    }

    /**
     * Implemented by screens that react when their tip is shown or hidden.
     */
    public interface TipClickListener {
        void onTipToggled(boolean visibility);
    }
}

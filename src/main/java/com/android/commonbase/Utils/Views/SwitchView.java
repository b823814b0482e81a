/*
 * Maps "opened" onto the switch's checked state.
 */
package com.android.commonbase.Utils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. A tap flips it before the click listener runs, so the listener reads the new
 * state from isOpened().
 */
public class SwitchView extends Switch {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return isChecked();
    }

    public void setOpened(boolean opened) {
        // setChecked notifies the OnCheckedChangeListener when the state changes, so setting it
        // from code fires that listener too, but not the click listener.
        setChecked(opened);
    }
}

/*
 * Adapts ClearEditTextHelper to listeners with an onTextChange method: its setter wraps the given
 * listener in the base type and hands that to the base, whose watcher then calls through.
 */
package com.calnobex.dashcam.Utils.Views;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * ClearEditTextHelper for callers whose text listener is named onTextChange.
 */
public class EditTextClearHelper extends ClearEditTextHelper {

    public EditTextClearHelper(EditText editText, ImageView clearIcon) {
        super(editText, clearIcon);
    }

    /**
     * This overloads rather than overrides the base setter, since the parameter type differs; the
     * base's own setter stays callable.
     */
    public void setOnTextChangeListener(final OnTextChangeListener listener) {
        super.setOnTextChangeListener(new ClearEditTextHelper.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                listener.onTextChange(text);
            }
        });
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}

/*
 * Links an EditText to a clear icon and two optional listeners. The constructor sets the icon's
 * first state, makes a tap on the icon empty the field, and installs a text watcher and a focus
 * listener. Both of these read the listener fields at event time, so listeners may be set or
 * replaced after construction.
 */
package com.calnobex.dashcam.Utils.Views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Gives an input field a clear icon: the icon shows while the field has text and empties it when
 * tapped. Listeners hear of each change of the text and of the field's focus.
 */
public class ClearEditTextHelper {
    private final EditText editText;
    private OnTextChangeListener textListener;
    private OnFocusChangeListener focusListener;

    public ClearEditTextHelper(EditText editText, final ImageView clearIcon) {
        this.editText = editText;
        // The watcher fires only on later changes, so the icon's state for text already present is
        // set here; INVISIBLE rather than GONE keeps the icon's space, so the layout does not
        // shift.
        clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs afterTextChanged, which hides the icon and reports the
                // now empty text to the text listener.
                ClearEditTextHelper.this.editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (textListener != null) {
                    textListener.onTextChanged(s.toString());
                }
            }
        });
        // An EditText keeps a single focus listener, so this replaces any that was set on the
        // field before the helper was built. The text passed along is the field's content at the
        // moment focus changes.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChanged(ClearEditTextHelper.this.editText.getText().toString(), hasFocus);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(String text, boolean hasFocus);
    }
}

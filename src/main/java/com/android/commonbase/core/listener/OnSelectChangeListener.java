/*
 * Gets the position only, not whether that item is now checked.
 */
package com.android.commonbase.core.listener;

/**
 * Told which item was checked or unchecked.
 */
public interface OnSelectChangeListener {
    void onSelectChanged(int position);
}

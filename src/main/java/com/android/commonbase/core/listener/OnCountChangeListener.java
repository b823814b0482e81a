/*
 * count is the total after the change, not the difference.
 */
package com.android.commonbase.core.listener;

/**
 * Told how many items are selected after the selection changed.
 */
public interface OnCountChangeListener {
    void onCountChanged(int count);
}

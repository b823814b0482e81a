/*
 * Reports a selection count rather than a clicked view.
 */
package com.android.commonbase.core.listener;

/**
 * Told how many rows are selected after an edit-mode selection changed.
 */
public interface ViewClickListener {
    void onSelectionChanged(int count);
}

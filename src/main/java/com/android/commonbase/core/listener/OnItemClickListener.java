/*
 * Receives the tapped view and the position of its row.
 */
package com.android.commonbase.core.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}

/*
 * Base adapter that keeps the context and one row-tap listener for subclasses, which bind the rows
 * and report taps through that listener.
 */
package com.android.commonbase.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;

/**
 * A RecyclerView adapter whose rows report taps to one item-click listener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    /**
     * Null until setOnItemClickListener is called; a later call replaces the listener.
     */
    protected OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}

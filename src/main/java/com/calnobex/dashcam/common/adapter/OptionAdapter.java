/*
 * Binds a list of labels to item_choose_option rows and marks the row whose position equals
 * selected. Clicks go straight to the listener, and the adapter never changes selected itself. To
 * move the mark, the page calls setSelected or setSelectedPosition and then refresh.
 */
package com.calnobex.dashcam.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * The rows of a setting page: one label each, with a check mark on the selected row. A tap goes to
 * the listener with the row's position; the mark moves only when the page says so.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {
    private final Context context;
    private final List<String> labels;
    /**
     * A row position; a value outside the list marks no row.
     */
    private int selected;
    private OnItemClickListener listener;

    public OptionAdapter(Context context, List<String> labels, int selected) {
        this.context = context;
        this.labels = labels;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the position; nothing is redrawn until refresh.
     */
    public void setSelected(int position) {
        selected = position;
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    public void refresh() {
        // Rebinds every row, which is how a new selected value reaches the check marks.
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.nameView.setText(labels.get(position));
        holder.checkView.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        // The click listener is set on each bind and reads holder.getAdapterPosition() when
        // tapped, so the reported position follows any shift since binding.
        // RecyclerView.NO_POSITION (-1) is returned while the row is being removed or the data is
        // pending a layout.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return labels == null ? 0 : labels.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView checkView;

        OptionHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_option_name);
            checkView = itemView.findViewById(R.id.tv_option_check);
        }
    }
}

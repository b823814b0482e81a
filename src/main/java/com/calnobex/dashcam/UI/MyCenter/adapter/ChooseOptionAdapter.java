/*
 * Shows option names in a RecyclerView with a check mark beside the selected index; setData
 * replaces the names and the selection together and redraws every row. A tap reports the row's
 * current adapter position to the listener. The adapter never moves the check mark itself, so the
 * listener must call setData again.
 */
package com.calnobex.dashcam.UI.MyCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of names with a check mark on the selected one (the language and unit pickers).
 */
public class ChooseOptionAdapter extends RecyclerView.Adapter<ChooseOptionAdapter.OptionHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    private List<String> names = new ArrayList<>();
    /**
     * -1 checks no row until setData is called; any index outside the list also shows no check.
     */
    private int selected = -1;

    public ChooseOptionAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<String> names, int selected) {
        this.names = names;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.nameView.setText(names.get(position));
        // INVISIBLE rather than GONE keeps the mark's space, so the names line up whether or not a
        // row is checked.
        holder.checkView.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than the bound position, so it
                // stays correct after the list shifts.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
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

/*
 * Lists countries as name and dialling code, reusing the option row layout, and checks every
 * country whose code equals the selected one. setSelectedCountry only stores the code and does not
 * redraw, so call it before setData, which does. A tap passes the row's adapter position to the
 * listener, if one is set, and getItem lets the listener look the country up.
 */
package com.calnobex.dashcam.UI.MyCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.Bean.APP.Country;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their dialling codes; those with the current code carry a check mark.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {
    private final Context context;
    private List<Country> countries = new ArrayList<>();
    /**
     * Compared with equals against each country's code; null checks no row, and if several
     * countries share the code, all of them are checked.
     */
    private String selectedCode;
    private OnItemClickListener listener;

    public CountryAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedCountry(String code) {
        selectedCode = code;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final CountryHolder holder, int position) {
        Country country = countries.get(position);
        // The row text is the name, two spaces, then the code.
        holder.nameView.setText(country.name + "  " + country.code);
        holder.checkView.setVisibility(country.code.equals(selectedCode) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView checkView;

        CountryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_option_name);
            checkView = itemView.findViewById(R.id.tv_option_check);
        }
    }
}

/*
 * Lists DeviceInfoBean rows in a RecyclerView and marks one of them through the item view's
 * selected state. Each row shows a display name and a model code, and either may be blank.
 * setDevices replaces the list and resets the selection to index 0 but does not redraw, so the
 * caller must call notifyDataSetChanged after it. A tap stores the row's current adapter position,
 * redraws every row so the old mark clears, and then passes that position to the listener.
 */
package com.calnobex.dashcam.UI.MyCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashcams offered for a warranty extension, one row each with its name and model code. One
 * row is selected (the view's selected state), the first after setDevices and then the last one
 * tapped.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceHolder> {
    private final Context context;
    private OnItemClickListener listener;
    /**
     * Never null, because setDevices swaps a null argument for an empty list, so getItemCount and
     * binding can always read it.
     */
    private List<DeviceInfoBean> devices = new ArrayList<>();
    /**
     * Index into devices of the marked row. It is set to 0 even for an empty list; in that case no
     * row matches and nothing is marked.
     */
    private int selected;

    /**
     * The activity and the list view are those of the page that shows the rows.
     */
    public DeviceListAdapter(Context context, Activity activity, RecyclerView recyclerView) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these devices with the first one selected; the caller notifies the change.
     */
    public void setDevices(List<DeviceInfoBean> devices) {
        // The caller's list is kept by reference and not copied, so changes the caller makes later
        // show on the next bind.
        this.devices = devices != null ? devices : new ArrayList<DeviceInfoBean>();
        selected = 0;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_extension_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceHolder holder, int position) {
        DeviceInfoBean device = devices.get(position);
        // A missing firmware or settings bean yields "" instead of failing, so a device with
        // neither shows two empty texts.
        String model = device.getFWInfoBean() != null ? device.getFWInfoBean().getFirmDeviceNum() : "";
        String name = device.getDeviceSetInfoBean() != null ? device.getDeviceSetInfoBean().getDeviceName() : "";
        // The name falls back to the model code when empty; for example, name "" and model "X1"
        // show "X1" on both lines.
        holder.nameView.setText(TextUtils.isEmpty(name) ? model : name);
        holder.modelView.setText(model);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, because
                // rows may have moved since binding.
                selected = holder.getAdapterPosition();
                // Only the new index is known and the previously marked row is not tracked, so
                // every row is redrawn to clear the old mark.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView modelView;

        DeviceHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_extension_device_name);
            modelView = itemView.findViewById(R.id.tv_extension_device_model);
        }
    }
}

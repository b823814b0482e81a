/*
 * Shows TrackBean rows and keeps the edit-mode selection as a map from file name to bean. Outside
 * edit mode, a tap goes to the base class's itemClickListener with the row's position. In edit
 * mode, a tap toggles the row's entry in the map and reports the new count to the selection
 * listener. setData, setEditMode and setAllSelected rebuild or clear the map and redraw every row.
 * updateTrack replaces matching rows one by one. A row's check mark shows only in edit mode and
 * reflects whether its file name is in the map.
 */
package com.calnobex.dashcam.UI.MyCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.adapter.BaseRecyclerAdapter;
import com.android.commonbase.core.listener.ViewClickListener;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trips, one row each: start time, from and to, distance and duration. In edit mode a tap
 * selects or unselects the row (selection keyed by file name) instead of reporting it.
 */
public class TrackAdapter extends BaseRecyclerAdapter<TrackAdapter.TrackHolder> {
    /**
     * The caller's list is held by reference, so updateTrack's set also changes that list.
     */
    private List<TrackBean> tracks = new ArrayList<>();
    /**
     * Keyed by getFileName, so two trips that share a file name count as a single selection.
     * LinkedHashMap keeps entries in the order they were added.
     */
    private final Map<String, TrackBean> selected = new LinkedHashMap<>();
    private boolean editMode;
    /**
     * Told only about taps in edit mode, and gets the selection size rather than a position.
     */
    private ViewClickListener selectionListener;

    public TrackAdapter(Context context) {
        super(context);
    }

    public void setOnSelectionChangeListener(ViewClickListener listener) {
        selectionListener = listener;
    }

    /**
     * Shows these trips; selected ones that are gone are unselected.
     */
    public void setData(List<TrackBean> list) {
        tracks = list != null ? list : new ArrayList<TrackBean>();
        // A fresh map is built from the new list so the kept entries point at the new beans, in
        // the new list's order. Example: with {a, b} selected and a new list [b, c], the selection
        // becomes {b}.
        Map<String, TrackBean> kept = new LinkedHashMap<>();
        for (TrackBean track : tracks) {
            if (selected.containsKey(track.getFileName())) {
                kept.put(track.getFileName(), track);
            }
        }
        selected.clear();
        selected.putAll(kept);
        notifyDataSetChanged();
    }

    /**
     * Replaces the row of the same trip (file name), e.g. once its addresses are known.
     */
    public void updateTrack(TrackBean track) {
        // The whole list is scanned, so every row with a matching file name is replaced and
        // redrawn; if nothing matches, nothing changes.
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getFileName().equals(track.getFileName())) {
                tracks.set(i, track);
                notifyItemChanged(i);
            }
        }
    }

    public TrackBean getItem(int position) {
        return tracks.get(position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaving edit mode unselects everything.
     */
    public void setEditMode(boolean editMode) {
        // Entering edit mode keeps any existing selection; only leaving it clears the map. Either
        // way all rows redraw to show or hide the check marks.
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /** The selected trips by file name. */
    public Map<String, TrackBean> getSelectedMap() {
        // Returns the live map, not a copy, so a caller's changes alter the selection without
        // redrawing any rows.
        return selected;
    }

    public boolean isAllSelected() {
        // An empty list is never all selected, even though both sizes would be 0.
        return !tracks.isEmpty() && selected.size() == tracks.size();
    }

    public void setAllSelected(boolean all) {
        // The map is cleared first, so false leaves nothing selected and true rebuilds it from the
        // current list without stale keys. The selection listener is not called here.
        selected.clear();
        if (all) {
            for (TrackBean track : tracks) {
                selected.put(track.getFileName(), track);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(context).inflate(R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrackHolder holder, int position) {
        TrackBean track = tracks.get(position);
        holder.dateView.setText(track.getStartTimeMin());
        holder.routeView.setText(context.getString(R.string.track_from_to, track.getStartAddressFilter(), track.getEndAddressFilter()));
        // The distance comes from TrackBean.formatDistance, then two spaces, then the total time
        // with "min" removed and the localized minute unit appended. For example, "35min" becomes
        // "35" plus that unit.
        holder.infoView.setText(TrackBean.formatDistance(track.getDistance()) + "  "
                + track.getTotalTime().replace("min", "") + context.getString(R.string.common_minute_min));
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(selected.containsKey(track.getFileName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is no longer in the adapter's data, so the tap is
                // ignored.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                if (editMode) {
                    TrackBean tapped = tracks.get(at);
                    // remove returns null when the name was not selected, so a single lookup both
                    // unselects a selected row and tells when the row must be added instead.
                    if (selected.remove(tapped.getFileName()) == null) {
                        selected.put(tapped.getFileName(), tapped);
                    }
                    // Only this row redraws, because no other row's check mark changes.
                    notifyItemChanged(at);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selected.size());
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    static class TrackHolder extends RecyclerView.ViewHolder {
        final ImageView checkView;
        final TextView dateView;
        final TextView routeView;
        final TextView infoView;

        TrackHolder(View view) {
            super(view);
            checkView = view.findViewById(R.id.iv_track_check);
            dateView = view.findViewById(R.id.tv_track_date);
            routeView = view.findViewById(R.id.tv_track_route);
            infoView = view.findViewById(R.id.tv_track_info);
        }
    }
}

/*
 * Builds the road book's body in code. The constructor inflates the layout into this view,
 * setTrack fills in the summary and draws the route once the map is ready, and showRows rebuilds
 * one row per photo from the list it holds. That list is the caller's own, so removals here change
 * it. While editing, descriptions live in the EditTexts and reach the photos only through
 * collectDescriptions, which setEditable, removal and the callers run before any rebuild.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.calnobex.dashcam.helper.MapRouteUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A road book as it reads: the trip on a map with its date, distance, duration and ends, then
 * its photos, each with its description. Editable, the descriptions are text fields and each
 * photo has a remove button.
 */
public class RoadBookDetailView extends LinearLayout {
    private final MapView mapView;
    private final TextView summaryView;
    private final LinearLayout rows;
    /**
     * Never null; the caller's list is kept by reference, not copied.
     */
    private List<ResourceBean> resources = new ArrayList<>();
    private boolean editable;
    private OnItemClickListener itemClickListener;

    public RoadBookDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_roadbook_detail, this, true);
        mapView = findViewById(R.id.mapview_roadbook);
        summaryView = findViewById(R.id.tv_roadbook_summary);
        rows = findViewById(R.id.ll_roadbook_rows);
    }

    /**
     * Shows the trip and draws its route from its track file; onRouteDrawn (may be null) runs
     * once the route is on the map.
     */
    public void setTrack(final TrackBean track, final Runnable onRouteDrawn) {
        // The duration keeps only the digits of getTotalTime's text before the minute unit is
        // added; for example, "42 min" becomes 42.
        summaryView.setText(getContext().getString(R.string.roadbook_summary, track.getStartTimeMin(),
                TrackBean.formatDistance(track.getDistance()),
                String.valueOf(track.getTotalTime()).replaceAll("[^0-9]", "") + getContext().getString(R.string.common_minute_min),
                track.getStartAddressFilter(), track.getEndAddressFilter()));
        // MapView draws nothing until its onCreate and onResume are called, so they are called
        // here before the map is requested.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                List<LatLng> points = new ArrayList<>();
                List<Double> bearings = new ArrayList<>();
                // Without a track file the lists stay empty, and the route is drawn from them as
                // they are.
                if (!TextUtils.isEmpty(track.getOriginalUrlLocal())) {
                    // readRoute fills points and bearings in place.
                    MapRouteUtils.readRoute(track.getOriginalUrlLocal(), points, bearings);
                }
                // Clearing first keeps a repeated setTrack from stacking routes.
                googleMap.clear();
                MapRouteUtils.drawRoute(googleMap, track, points, bearings);
                if (onRouteDrawn != null) {
                    onRouteDrawn.run();
                }
            }
        });
    }

    public void setEditable(boolean editable) {
        // Collected before the flag changes, because collectDescriptions does nothing once
        // editable is false.
        collectDescriptions();
        this.editable = editable;
        showRows();
    }

    public void setResourceList(List<ResourceBean> resources) {
        this.resources = resources != null ? resources : new ArrayList<ResourceBean>();
        showRows();
    }

    /**
     * A tap on a photo row; position is the photo's index.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Writes what the description fields hold into the photos (editable only).
     */
    public void collectDescriptions() {
        if (!editable) {
            return;
        }
        // Row i belongs to photo i, as showRows adds them in order; the double bound stops at the
        // shorter of the two.
        for (int i = 0; i < rows.getChildCount() && i < resources.size(); i++) {
            EditText field = rows.getChildAt(i).findViewById(R.id.et_roadbook_description);
            resources.get(i).setDescription(field.getText().toString().trim());
        }
    }

    private void showRows() {
        // Every row is rebuilt, so any text not yet collected is lost.
        rows.removeAllViews();
        for (int i = 0; i < resources.size(); i++) {
            // Captured per row; after a removal showRows rebuilds all rows, so each index is fresh
            // again.
            final int position = i;
            ResourceBean resource = resources.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_roadbook_photo, rows, false);
            ImageLoader2.loadImage(getContext(), resource.getOriginalUrlLocal(), (ImageView) row.findViewById(R.id.iv_roadbook_photo));
            TextView text = row.findViewById(R.id.tv_roadbook_description);
            EditText field = row.findViewById(R.id.et_roadbook_description);
            text.setText(resource.getDescription());
            field.setText(resource.getDescription());
            // Read-only rows hide the text when the description is empty.
            text.setVisibility(editable ? GONE : (TextUtils.isEmpty(resource.getDescription()) ? GONE : VISIBLE));
            field.setVisibility(editable ? VISIBLE : GONE);
            View remove = row.findViewById(R.id.iv_roadbook_remove);
            remove.setVisibility(editable ? VISIBLE : GONE);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Descriptions are saved before removing. For example, with three photos,
                    // removing index 1 shifts the third photo to index 1, and its text is rebuilt
                    // from that photo.
                    collectDescriptions();
                    resources.remove(position);
                    showRows();
                }
            });
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            rows.addView(row);
        }
    }
}

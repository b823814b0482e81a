/*
 * Shows ResourceBean photos in a grid, and their checked state lives in the beans themselves, so
 * the caller's list carries the selection out. When checkable is false, the check marks are hidden
 * and taps do nothing. A tap that would check one more photo is refused on the road-book page once
 * the limit is reached; unchecking is never limited. The limit check casts the context to an
 * Activity and reads its intent's "imgs" extra, so on that page the adapter must be built with the
 * activity as its context. getCheckedImages turns the result into a single path string.
 */
package com.calnobex.dashcam.UI.MyCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnSelectChangeListener;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip's photos in a grid; with checkable, a tap checks or unchecks one (ResourceBean.check).
 * For a road book's travel pictures (page type 1002) the road book holds at most
 * MAX_ROAD_BOOK_PHOTOS, as from the phone's album: its photos from elsewhere count too.
 */
public class TrackPhotoAdapter extends RecyclerView.Adapter<TrackPhotoAdapter.PhotoHolder> {
    public static final int MAX_ROAD_BOOK_PHOTOS = 10;
    private final Context context;
    private final boolean checkable;
    private final int pageType;
    private OnSelectChangeListener listener;
    /**
     * Held by reference, so checks made here are visible to whoever passed the list.
     */
    private List<ResourceBean> photos = new ArrayList<>();

    public TrackPhotoAdapter(Context context, boolean checkable, int pageType, OnSelectChangeListener listener) {
        this.context = context;
        this.checkable = checkable;
        this.pageType = pageType;
        this.listener = listener;
    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<ResourceBean> list) {
        photos = list != null ? list : new ArrayList<ResourceBean>();
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list on each call, because the count is not stored anywhere.
     */
    public int getCheckedCount() {
        int count = 0;
        for (ResourceBean photo : photos) {
            if (photo.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The checked photos and the road book's other photos: the host's "imgs" (its photos, as
     * TrackPhotoPickActivity gets them) that are not in this list.
     */
    private int getRoadBookCount() {
        // Each path in this grid is removed once from the road book's paths, so a grid photo is
        // counted only through getCheckedCount, and only when it is checked. Example: "imgs" holds
        // p1, p2, p3 and p4; the grid holds p1 and p2 plus q1 to q3; p1 and q1 to q3 are checked.
        // The others are then p3 and p4, so the total is 4 + 2 = 6.
        List<String> others = BaseFragment2.splitPaths(((Activity) context).getIntent().getStringExtra("imgs"));
        for (ResourceBean photo : photos) {
            others.remove(photo.getOriginalUrlLocal());
        }
        return getCheckedCount() + others.size();
    }

    /**
     * The checked photos' files joined by "@@@", in list order.
     */
    public String getCheckedImages() {
        List<String> paths = new ArrayList<>();
        for (ResourceBean photo : photos) {
            if (photo.isCheck()) {
                paths.add(photo.getOriginalUrlLocal());
            }
        }
        // Gives "" when nothing is checked.
        return TextUtils.join("@@@", paths);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        ResourceBean photo = photos.get(position);
        ImageLoader2.loadImage(context, photo.getOriginalUrlLocal(), holder.imageView);
        holder.checkView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(photo.isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // A grid that is not checkable swallows every tap, and its listener is never
                // called.
                if (!checkable || at == RecyclerView.NO_POSITION) {
                    return;
                }
                ResourceBean tapped = photos.get(at);
                // A checked photo skips the limit, so it can always be unchecked. Example: a count
                // of 10 shows the toast and changes nothing, while a count of 9 lets the check
                // through and makes it 10.
                if (!tapped.isCheck() && pageType == 1002 && getRoadBookCount() >= MAX_ROAD_BOOK_PHOTOS) {
                    Toast.makeText(context, R.string.roadbook_select_photos_max, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean is flipped in place and only its cell redraws; the listener gets the
                // position, not the new count.
                tapped.setCheck(!tapped.isCheck());
                notifyItemChanged(at);
                if (listener != null) {
                    listener.onSelectChanged(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView checkView;

        PhotoHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_photo);
            checkView = view.findViewById(R.id.iv_photo_check);
        }
    }
}

/*
 * Shows one folder's pictures as a tappable grid and keeps each picture's selected flag on its
 * ImageItem. The selection therefore lives in the list passed to setData, not in the adapter.
 * onBindViewHolder loads the picture and its check mark, and the tap handler does the rest.
 */
package com.calnobex.dashcam.UI.RoadBook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.adapter.BaseRecyclerAdapter;
import com.android.commonbase.core.listener.OnCountChangeListener;
import com.calnobex.dashcam.UI.RoadBook.model.ImageItem;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder in a grid. A tap on an unselected picture first asks the
 * SelectPhotoListener whether one more may be selected; then the picture's selected flag is
 * turned over and the tap reported, so the item-click listener reads the new state; then the
 * count listener gets the number selected here.
 */
public class SelectPhotoGridAdapter extends BaseRecyclerAdapter<SelectPhotoGridAdapter.PhotoHolder> {
    /**
     * Shared with the caller: setData keeps the list itself, so flags set here are visible to
     * whoever holds it.
     */
    private List<ImageItem> items = new ArrayList<>();
    private SelectPhotoListener selectPhotoListener;
    private OnCountChangeListener countChangeListener;

    public SelectPhotoGridAdapter(Context context) {
        super(context);
    }

    public void setSelectPhotoListener(SelectPhotoListener listener) {
        selectPhotoListener = listener;
    }

    public void setCountChangeListener(OnCountChangeListener listener) {
        countChangeListener = listener;
    }

    public void setData(List<ImageItem> list) {
        items = list != null ? list : new ArrayList<ImageItem>();
        notifyDataSetChanged();
    }

    /**
     * Returns Object, so callers cast it to ImageItem; an out-of-range position throws.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        ImageItem item = items.get(position);
        ImageLoader2.loadImage(context, item.path, holder.imageView);
        // The check mark's selected state mirrors the item and is refreshed by notifyItemChanged
        // after a tap.
        holder.checkView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                ImageItem tapped = items.get(at);
                // Only adding is gated: a selected picture can always be unselected, and with no
                // SelectPhotoListener there is no limit.
                if (!tapped.isSelected() && selectPhotoListener != null && !selectPhotoListener.canSelectMore()) {
                    return;
                }
                tapped.setSelected(!tapped.isSelected());
                // Rebinds just this cell, so its check mark shows the new flag.
                notifyItemChanged(at);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, at);
                }
                if (countChangeListener != null) {
                    // The count is taken over every item, not kept as a running total. For
                    // example, with two picked, a third tap that is allowed gives 3, and tapping
                    // one of them again gives 2.
                    int count = 0;
                    for (ImageItem each : items) {
                        count += each.isSelected() ? 1 : 0;
                    }
                    countChangeListener.onCountChanged(count);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Asked before each new selection; returning false leaves the picture unselected and reports
     * nothing.
     */
    public interface SelectPhotoListener {
        boolean canSelectMore();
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

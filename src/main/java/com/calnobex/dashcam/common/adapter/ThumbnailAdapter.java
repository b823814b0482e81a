/*
 * Feeds frame image paths to a RecyclerView, each frame an ImageView cropped to fill and loaded
 * through ImageLoader2. Widths are shared out so that the frames together span the parent.
 */
package com.calnobex.dashcam.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.helper.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of video frames (image files), side by side and together as wide as the strip, so that
 * the strip reads as the video's timeline.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> framePaths = new ArrayList<>();

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the paths into the adapter's own list without notifying, so RecyclerView sees the
     * change only on the next notify call.
     */
    public void setData(List<String> paths) {
        framePaths.clear();
        framePaths.addAll(paths);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView frame = new ImageView(context);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The parent's width is split evenly: 600 px over 10 frames gives 60 px each. With no
        // frames it divides by 1, and the width is always at least 1 px. The width is fixed when
        // the holder is created, so recycled holders keep it.
        int width = Math.max(parent.getWidth() / Math.max(framePaths.size(), 1), 1);
        frame.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader2.loadImage(context, framePaths.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return framePaths.size();
    }
}

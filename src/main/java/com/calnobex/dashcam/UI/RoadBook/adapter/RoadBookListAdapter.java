/*
 * Feeds the road book list. setData swaps the rows without redrawing them; notifyDataChanged,
 * reloadData or onResume redraw them. The host forwards its pause, resume and destroy, which gate
 * row taps through the paused flag and the click listener. Each row is bound from a RoadBookBean,
 * and taps are reported by the row's current adapter position.
 */
package com.calnobex.dashcam.UI.RoadBook.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.adapter.BaseRecyclerAdapter;
import com.calnobex.dashcam.Bean.APP.RoadBookBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.helper.DateUtils;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The road books, one row each: first photo, title, date and distance.
 */
public class RoadBookListAdapter extends BaseRecyclerAdapter<RoadBookListAdapter.BookHolder> {
    /**
     * Never null: setData replaces a null list with an empty one.
     */
    private List<RoadBookBean> books = new ArrayList<>();
    private boolean paused;

    /**
     * The list view and activity are those of the page that shows the rows.
     */
    public RoadBookListAdapter(Context context, RecyclerView recyclerView, Activity activity) {
        super(context);
    }

    public void setData(List<RoadBookBean> list) {
        // The list is kept, not copied, and nothing is redrawn here; call notifyDataChanged
        // afterwards.
        books = list != null ? list : new ArrayList<RoadBookBean>();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows, e.g. after the distance unit changed.
     */
    public void reloadData() {
        notifyDataSetChanged();
    }

    public RoadBookBean getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < books.size() ? books.get(position) : null;
    }

    /** While paused, taps on rows are ignored. */
    public void onPause() {
        paused = true;
    }

    /** Rows are redrawn on return, as the distance unit may have changed meanwhile. */
    public void onResume() {
        paused = false;
        notifyDataSetChanged();
    }

    public void onDestroy() {
        // With the listener gone, later taps stop at the null check in the row listener.
        itemClickListener = null;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_roadbook, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookHolder holder, int position) {
        RoadBookBean book = books.get(position);
        holder.titleView.setText(book.getTitle());
        holder.infoView.setText(DateUtils.removeSeconds(book.getStartTime()) + "  " + TrackBean.formatDistance(book.getLength()));
        // Cleared first, so a recycled row never keeps an earlier book's cover and a book without
        // photos shows none.
        holder.imageView.setImageDrawable(null);
        if (!book.getBookResourceBeanList().isEmpty()) {
            // The cover is the cached copy of the book's first photo.
            ImageLoader2.loadImage(context, book.getBookResourceBeanList().get(0).getCacheUrl(), holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after rows move; NO_POSITION means the row is leaving the list.
                if (!paused && itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView infoView;

        BookHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_roadbook_cover);
            titleView = view.findViewById(R.id.tv_roadbook_title);
            infoView = view.findViewById(R.id.tv_roadbook_info);
        }
    }
}

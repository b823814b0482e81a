/*
 * Binds album entries to grid cells. setData copies a list in and redraws every cell.
 * onBindViewHolder fills a cell from its entry and from the download manager's current state. Taps
 * are forwarded to the listener with the cell's position at the moment of the tap.
 */
package com.calnobex.dashcam.UI.Album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Album entries as a grid of thumbnails, each marked as a video and as on the phone or
 * downloading. In a selectable grid each entry also shows whether it is checked
 * (ResourceBean.isCheck).
 */
public class AlbumResourceAdapter extends RecyclerView.Adapter<AlbumResourceAdapter.Holder> {
    private final Context context;
    /**
     * Fixed at construction; when false, the check mark is hidden in every cell.
     */
    private final boolean selectable;
    /**
     * The adapter's own copy, so a caller clearing its list (as AlbumListFragment does) does not
     * change what is bound until setData runs again.
     */
    private final List<ResourceBean> resources = new ArrayList<>();
    private OnItemClickListener listener;

    public AlbumResourceAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setData(List<ResourceBean> data) {
        resources.clear();
        resources.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ResourceBean bean = resources.get(position);
        ImageLoader2.loadImage(context, bean.getThumbUrlLocal(), holder.thumb);
        holder.video.setVisibility(bean.isVideo() ? View.VISIBLE : View.GONE);
        // Downloaded takes precedence over downloading. An entry that is neither hides the state
        // label, which also clears a label left over in a recycled cell.
        if (bean.isHasDownload()) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(R.string.album_on_phone);
        } else if (DownloadManager.getInstance().isDownloading(bean)) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(R.string.album_downloading);
        } else {
            holder.state.setVisibility(View.GONE);
        }
        holder.check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The selected state is set even when the mark is hidden, so every bound cell reflects
        // isCheck.
        holder.check.setSelected(bean.isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the bound position can be stale
                // after the data changes; NO_POSITION means the cell is being removed, and the tap
                // is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView video;
        final TextView state;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_albumitem_thumb);
            video = itemView.findViewById(R.id.tv_albumitem_video);
            state = itemView.findViewById(R.id.tv_albumitem_state);
            check = itemView.findViewById(R.id.iv_albumitem_check);
        }
    }
}

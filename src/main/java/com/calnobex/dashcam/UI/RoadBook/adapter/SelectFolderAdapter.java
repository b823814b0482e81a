/*
 * Lists the picture folders so the user can choose one. setData and setCurrentFolder each redraw
 * every row. onBindViewHolder marks as selected the row whose folder path equals the current one.
 * Taps go to the base adapter's item-click listener with the row's position at tap time.
 */
package com.calnobex.dashcam.UI.RoadBook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.adapter.BaseRecyclerAdapter;
import com.calnobex.dashcam.UI.RoadBook.model.ImageFolder;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture folders, one row each: cover, name and count; the current one is marked.
 */
public class SelectFolderAdapter extends BaseRecyclerAdapter<SelectFolderAdapter.FolderHolder> {
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * Null until set, and then no row is marked, since equals never matches null.
     */
    private String currentFolder;

    public SelectFolderAdapter(Context context) {
        super(context);
    }

    public void setData(List<ImageFolder> list) {
        folders = list != null ? list : new ArrayList<ImageFolder>();
        notifyDataSetChanged();
    }

    public void setCurrentFolder(String folderPath) {
        currentFolder = folderPath;
        notifyDataSetChanged();
    }

    public ImageFolder getItem(int position) {
        // Unlike RoadBookListAdapter.getItem, an out-of-range position throws
        // IndexOutOfBoundsException.
        return folders.get(position);
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_select_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderHolder holder, int position) {
        ImageFolder folder = folders.get(position);
        holder.nameView.setText(folder.name);
        holder.countView.setText(String.valueOf(folder.imageCount));
        // Matching is by folderPath, so the entry for all pictures is marked only when the current
        // folder is set to that same path.
        holder.itemView.setSelected(folder.folderPath.equals(currentFolder));
        // The cover is loaded from coverPath; coverUri is not read here.
        ImageLoader2.loadImage(context, folder.coverPath, holder.coverView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps when no listener is set or while the row is being removed
                // (NO_POSITION).
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView countView;

        FolderHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_folder_cover);
            nameView = view.findViewById(R.id.tv_folder_name);
            countView = view.findViewById(R.id.tv_folder_count);
        }
    }
}

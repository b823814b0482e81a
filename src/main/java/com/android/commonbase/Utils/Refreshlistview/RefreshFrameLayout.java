/*
 * Holds two switches and an optional RecyclerView, which PullToRefreshLayout queries during each
 * gesture.
 */
package com.android.commonbase.Utils.Refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The content of a PullToRefreshLayout: says whether a downward pull may refresh (refreshing is
 * enabled and its list is at the top) and whether an upward pull may load more.
 */
public class RefreshFrameLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private boolean refreshEnabled = true;
    private boolean loadMore = true;

    public RefreshFrameLayout(Context context) {
        this(context, null);
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRefreshEndble(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean canRefresh() {
        // canScrollVertically(-1) is false when the list is at its top; with no list set, refresh
        // depends on refreshEnabled alone.
        return refreshEnabled && (recyclerView == null || !recyclerView.canScrollVertically(-1));
    }

    public boolean canLoadMore() {
        // canScrollVertically(1) is false when the end is reached; with no list set, loading more
        // is never allowed.
        return loadMore && recyclerView != null && !recyclerView.canScrollVertically(1);
    }
}

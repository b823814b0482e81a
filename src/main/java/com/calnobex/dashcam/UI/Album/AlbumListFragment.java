/*
 * Keeps one album tab's grid in step with its data. setup stores the parent, tab, filter and
 * track, and onCreateView builds the grid and subscribes to download events. load runs a query on
 * a worker and posts the result back to the main thread, which is the only thread that changes
 * resources, loadedRows and generation. Scrolling to the end asks for the next page, resetData
 * discards the loaded rows and any load still running, and openResource reloads after the browse
 * screen reports a change. Each showResources call pushes the list into the adapter and the entry
 * count to the parent page.
 */
package com.calnobex.dashcam.UI.Album;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.UI.Album.edit.AlbumFragment;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.model.album.AlbumDataSource;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One tab of the album page (0 snapshots, 1 recordings, 2 emergency recordings): a grid of the
 * tab's entries, loaded through AlbumDataSource a page at a time with the filter of the latest
 * loadData (the one given to setup only until then). Missing thumbnails are fetched from the
 * dashcam while it is connected. After each load the album page learns how many entries the tab
 * shows (AlbumFragment.updateEditState). A tap opens the entry full screen; the tab reloads when
 * that screen changed something. The page drives onShow and onHide.
 */
public class AlbumListFragment extends Fragment {
    /**
     * Rows per query, and also the least that loadData asks for, so a fresh tab queries 60
     * entries.
     */
    private static final int PAGE_SIZE = 60;
    /**
     * AlbumBrowseActivity.start's source for a list opened from an album tab.
     */
    public static final int SOURCE_ALBUM = 101;

    /**
     * Shared by worker loads and resetData; every use is synchronized on it, so clearAll never
     * runs in the middle of a query.
     */
    private final AlbumDataSource dataSource = new AlbumDataSource();
    /**
     * The entries on screen, read and written only on the main thread. They are kept across
     * onDestroyView, so a rebuilt view shows them at once.
     */
    private final List<ResourceBean> resources = new ArrayList<>();
    /**
     * Main-thread handler that load and the download subscription post through, so the fields
     * below are touched on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlbumFragment parent;
    private int tab;
    private AlbumFilterBean filter;
    private TrackBean track;
    /**
     * Rows asked for so far, from the newest.
     */
    private int loadedRows;
    /**
     * Changed by resetData, so that a load started before it is dropped.
     */
    private int generation;
    /**
     * True from the start of a load until its result or failure is posted back; loadMore starts
     * nothing meanwhile.
     */
    private boolean loading;
    private AlbumResourceAdapter adapter;
    private TextView emptyView;
    private Subscription downloadSubscription;

    public void setup(AlbumFragment parent, int tab, AlbumFilterBean filter, TrackBean track) {
        this.parent = parent;
        this.tab = tab;
        this.filter = filter;
        this.track = track;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        emptyView = view.findViewById(R.id.tv_albumlist_empty);
        RecyclerView listView = view.findViewById(R.id.rv_albumlist);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(layoutManager);
        adapter = new AlbumResourceAdapter(getContext(), false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openResource(position);
            }
        });
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll whose last visible position is the last entry;
                // e.g. with 60 entries, position 59 coming into view calls loadMore, which then
                // applies its own guards.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= resources.size() - 1) {
                    loadMore();
                }
            }
        });
        // Shows whatever resources already holds, so a view recreated after onDestroyView is not
        // blank until the next load.
        showResources();
        downloadSubscription = RxBus.getInstance().toObservable(DownloadManager.DOWNLOADED, ResourceBean.class).subscribe(new Action1<ResourceBean>() {
            @Override
            public void call(ResourceBean bean) {
                // Posted to the main thread so that filter, the list and the adapter are used only
                // there, whichever thread the bus delivers on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A downloaded file joins a list of downloaded files only.
                        if (filter != null && filter.isStatusLocalType()) {
                            loadData(filter);
                        } else {
                            refreshState();
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscription made in onCreateView, so each view holds exactly one
        // subscription.
        downloadSubscription.unsubscribe();
        // With adapter null, refreshState and showResources skip the view work until onCreateView
        // runs again; emptyView is only touched while adapter is set.
        adapter = null;
        emptyView = null;
    }

    /**
     * The tab came into view: its entries' states may have changed meanwhile.
     */
    public void onShow() {
        refreshState();
    }

    /**
     * The tab went out of view; it keeps what it loaded.
     */
    public void onHide() {
    }

    /**
     * Loads the newest entries again with this filter, as many rows as were shown.
     */
    public void loadData(AlbumFilterBean filter) {
        this.filter = filter;
        // Starts at offset 0 and keeps the depth already reached: after loading 180 rows a filter
        // change queries 180, and before any load it queries 60.
        load(Math.max(loadedRows, PAGE_SIZE), 0);
    }

    /**
     * Forgets the loaded entries; the next loadData starts afresh.
     */
    public void resetData() {
        // A load already running sees the changed generation when its result arrives and drops it,
        // so old rows cannot reappear after the clear.
        generation++;
        loadedRows = 0;
        synchronized (dataSource) {
            dataSource.clearAll();
        }
        resources.clear();
        showResources();
    }

    /**
     * Shows the entries' download state again.
     */
    public void refreshState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<ResourceBean> getResourceList() {
        return new ArrayList<>(resources);
    }

    public int getResourceCount() {
        return resources.size();
    }

    private void loadMore() {
        // Loads the next page only when no load is running and the last load filled every row it
        // asked for; e.g. loadedRows 120 with 95 entries shown means nothing more is queried.
        if (!loading && resources.size() >= loadedRows && filter != null) {
            load(PAGE_SIZE, loadedRows);
        }
    }

    /**
     * Queries rows offset.. (limit of them) on a worker and shows everything loaded so far.
     */
    private void load(final int limit, final int offset) {
        if (filter == null) {
            return;
        }
        // Captured so the worker uses the filter and generation from when the load started, even
        // if loadData or resetData change the fields meanwhile.
        final AlbumFilterBean currentFilter = filter;
        final int currentGeneration = generation;
        loading = true;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ResourceBean> loaded;
                    synchronized (dataSource) {
                        // The result is copied while the lock is held, so the list posted to the
                        // main thread is separate from the list the data source returned.
                        loaded = new ArrayList<>(dataSource.getResources(currentFilter, tab, limit, offset, track));
                    }
                    // Thumbnails are requested only while the dashcam is connected.
                    if (DeviceManager.getInstance().isConnected()) {
                        for (ResourceBean bean : loaded) {
                            DownloadManager.getInstance().fetchThumbnail(bean);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the generation check, so a dropped load does not
                            // block the next one.
                            loading = false;
                            if (currentGeneration != generation) {
                                return;
                            }
                            // Never shrinks: reloading 60 rows after 120 were loaded keeps
                            // loadedRows at 120.
                            loadedRows = Math.max(loadedRows, offset + limit);
                            // The shown list is replaced by the query's result, not appended to.
                            resources.clear();
                            resources.addAll(loaded);
                            showResources();
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // On failure the list stays as it was, but loading must still be cleared, or
                    // loadMore would never run again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                        }
                    });
                }
            }
        });
    }

    private void showResources() {
        if (adapter != null) {
            adapter.setData(resources);
            // emptyView is set together with adapter in onCreateView, so it is non-null here.
            emptyView.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (parent != null) {
            // Runs even without a view, so the album page's count follows resetData and loads
            // while this tab's view is gone.
            parent.updateEditState(resources.size(), tab);
        }
    }

    private void openResource(int position) {
        // The browse screen gets a copy of the list and the tapped position, so later changes to
        // resources do not alter the list it pages through.
        AlbumBrowseActivity.start(getContext(), SOURCE_ALBUM, new ArrayList<>(resources), position, tab, new ResultCallback() {
            @Override
            public void onResult(Object changed) {
                // Resets first, so any load still running is dropped and loadData queries only the
                // first 60 rows with the current filter.
                resetData();
                loadData(filter);
            }
        });
    }
}

/*
 * Shows the travel-track list for the dash cam, with an edit mode for selecting and deleting
 * tracks and a refresh that connects to the device and syncs its file list. Tracks come from
 * TrackPresenter.queryTracks. They are reloaded on resume, after a deletion, after a successful
 * sync and whenever the RxBus analysis-finished event fires; address events update single rows and
 * rename events update the title. A refresh tap must pass the sync, support and busy checks;
 * connectAndSync then connects on a worker thread if needed and calls syncFiles, whose listener
 * hides the loading dialog and records analytics. The syncRequested flag limits those analytics to
 * user-started refreshes.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.listener.ViewClickListener;
import com.android.commonbase.core.widget.dialog.DialogBuilder;
import com.android.commonbase.core.widget.dialog.DialogHolder;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackDetailActivity;
import com.calnobex.dashcam.UI.MyCenter.adapter.TrackAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.device.connection.DialogHelper;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.app.callback.FileSyncListener;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * OnItemClickListener handles opening a track. ViewClickListener supplies the adapter's selection
 * callback, onSelectionChanged.
 */
public class TrackListPage<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener, ViewClickListener {

    private RecyclerView recyclerView;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    private LinearLayout refreshLayout;
    private ImageView trackIcon;
    private TrackAdapter trackAdapter;
    private View emptyLayout;
    private View bottomLayout;
    /**
     * True from a user refresh until that sync's success or failure is handled. The automatic sync
     * in syncIfSnapshotDue leaves it false, so only user refreshes emit refresh analytics events.
     */
    private boolean syncRequested;

    private View rightLayout;
    private TextView emptyText;
    private TextView emptyAnbaText;

    public TrackListPage(Activity holderActivity, Context context) {
        super(holderActivity, context, true);
        // setEditMode uses trackAdapter and the layouts, so they must already be set when the
        // constructor reaches this line.
        setEditMode(false);
        // Each bus handler touches views, and the thread that delivers events is not fixed here.
        // So every handler posts its view work through runOnUiThread.
        Subscription analysisSubscription = RxBus.getInstance().toObservable("rxbus_track_getanslysis_finish", Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadTracks();
                    }
                });
            }
        });

        // The payload is cast to TrackBean and passed to updateTrack, which changes that one row
        // instead of reloading the whole list.
        Subscription addressSubscription = RxBus.getInstance().toObservable("rxbus_track_getaddress_data", Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (o != null) {
                                TrackBean trackBean = (TrackBean) o;
                                if (trackBean != null) {
                                    trackAdapter.updateTrack(trackBean);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

        });
        // Keeps the title in step with a device rename made elsewhere, reading the name from
        // AppDataManager each time.
        addSubscription(RxBus.getInstance().toObservable("rxbus_device_updatename", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setText(R.id.tv_title_name,
                                    AppDataManager.getInstance(getContext()).getDeviceName());
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                });
            }
        }));
        addSubscription(analysisSubscription);
        addSubscription(addressSubscription);

    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshState();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        refreshState();
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            editLayout = findView(R.id.editLayout);
            deleteLayout = findView(R.id.deleteLayout);
            refreshLayout = findView(R.id.refreshLayout);
            recyclerView = findView(R.id.recyclerView);
            emptyText = findView(R.id.empty_tv);
            emptyAnbaText = findView(R.id.empty_anba_tv);
            trackIcon = findView(R.id.iv_traveltrack);
            rightLayout = findView(R.id.right_layout);
            // The select-all control starts hidden; setEditMode shows it only in edit mode.
            rightLayout.setVisibility(View.GONE);
            emptyLayout = findView(R.id.empty_ll);
            bottomLayout = findView(R.id.bottomLayout);

            trackAdapter = new TrackAdapter(getContext());
            trackAdapter.setOnItemClickListener(this);
            trackAdapter.setOnSelectionChangeListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(trackAdapter);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setChangeDuration(0);
            setText(R.id.empty_tv, getContext().getResources().getString(R.string.track_no_travel_log));
            findView(R.id.iv_right_icon).setVisibility(View.VISIBLE);
            setText(R.id.tv_title, getContext().getResources().getString(R.string.track_travel_log));
            setText(R.id.tv_right, getContext().getResources().getString(R.string.common_all));
            setText(R.id.tv_title_name,
                    AppDataManager.getInstance(getContext()).getDeviceName());
            setupTitleBar();
            // On devices without track support, the refresh tap is detached here and the alternate
            // empty text and a half-transparent icon are shown.
            if (DeviceManager.getInstance().isTrackSupported()) {
                emptyAnbaText.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                trackIcon.setAlpha(1f);
                refreshLayout.setOnClickListener(this);
            } else {
                emptyAnbaText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                trackIcon.setAlpha(0.5f);
                refreshLayout.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // refreshData runs before loadTracks so that the query reads the refreshed store.
            TrackDataManager.getInstance().refreshData();
            loadTracks();
            setText(R.id.tv_title_name,
                    AppDataManager.getInstance(getContext()).getDeviceName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void bindListeners() {
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // This registers refreshLayout regardless of track support. The refresh case in onClick
        // returns early when support is missing.
        refreshLayout.setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_right).setOnClickListener(this);

        findView(R.id.right_layout).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Loading data starts an automatic sync, limited to once a minute after the last sync, and
        // records an analytics event.
        syncIfSnapshotDue();
        EventTracker.trackTravelLogCheck();
    }

    /**
     * Automatic sync. It is skipped when the device lacks track support, while a normal or
     * emergency snapshot is in progress, or when the last sync was under 60000 ms ago. For
     * example, 30 s after a sync nothing runs; at 60 s it does.
     */
    public void syncIfSnapshotDue() {
        try {
            // Each skip returns silently.
            if (!DeviceManager.getInstance().isTrackSupported()) {
                return;
            }
            // Reads the two snapshot flags from the app config; if either one is true, the sync is
            // skipped.
            boolean isSnapshot = AppApplication.getInstance().getConfig().getBoolean("is_snapshot");
            boolean isEmrSnapshot = AppApplication.getInstance().getConfig().getBoolean("is_emr_snapshot");
            if (!isSnapshot && !isEmrSnapshot) {
                long now = System.currentTimeMillis();
                if (now - AppApplication.getInstance().getLastSyncTime() >= 60000) {
                    // The connection check runs later on a worker thread, so it can see a
                    // different state than the flags read above. Nothing runs unless the device is
                    // both really connected and reported connected. syncFiles starts here without
                    // syncRequested, so no refresh analytics are recorded.
                    ThreadUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (AppApplication.getInstance().getConfig().getBoolean("is_real_connect_success") && DeviceManager.getInstance().isConnected()) {
                                syncFiles();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionChanged(int count) {
        try {
            Map selectedMap = trackAdapter.getSelectedMap();
            // Delete is enabled only when at least one track is selected, and enable is derived
            // from the alpha. With 0 selected, alpha is 0.5 and delete is disabled; with 2
            // selected, alpha is 1 and delete is enabled.
            float deleteAlpha = selectedMap.size() > 0 ? 1 : 0.5f;

            boolean enable = deleteAlpha == 1;
            deleteLayout.setAlpha(deleteAlpha);
            deleteLayout.setEnabled(enable);

            // The header icon follows the adapter's all-selected state. So selecting the last
            // unselected row by hand also shows the selected icon.
            if (trackAdapter.isAllSelected()) {
                setImageResource(R.id.iv_right_icon, R.drawable.album_icon_selected);
            } else {
                setImageResource(R.id.iv_right_icon, R.drawable.trajectory_icon_start);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // ClickFilter drops rapid repeat taps, so one burst opens a single detail screen.
        if (ClickFilter.isFastClick()) {
            return;
        }
        TrackBean trackBean = trackAdapter.getItem(position);
        TravelTrackDetailActivity.start(getHostActivity(), trackBean, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editLayout:
                setEditMode(true);
                break;

            case R.id.deleteLayout:
                confirmDeleteTracks();
                break;

            case R.id.refreshLayout:
                // The checks run in order, and each failing one ends the tap: sync allowed, then
                // track support, then a busy device. A busy device only shows the busy dialog,
                // whose callbacks do nothing.
                if (!DialogHelper.checkCanSync(getHostActivity(), getContext())) {
                    return;
                }
                if (!DeviceManager.getInstance().isTrackSupported()) {
                    return;
                }
                if (ConnectStatus.getStatus() == ConnectStatus.STATUS_BUSY) {
                    DialogHelper.showBusyDialog(getHostActivity(), getContext(), new DialogHelper.ResultCallback() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onConfirm(boolean isConfirm) {
                        }
                    });
                    return;
                }
                // connectAndSync returns as soon as its work is queued, so checkConnection starts
                // before the sync has run.
                connectAndSync();
                DeviceConnectionMonitor.getInstance().checkConnection();

                break;

            case R.id.iv_back:
                // Back first leaves edit mode; only outside edit mode does it finish the page.
                if (trackAdapter.isEditMode()) {
                    setEditMode(false);
                } else {
                    finishPage();
                }
                break;

            case R.id.tv_right:
            case R.id.right_layout:
                if (trackAdapter.isAllSelected()) {
                    trackAdapter.setAllSelected(false);
                    setImageResource(R.id.iv_right_icon, R.drawable.trajectory_icon_start);
                } else {
                    trackAdapter.setAllSelected(true);
                    setImageResource(R.id.iv_right_icon, R.drawable.album_icon_selected);
                }
                // Called directly so the delete button and header icon follow the new selection.
                onSelectionChanged(trackAdapter.getSelectedMap().size());
                break;
        }
    }

    private void confirmDeleteTracks() {
        try {
            Map selectedMap = trackAdapter.getSelectedMap();
            // With nothing selected, no dialog is shown at all.
            if (selectedMap.size() == 0) {
                return;
            }
            String message = getContext().getResources().getString(R.string.album_delete_item_only);
            // A single track uses the single-item message. More than one uses the formatted
            // message with the count, so 3 selected puts 3 into it.
            if (selectedMap.size() > 1) {
                message = String.format(getContext().getResources().getString(R.string.album_delete_item), selectedMap.size());
            }
            String delete = getContext().getResources().getString(R.string.album_delete);
            DialogBuilder b = createDialog("", message, getContext().getResources().getString(R.string.common_cancel),
                    delete);
            b.setConfirmListener(new DialogBuilder.DialogConfirmListener() {
                @Override
                public void onButtonClick(int btn, DialogHolder holder) {
                    holder.dismiss();
                    ((TrackPresenter) presenter).deleteTracks(selectedMap);
                    loadTracks();
                }
            });
            b.setCancelListener(new DialogBuilder.DialogConfirmListener() {
                @Override
                public void onButtonClick(int btn, DialogHolder holder) {
                    holder.dismiss();
                }
            });
            b.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the query through the presenter and updates the empty view, the adapter and the edit
     * button in its callback. An exception from starting the query is printed and ignored.
     */
    private void loadTracks() {
        try {
            ((TrackPresenter) presenter).queryTracks(new Callback<List<TrackBean>>() {
                @Override
                public void onResult(List<TrackBean> list) {
                    // A null or empty result shows the empty layout and leaves edit mode, so
                    // nothing stays selectable once no tracks remain.
                    if (list != null && list.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        setEditMode(false);
                    }
                    // setData receives the list even when it is null. The edit button then follows
                    // the adapter's own count, so 0 items gives alpha 0.5 and a disabled button.
                    trackAdapter.setData(list);
                    int size = trackAdapter.getItemCount();
                    float alpha = size > 0 ? 1.0f : 0.5f;
                    boolean enable = size > 0;
                    editLayout.setAlpha(alpha);
                    editLayout.setEnabled(enable);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEditMode(boolean isEditMode) {
        // In edit mode the back icon becomes a close icon, which matches what onClick does with
        // iv_back: leave edit mode first.
        setImageResource(R.id.iv_back, isEditMode ? R.drawable.seliv_close : R.drawable.seliv_back);
        trackAdapter.setEditMode(isEditMode);
        // Edit mode swaps the edit and refresh controls for delete and select-all; leaving edit
        // mode reverses the swap.
        if (isEditMode) {
            editLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs off the UI thread. Without a connection, only a not-connected dialog is shown. A
     * missing permission is requested from the UI thread, and the refresh stops there.
     */
    private void connectAndSync() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked on the worker thread before anything is shown; the dialog is then
                    // posted back to the UI thread.
                    if (!DeviceManager.getInstance().isConnected()) {
                        getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is skipped when the host is finishing, because this
                                // runs after the worker thread and the activity may already be
                                // closing.
                                if (!getHostActivity().isFinishing()) {
                                    showNotConnectedDialog();
                                }
                            }
                        });
                        return;
                    }
                    if (!PermissionHelper.hasPermission(getContext())) {
                        // Asks from the UI thread and stops; the host refreshes again once the
                        // permission is granted.
                        getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PermissionHelper.requestPermission(getHostActivity(), getContext());
                            }
                        });
                        return;
                    }
                    // Set only after the connection and permission checks pass, so a refused
                    // refresh never records refresh analytics.
                    syncRequested = true;
                    // Track refresh total
                    EventTracker.trackAlbumRefreshTotal();

                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each branch below ends in hideLoading or syncFiles, and the failure
                            // and success handlers of syncFiles hide the dialog.
                            getLoadingDialog().show();
                        }
                    });
                    // Without a real connection, the device is connected first; the connect
                    // callback starts syncFiles once it connected.
                    if (!AppApplication.getInstance().getConfig().getBoolean("is_real_connect_success")) {
                        int type = DeviceManager.getInstance().connect(getHostActivity(), getContext(), DeviceManager.DEFAULT_CONNECT_TYPE, new DeviceManager.ConnectCallback() {
                            @Override
                            public void onConnectResult(int wifiStatus) {
                                if (wifiStatus == DeviceManager.RESULT_CONNECTED) {
                                    syncFiles();
                                } else {
                                    hideLoading();
                                }
                            }
                        });
                        // 101 started a connection that calls back; 104 is connected already;
                        // anything else started nothing.
                        if (type == DeviceManager.RESULT_ALREADY_CONNECTED) {
                            syncFiles();
                        } else if (type != DeviceManager.RESULT_CONNECTED) {
                            hideLoading();
                        }
                    } else {
                        // The device is already really connected, so the file list is synced
                        // without a connect step.
                        syncFiles();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the device file-list sync from either of two paths: connectAndSync after a user
     * refresh, or syncIfSnapshotDue automatically.
     */
    private void syncFiles() {
        // DeviceRemoteData calls these listener methods, and each one posts its view work to the
        // UI thread.
        DeviceRemoteData.getInstance().syncFileList(new FileSyncListener() {
            @Override
            public void onSyncFailed() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DialogHelper.showSyncFailed(getHostActivity(), getContext(), new DialogHelper.ResultCallback() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onConfirm(boolean isConfirm) {
                                // Confirming the failure dialog retries by clicking refresh, which
                                // repeats every onClick check and then connectAndSync.
                                refreshLayout.performClick();
                            }
                        });
                        // Records one failure per user refresh and clears the flag, so a later
                        // automatic sync's result is not counted.
                        if (syncRequested) {
                            EventTracker.trackAlbumRefreshFail();
                            syncRequested = false;
                        }
                    }
                });
            }

            @Override
            public void onSyncStart() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the loading dialog for syncs that did not show it first, such as
                        // the automatic one.
                        getLoadingDialog().show();
                    }
                });
            }

            @Override
            public void onSyncSuccess() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadTracks();
                        setText(R.id.tv_title_name,
                                AppDataManager.getInstance(getContext()).getDeviceName());
                        // A success after a user refresh is counted once, and then the flag is
                        // cleared.
                        if (syncRequested) {
                            EventTracker.trackAlbumRefreshSuccess();
                            syncRequested = false;
                        }
                    }
                });
                hideLoading();
            }
        },false);
    }
}

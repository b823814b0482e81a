/*
 * Drives an album screen with three tabs, each backed by a list fragment, and a title bar that
 * shows the device name and connection state. One shared filter object is handed to every list
 * when it is set up and each time it loads. The filter popup and the edit activity report back
 * through callbacks that reload every list created so far, then set a flag so the next onResume
 * only re-shows the current tab. Device file sync starts either from refreshAndSync, throttled by
 * the last sync time, or from the sync button, which may connect first. Sync callbacks and
 * event-bus events are posted to the UI thread before they touch views.
 */
package com.calnobex.dashcam.UI.Album.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.commonbase.Utils.Utils.FragmentUtils;
import com.android.commonbase.Utils.Utils.NotchUtils;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.core.bus.RxBus;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Album.AlbumEditActivity;
import com.calnobex.dashcam.UI.Album.AlbumListFragment;
import com.calnobex.dashcam.UI.Album.AlbumPageHost;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Views.TipTextView;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.app.callback.FileSyncListener;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.device.connection.DialogHelper;
import com.calnobex.dashcam.dialogs.AlbumFilterPopup;
import com.calnobex.dashcam.helper.PermissionHelper;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab indexes are used throughout as 0 for snapshot, 1 for record and 2 for emr; the same index is
 * passed to each list's setup and compared with currentTab.
 */
public class AlbumFragment<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {
    public Activity currentActivity;
    private RelativeLayout titleBar;
    private LinearLayout titleLeftLayout;
    private ImageView titleLeftIcon;
    private LinearLayout titleRightLayout;
    private ImageView titleRightIcon;
    private TextView titleText;
    private TextView deviceNameText;
    private TextView statusDotText;
    private TextView statusText;
    private TipTextView tipText;
    private RelativeLayout titleStatusLayout;
    private LinearLayout snapshotLayout;
    private TextView snapshotText;
    private View snapshotLine;
    private LinearLayout recordLayout;
    private TextView recordText;
    private View recordLine;
    private LinearLayout emrLayout;
    private TextView emrText;
    private View emrLine;
    private LinearLayout dataContentLayout;
    private ImageView syncButton;

    private AlbumListFragment snapshotListFragment;
    private AlbumListFragment recordListFragment;
    private AlbumListFragment emrListFragment;
    private List<Fragment> fragments;

    /**
     * When true, the next onResume runs refreshAndSync. It is set false
     * just before opening the filter popup or the edit activity, so returning from them skips the
     * title and sync refresh. onResume sets it back to true every time.
     */
    private boolean refreshOnResume = true;
    /**
     * Shared by reference with every list and replaced wholesale by the filter popup result. It is
     * public, so a value assigned before initData survives, because initData only builds the
     * default when this is null.
     */
    public AlbumFilterBean filter;
    /**
     * Null selects the device album mode, with a sync button and a filter button on the left.
     * Non-null selects the track album mode, with no sync button and a back button that closes the
     * page.
     */
    private TrackBean track;
    /**
     * Index of the visible tab, 0 to 2. It starts at 0 in initData and is changed only at the end
     * of each switchTab case.
     */
    private int currentTab;
    /**
     * Set by the filter popup callback and consumed by the next onResume, which then shows the
     * current list without loading it again.
     */
    private boolean filterChanged;
    /**
     * Set by the edit activity callback and consumed in onResume the same way as filterChanged.
     */
    private boolean editChanged;
    /**
     * True only while a sync started from the sync button is in flight. It makes the success or
     * failure analytics event fire once, and only for that sync, not for the automatic sync in
     * refreshAndSync.
     */
    private boolean syncPending;
    /**
     * Used only to post the delayed loading dialog after an edit result.
     */
    private Handler handler = new Handler();
    private RelativeLayout downloadTipLayout;
    private ImageView closeButton;
    private AlbumPageHost host;
    private LinearLayout notchLayout;

    /**
     * Only stores the host and track; views, lists and the filter are built later in initViews and
     * initData.
     */
    public AlbumFragment(Activity activity, Context context, boolean isLoadData, TrackBean trackBean, AlbumPageHost host) {
        super(activity, context, isLoadData);
        this.host = host;
        this.track = trackBean;
    }

    @Override
    public void initData() {
        // Cached here because the filter popup is built from this field, not from a fresh
        // getHostActivity call.
        currentActivity = getHostActivity();
        // Only the device album mode offers manual sync.
        if (track == null) {
            syncButton.setVisibility(View.VISIBLE);
        } else {
            syncButton.setVisibility(View.GONE);
        }
        // The default filter is time sort with all resources, all statuses and all screens. The
        // filter callback treats this combination as "no filter" when it picks the title icon.
        if (filter == null) {
            filter = new AlbumFilterBean();
            filter.setSortTimeType(true);
            filter.setResourceAllType(true);
            filter.setStatusAllType(true);
            filter.setScreenAllType(true);
        }
        // Only the snapshot list is created up front; the record and emr lists are created on
        // first use in switchTab. The tags "AA", "BB" and "CC" pair with tabs 0, 1 and 2.
        fragments = new ArrayList<>();
        snapshotListFragment = new AlbumListFragment();
        snapshotListFragment.setup(this, 0, filter, track);
        fragments.add(snapshotListFragment);
        FragmentUtils.addFragment(((BaseNormalActivity) getHostActivity()).getPageFragmentManager(), snapshotListFragment, R.id.ll_album_datacontent, "AA");
        currentTab = 0;
        // The selected tab gets the highlight color on both text and underline, and the other two
        // get the idle colors. switchTab repeats the same scheme.
        snapshotText.setTextColor(getContext().getResources().getColor(R.color.color_03BFFE));
        snapshotLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_03BFFE));
        recordText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
        recordLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
        emrText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
        emrLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));

        // A device name change redraws the whole title bar. Emissions may arrive on any thread, so
        // the work is posted to the UI thread and its exceptions are logged.
        Subscription nameSubscription = RxBus.getInstance().toObservable("rxbus_device_updatename", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshTitleBar();
                        } catch (Exception e) {
                            ErrorLogger.log(e);

                        }
                    }
                });
            }
        });
        // Controls the download tip banner.
        Subscription tipsSubscription = RxBus.getInstance().toObservable("rxbus_albumtips_isshow", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isShow) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The tip shows only when the event is true and the
                            // "device_album_download" flag is set; any other case hides it.
                            if (isShow) {
                                if (AppApplication.getInstance().getPreferences().getFlag("device_album_download")) {
                                    downloadTipLayout.setVisibility(View.VISIBLE);
                                    // The close listener is attached only when the tip becomes
                                    // visible, not in bindListeners.
                                    closeButton.setOnClickListener(AlbumFragment.this);
                                } else {
                                    downloadTipLayout.setVisibility(View.GONE);
                                }
                            } else {
                                downloadTipLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                });
            }
        });
        // Both subscriptions are handed to the base class through addSubscription rather than kept
        // in fields here.
        addSubscription(nameSubscription);
        addSubscription(tipsSubscription);
        // Starts a connection check once setup is done.
        DeviceConnectionMonitor.getInstance().checkConnection();
    }

    @Override
    public void initViews() {
        // Inflated with no parent. The findView calls that follow look up the child views by id.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        titleBar = findView(R.id.rl_album_titlebar);
        titleLeftLayout = findView(R.id.ll_album_titleleft);
        titleRightLayout = findView(R.id.ll_album_titleright);
        titleRightIcon = findView(R.id.iv_album_titleright);
        titleText = findView(R.id.tv_album_title);
        statusDotText = findView(R.id.tv_title_status_dot);
        statusText = findView(R.id.tv_title_status);
        tipText = findView(R.id.tv_album_tips);
        titleStatusLayout = findView(R.id.ll_title_status);
        snapshotLayout = findView(R.id.ll_album_snapshot);
        snapshotText = findView(R.id.tv_album_snapshot);
        snapshotLine = findView(R.id.v_album_snapshotline);
        recordLayout = findView(R.id.ll_album_record);
        recordText = findView(R.id.tv_album_record);
        recordLine = findView(R.id.v_album_recordline);
        emrLayout = findView(R.id.ll_album_emr);
        emrText = findView(R.id.tv_album_emr);
        emrLine = findView(R.id.v_album_emrline);
        dataContentLayout = findView(R.id.ll_album_datacontent);
        syncButton = findView(R.id.iv_album_sync);
        titleLeftIcon = findView(R.id.iv_album_titleleft);
        deviceNameText = findView(R.id.tv_title_name);
        downloadTipLayout = findView(R.id.rl_album_download);
        closeButton = findView(R.id.iv_album_close);

        //刘海屏高度兼容
        notchLayout = (LinearLayout) findOptionalView(R.id.ll_album_notch);
        // The notch spacer is optional in the layout, so every use is null-checked; a failure
        // while detecting the notch is logged and leaves the spacer as inflated.
        try {
            if (NotchUtils.hasNotch(getHostActivity(), getContext())) {
                if (notchLayout != null) {
                    notchLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (notchLayout != null) {
                    notchLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Three exclusive paths. After a filter or edit change, the callbacks have already reloaded
     * the lists, so only onShow runs for the current tab. Otherwise the current tab is shown and
     * reloaded with the filter. The title and sync refresh runs only when the host page is not
     * paused and refreshOnResume is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // When the host page is paused, the title and sync refresh is skipped; the
            // refreshOnResume flag is still reset below.
            if (!host.isPaused()) {
                if (refreshOnResume) {
                    refreshAndSync();
                }
            }
            // The reset happens on every resume, so a false value set before opening the popup or
            // the edit activity suppresses exactly one refresh.
            refreshOnResume = true;

            // The early return here prevents a second load, because the filter callback already
            // called resetData and loadData on every created list.
            if (filterChanged) {
                filterChanged = false;
                if (snapshotListFragment != null && currentTab == 0) {
                    snapshotListFragment.onShow();
                } else if (recordListFragment != null && currentTab == 1) {
                    recordListFragment.onShow();
                } else if (emrListFragment != null && currentTab == 2) {
                    emrListFragment.onShow();
                }
                return;
            }

            if (editChanged) {
                editChanged = false;
                if (snapshotListFragment != null && currentTab == 0) {
                    snapshotListFragment.onShow();
                } else if (recordListFragment != null && currentTab == 1) {
                    recordListFragment.onShow();
                } else if (emrListFragment != null && currentTab == 2) {
                    emrListFragment.onShow();
                }
                return;
            }

            // If the list for currentTab has not been created, for example currentTab is 1 while
            // recordListFragment is null, no branch runs and nothing loads.
            if (snapshotListFragment != null && currentTab == 0) {
                snapshotListFragment.onShow();
                snapshotListFragment.loadData(filter);
            } else if (recordListFragment != null && currentTab == 1) {
                recordListFragment.onShow();
                recordListFragment.loadData(filter);
            } else if (emrListFragment != null && currentTab == 2) {
                emrListFragment.onShow();
                emrListFragment.loadData(filter);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void bindListeners() {
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        emrLayout.setOnClickListener(this);
    }

    /**
     * Called with the tab a list belongs to. A report from a tab that is not current is ignored. A
     * positive state enables the edit button; zero or a negative state removes its listener and
     * shows the inactive icon.
     */
    public void updateEditState(int state, int tab) {
        try {
            if (currentTab == tab) {
                if (state > 0) {
                    titleRightLayout.setOnClickListener(this);
                    titleRightIcon.setImageResource(R.drawable.seliv_editor);
                } else {
                    titleRightLayout.setOnClickListener(null);
                    titleRightIcon.setImageResource(R.drawable.title_btn_choose_press);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Title text depends on the mode. Track mode shows a fixed title with the device name below
     * it. Device mode uses the device name as the title and falls back to the gallery string when
     * the name is null or empty.
     */
    private void refreshTitleBar() {
        try {
            if (track != null) {
                titleLeftIcon.setImageResource(R.drawable.seliv_back);
                titleText.setText(getContext().getResources().getString(R.string.track_log_album));
                deviceNameText.setText(AppDataManager.getInstance(getContext()).getDeviceName());
                deviceNameText.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(AppDataManager.getInstance(getContext()).getDeviceName())) {
                    titleText.setText(getContext().getResources().getString(R.string.album_media_gallery));
                } else {
                    titleText.setText(AppDataManager.getInstance(getContext()).getDeviceName());
                }
                deviceNameText.setVisibility(View.GONE);
            }
            // The same drawable and text pair is applied by onDeviceConnected and
            // onDeviceDisconnected.
            if (deviceState.isConnected()) {
                statusDotText.setBackgroundResource(R.drawable.shape_online_round);
                statusText.setText(getContext().getResources().getString(R.string.common_connect));
            } else {
                statusDotText.setBackgroundResource(R.drawable.shape_offline_round);
                statusText.setText(getContext().getResources().getString(R.string.common_notconnect));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Refreshes the title, asks every created list to refresh its state (not only the visible
     * one), and may then start a background sync. Exceptions are logged, not rethrown.
     */
    public void refreshAndSync() {
        try {
            refreshTitleBar();
            // Lists not yet created are skipped; they refresh their state when switchTab first
            // shows them.
            if (snapshotListFragment != null) {
                snapshotListFragment.refreshState();
            }
            if (recordListFragment != null) {
                recordListFragment.refreshState();
            }
            if (emrListFragment != null) {
                emrListFragment.refreshState();
            }
            // If either snapshot preference is true, no automatic sync is attempted at all.
            boolean isSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_snapshot");
            boolean isEmrSnapshot = AppApplication.getInstance().getPreferences().getBoolean("is_emr_snapshot");
            if (!isSnapshot && !isEmrSnapshot) {
                // Sync at most once a minute
                if ((System.currentTimeMillis() - (AppApplication.getInstance().getLastSyncTime())) < 60000L) {
                    return;
                } else {
                    // The connection checks run on a worker thread. All three must hold at that
                    // moment, or the method ends without syncing and without any message.
                    ThreadUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success") && DeviceManager.getInstance().isWifiConnected() && deviceState.isConnected()) {
                                requestFileSync();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts a device file-list sync. Each listener callback posts its UI work to the main thread,
     * and the loading dialog is shown on start and hidden on success or failure.
     */
    private void requestFileSync() {
        try {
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
                                public void onConfirm(boolean isSuccess) {
                                    // Retrying from the failure dialog replays the sync button, so
                                    // the retry passes through onClick again, including its
                                    // fast-click guard and all the sync checks.
                                    syncButton.performClick();
                                }
                            });
                            // The failure event is reported only for a sync started by the button.
                            // The flag is cleared so a later automatic sync does not report again.
                            if (syncPending) {
                                EventTracker.trackSyncFailed();
                                syncPending = false;
                            }
                        }
                    });
                }

                @Override
                public void onSyncSuccess() {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a successful sync the title is refreshed and only the visible
                            // list reloads; the other lists keep their data until they are shown.
                            refreshTitleBar();
                            if (snapshotListFragment != null && currentTab == 0) {
                                snapshotListFragment.loadData(filter);
                            } else if (recordListFragment != null && currentTab == 1) {
                                recordListFragment.loadData(filter);
                            } else if (emrListFragment != null && currentTab == 2) {
                                emrListFragment.loadData(filter);
                            }
                            if (syncPending) {
                                EventTracker.trackSyncSuccess();
                                syncPending = false;
                            }
                        }
                    });
                    hideLoading();
                }

                @Override
                public void onSyncStart() {
                    // The loading dialog shows on sync start whatever started the sync, including
                    // the automatic path in refreshAndSync.
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getLoadingDialog().show();
                        }
                    });
                }
            }, false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Highlights the chosen tab, creates its list on first use, shows it through the fragment
     * manager, hides the others, then refreshes and reloads the chosen list with the current
     * filter. Any value other than 0, 1 or 2 changes nothing.
     */
    public void switchTab(int selectTab) {
        try {
            switch (selectTab) {
                case 1:
                    snapshotText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    snapshotLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    recordText.setTextColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    recordLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    emrText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    emrLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    // A list created here is appended to fragments, so showFragment receives every
                    // list created so far.
                    if (recordListFragment == null) {
                        recordListFragment = new AlbumListFragment();
                        recordListFragment.setup(this, 1, filter, track);
                        fragments.add(recordListFragment);
                    }
                    FragmentUtils.showFragment(((BaseNormalActivity) getHostActivity()).getPageFragmentManager(), fragments, R.id.ll_album_datacontent, recordListFragment, "BB");
                    // Lists that were never created are skipped when hiding.
                    if (snapshotListFragment != null) {
                        snapshotListFragment.onHide();
                    }
                    if (emrListFragment != null) {
                        emrListFragment.onHide();
                    }
                    // Always non-null at this point, because it was created just above if it was
                    // missing.
                    if (recordListFragment != null) {
                        recordListFragment.onShow();
                        recordListFragment.refreshState();
                        recordListFragment.loadData(filter);
                    }
                    // currentTab is updated only after the new list has loaded. Until then an
                    // updateEditState call for the new tab still sees the old index and is
                    // ignored.
                    currentTab = 1;
                    break;
                case 2:
                    snapshotText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    snapshotLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    recordText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    recordLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    emrText.setTextColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    emrLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    if (emrListFragment == null) {
                        emrListFragment = new AlbumListFragment();
                        emrListFragment.setup(this, 2, filter, track);
                        fragments.add(emrListFragment);
                    }
                    FragmentUtils.showFragment(((BaseNormalActivity) getHostActivity()).getPageFragmentManager(), fragments, R.id.ll_album_datacontent, emrListFragment, "CC");
                    if (snapshotListFragment != null) {
                        snapshotListFragment.onHide();
                    }
                    if (recordListFragment != null) {
                        recordListFragment.onHide();
                    }
                    if (emrListFragment != null) {
                        emrListFragment.onShow();
                        emrListFragment.refreshState();
                        emrListFragment.loadData(filter);
                    }
                    currentTab = 2;
                    break;
                case 0:
                    snapshotText.setTextColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    snapshotLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_03BFFE));
                    recordText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    recordLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    emrText.setTextColor(getContext().getResources().getColor(R.color.color_A2A7B2));
                    emrLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_4E525C));
                    if (snapshotListFragment == null) {
                        snapshotListFragment = new AlbumListFragment();
                        snapshotListFragment.setup(this, 0, filter, track);
                        fragments.add(snapshotListFragment);
                    }
                    FragmentUtils.showFragment(((BaseNormalActivity) getHostActivity()).getPageFragmentManager(), fragments, R.id.ll_album_datacontent, snapshotListFragment, "AA");
                    if (recordListFragment != null) {
                        recordListFragment.onHide();
                    }
                    if (emrListFragment != null) {
                        emrListFragment.onHide();
                    }
                    if (snapshotListFragment != null) {
                        snapshotListFragment.onShow();
                        snapshotListFragment.refreshState();
                        snapshotListFragment.loadData(filter);
                    }
                    currentTab = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A rapid repeat click is dropped before any branch runs.
            if (isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_album_titleleft:
                    // In device mode the left button opens the filter popup; in track mode it
                    // closes the page.
                    if (track == null) {
                        refreshOnResume = false;
                        // Setting the flag before showing the popup keeps the next onResume from
                        // refreshing the title and syncing.
                        AlbumFilterPopup popup = new AlbumFilterPopup(currentActivity, filter, new ResultCallback() {
                            @Override
                            public void onResult(Object t) {
                                // Marks the change for onResume. The callback stores the returned
                                // object as the shared filter, so lists created later also use it.
                                filterChanged = true;
                                filter = (AlbumFilterBean) t;
                                // If no filter flag is set at all, the plain icon is shown.
                                if (filter.isSortTrackType() || filter.isSortTimeType() || filter.isResourceAllType() || filter.isResourceVideoType() || filter.isResourcePhotoType() || filter.isStatusAllType() || filter.isStatusLocalType() || filter.isScreenAllType() || filter.isScreenFrontType() || filter.isScreenRearType()) {
                                    // The plain icon appears only for the exact default
                                    // combination; any other combination of set flags shows the
                                    // checked icon.
                                    if (filter.isSortTimeType() && filter.isResourceAllType() && filter.isStatusAllType() && filter.isScreenAllType()) {
                                        titleLeftIcon.setImageResource(R.drawable.seliv_filter);
                                    } else {
                                        titleLeftIcon.setImageResource(R.drawable.seliv_filter_check);
                                    }
                                    // Track sort triggers a refresh of the track data before the
                                    // lists reload.
                                    if (filter.isSortTrackType()) {
                                        TrackDataManager.getInstance().refreshData();
                                    }
                                } else {
                                    titleLeftIcon.setImageResource(R.drawable.seliv_filter);
                                }
                                // Every created list is cleared and reloaded, not only the visible
                                // one.
                                if (snapshotListFragment != null) {
                                    snapshotListFragment.resetData();
                                    snapshotListFragment.loadData(filter);
                                }
                                if (recordListFragment != null) {
                                    recordListFragment.resetData();
                                    recordListFragment.loadData(filter);
                                }
                                if (emrListFragment != null) {
                                    emrListFragment.resetData();
                                    emrListFragment.loadData(filter);
                                }
                            }
                        });
                        // The popup takes three fifths of the screen height, computed with integer
                        // division. For example, 2400 / 5 = 480 and 480 * 3 = 1440; for 2341, 2341
                        // / 5 = 468 and 468 * 3 = 1404.
                        popup.setHeight(ScreenUtils.getScreenHeight(getContext()) / 5 * 3);
                        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    } else {
                        finishPage();
                    }
                    break;
                case R.id.ll_album_titleright:
                    // Collects the visible list's resources and count to pass to the edit
                    // activity.
                    int currentCount = 0;
                    List<ResourceBean> resourceBeans = null;
                    if (currentTab == 0) {
                        resourceBeans = snapshotListFragment.getResourceList();
                        currentCount = snapshotListFragment.getResourceCount();
                    } else if (currentTab == 1) {
                        resourceBeans = recordListFragment.getResourceList();
                        currentCount = recordListFragment.getResourceCount();
                    } else if (currentTab == 2) {
                        resourceBeans = emrListFragment.getResourceList();
                        currentCount = emrListFragment.getResourceCount();
                    }
                    // A null list from the tab is replaced by an empty one, so the edit activity
                    // always receives a list.
                    if (resourceBeans == null) {
                        resourceBeans = new ArrayList<>();
                    }
                    // As with the popup, the next onResume skips the title and sync refresh.
                    refreshOnResume = false;
                    AlbumEditActivity.start(getContext(), filter, track, currentTab, 0, currentCount, resourceBeans, new ResultCallback() {
                        @Override
                        public void onResult(Object t) {
                            // After any edit result, every created list is cleared and reloaded
                            // with the current filter, and onResume then only re-shows the current
                            // tab.
                            editChanged = true;
                            if (snapshotListFragment != null) {
                                snapshotListFragment.resetData();
                                snapshotListFragment.loadData(filter);
                            }
                            if (recordListFragment != null) {
                                recordListFragment.resetData();
                                recordListFragment.loadData(filter);
                            }
                            if (emrListFragment != null) {
                                emrListFragment.resetData();
                                emrListFragment.loadData(filter);
                            }
                            // Only a String result equal to "isRunDel" or "isRunDown" leads to a
                            // loading dialog; other results, including non-strings, only reload.
                            if (t instanceof String) {
                                String currentRunCode = (String) t;
                                if (currentRunCode.equals("isRunDel") || currentRunCode.equals("isRunDown")) {
                                    // The dialog appears 500 ms after the callback through the
                                    // handler.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            createLoadingDialog("").show();
                                        }
                                    }, 500);
                                }
                            }
                        }
                    });
                    break;
                case R.id.ll_album_snapshot:
                    switchTab(0);
                    break;
                case R.id.ll_album_record:
                    switchTab(1);
                    break;
                case R.id.ll_album_emr:
                    switchTab(2);
                    break;
                case R.id.iv_album_sync:
                    // The sync button stops early when checkCanSync returns false, and when the SD
                    // card state is SD_CARD_NONE, which shows a dialog whose buttons do nothing
                    // further.
                    if (!DialogHelper.checkCanSync(getHostActivity(), getContext())) {
                        return;
                    }
                    if (deviceState.getSdCardState() == DeviceManager.SD_CARD_NONE) {
                        DialogHelper.showNoSdCard(getHostActivity(), getContext(), new DialogHelper.ResultCallback() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onConfirm(boolean isSuccess) {
                            }
                        });
                        return;
                    }
                    // The connection, permission and connect steps run on a worker thread, and
                    // every view change inside is posted back to the UI thread.
                    ThreadUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // When the device is not connected, a message is shown and nothing
                            // else happens: no loading dialog and no analytics event.
                            if (!deviceState.isConnected()) {
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNotConnected();
                                    }
                                });
                            } else {
                                // The permission is checked again on the UI thread before
                                // requesting. Either way the code goes on to start the sync.
                                if (!PermissionHelper.hasPermission(getContext())) {
                                    getHostActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!PermissionHelper.hasPermission(getContext())) {
                                                PermissionHelper.requestPermission(getHostActivity(), getContext());
                                            }
                                        }
                                    });
                                }
                                // Marks this sync as button-started so exactly one success or
                                // failure event follows, then sends the start event.
                                syncPending = true;
                                EventTracker.trackSyncStart();
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLoadingDialog().show();
                                    }
                                });
                                // Without a completed real connection, it connects first. Result
                                // 101 (started) syncs from the callback once connected, 102 to 104
                                // go on to the file sync, and any other result only closes the
                                // loading dialog.
                                if (!AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success")) {
                                    int resultCode = DeviceManager.getInstance().connect(getHostActivity(), getContext(), DeviceManager.DEFAULT_CONNECT_TYPE, new DeviceManager.ConnectCallback() {
                                        @Override
                                        public void onConnectResult(int result) {
                                            if (result == DeviceManager.RESULT_CONNECTED) {
                                                requestFileSync();
                                            } else {
                                                hideLoading();
                                            }
                                        }
                                    });
                                    switch (resultCode) {
                                        case DeviceManager.RESULT_CONNECTED:
                                            // Started: the callback syncs once connected.
                                            break;
                                        case 102:
                                            requestFileSync();
                                            break;
                                        case 103:
                                            requestFileSync();
                                            break;
                                        case DeviceManager.RESULT_ALREADY_CONNECTED:
                                            requestFileSync();
                                            break;
                                        default:
                                            hideLoading();
                                            break;
                                    }
                                } else {
                                    requestFileSync();
                                }
                                // A connection check runs after each sync attempt that got past
                                // the not-connected check, whichever connect result came back.
                                DeviceConnectionMonitor.getInstance().checkConnection();
                            }
                        }
                    });
                    break;
                case R.id.iv_album_close:
                    // Hides the tip and writes false under the same key the tip subscription reads
                    // with getFlag.
                    downloadTipLayout.setVisibility(View.GONE);
                    AppApplication.getInstance().getPreferences().putBoolean("device_album_download",false);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Updates only the status dot and text to the connected state, leaving the title and lists
     * untouched.
     */
    @Override
    public void onDeviceConnected() {
        try {
            statusDotText.setBackgroundResource(R.drawable.shape_online_round);
            statusText.setText(getContext().getResources().getString(R.string.common_connect));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Updates only the status dot and text to the disconnected state; no sync is cancelled and no
     * list reloads.
     */
    @Override
    public void onDeviceDisconnected() {
        try {
            statusDotText.setBackgroundResource(R.drawable.shape_offline_round);
            statusText.setText(getContext().getResources().getString(R.string.common_notconnect));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

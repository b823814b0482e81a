/*
 * Drives the home screen: a pull-to-refresh list of banner and card rows, a camera entry, and taps
 * that route to help, album, track, product or web pages. initView finds the views, initData
 * builds the adapter and subscribes to bus events for device Wi-Fi attach, app attach and unit
 * changes, and initListener wires the camera entry, so initView must run before the other two.
 * Banner data arrives through onBannerLoaded in either local or server mode. The isLocalBanner
 * flag it sets decides how banner taps are routed. One handler holds both the delayed banner
 * re-request and the four-second page-ready timer.
 */
package com.calnobex.dashcam.UI.Home.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Refreshlistview.PullToRefreshLayout;
import com.android.commonbase.Utils.Refreshlistview.RefreshFrameLayout;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.GsonUtils;
import com.android.commonbase.Utils.Utils.NotchUtils;
import com.android.commonbase.Utils.Utils.PingCallback;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.android.commonbase.component.preference.SharedPreferUtils;
import com.android.commonbase.core.bus.RxBus;
import com.android.commonbase.component.widget.dialog.TipDialog;
import com.google.gson.reflect.TypeToken;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Album.AlbumBrowseActivity;
import com.calnobex.dashcam.UI.Device.DevicePlayActivity;
import com.calnobex.dashcam.UI.Device.DeviceProductDetailActivity;
import com.calnobex.dashcam.UI.Device.DeviceSetWifiActivity;
import com.calnobex.dashcam.UI.Home.adapter.HomeAdapter;
import com.calnobex.dashcam.UI.MyCenter.HelpCenterActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackDetailActivity;
import com.calnobex.dashcam.UI.MyCenter.upgrade.FirmwareUpdater;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.NetworkChecker;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.presenter.home.HomePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/****************home fragment*****************/
public class HomeFragment<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    private RelativeLayout cameraLayout;
    private TextView cameraTitle;
    private RecyclerView recyclerView;

    private RefreshFrameLayout refreshFrameLayout;
    private PullToRefreshLayout refreshLayout;
    private HomeAdapter adapter;
    /**
     * Shared by the page-ready timer and bannerRequestRunnable; removeCallbacks in onBannerLoaded
     * and onDestroyView act on this same instance.
     */
    private Handler handler;
    /**
     * Mirrors onPause and onResume, and hides the camera entry while the fragment is paused.
     */
    private boolean paused = false;
    private boolean isLocalBanner = false; //是否用本地的图片
    /**
     * Holds the last server banner response. onBannerLoaded clears it in local mode, and initData
     * reads it to choose between local and server mode.
     */
    private GetBannerListRespone bannerData;
    private LinearLayout notchLayout;
    /**
     * The last value seen on the device-attach event, so the connection check runs only when it
     * changes from false to true.
     */
    private boolean wifiAttached = false;
    private boolean pageReady = false; //界面是否准备好了，延迟四秒再设置 Waiting for the interface to be ready


    public HomeFragment(Activity hostActivity, Context mContext, boolean isInject) {
        super(hostActivity, mContext, isInject);
    }

    /*******************pull to brush**************/
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reloads the banner on a worker thread and issues a fresh request on the calling thread,
        // then refreshes the camera entry and cards. Any exception is logged rather than thrown.
        try {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ((HomePresenter) presenter).loadBanner();
                }
            });

            ((HomePresenter) presenter).requestBanner();//request banner

            updateCameraEntryVisibility();//更新相机入口的可见性
            if (adapter != null) {
                adapter.refreshCards();//refresh card
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Load-more is turned off in initData, so this callback has nothing to do.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void initData() {
        handler = new Handler();

        // Example: after the four-second wait, attach events true, true, false, true call
        // checkConnection on the first and fourth only, because wifiAttached is updated after each
        // check. A true event that arrives before the page is ready still sets wifiAttached, so
        // the next true event does not check either. Every event, true or false, runs
        // delayedRefresh.
        Subscription deviceAttachSubscription = RxBus.getInstance().observe("rxbus_wifiattach_device", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                //App连接上Wi-Fi设备
                delayedRefresh(aBoolean, false);
                //wifi连接状态改变
                if (aBoolean && !wifiAttached && pageReady && getHostActivity() != null) {
                    DeviceConnectionMonitor.getInstance().checkConnection();
                }
                wifiAttached = aBoolean;
            }
        });

        // On app attach, firmware checking is turned off and track data is refreshed before a
        // network probe. On success the banner switches to local mode through onBannerLoaded(null,
        // true); on failure refreshDeviceData runs. The Boolean payload is not read.
        Subscription appAttachSubscription = RxBus.getInstance().observe("rxbus_wifiattach_app", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                FirmwareUpdater.getInstance(getContext()).setNeedCheck(false);
                //连接上设备之后 刷新数据
                TrackDataManager.getInstance().refreshData();
                NetworkChecker.checkNetwork(new PingCallback() {
                    @Override
                    public void onSuccess() {
                        onBannerLoaded(null, true);
                    }

                    @Override
                    public void onFailure() {
                        refreshDeviceData();
                    }
                }, 10000);
            }
        });
        //主界面 更新单位刷新
        Subscription refreshSub = RxBus.getInstance().observe("rxbus_change_unit", null).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                // A unit change only redraws the cards and leaves the banner data as it is.
                adapter.refreshCards();
            }
        });

        addSubscription(appAttachSubscription);
        addSubscription(deviceAttachSubscription);
        addSubscription(refreshSub);
        //视图中还没有准备好
        AppApplication.getInstance().setReady(false);
        // bannerData is non-null only after a server-mode onBannerLoaded, so a first initData
        // starts the adapter in local mode with null data.
        if (bannerData != null) {
            isLocalBanner = false;
        } else {
            isLocalBanner = true;
        }

        refreshFrameLayout.setRecycleView(recyclerView);
        refreshFrameLayout.setRefreshEndble(true);//可以刷新
        refreshFrameLayout.setLoadMore(false);//不能加载更多
        refreshLayout.setOnRefreshListener(this);//刷新监听

        // The adapter needs recyclerView and refreshFrameLayout, which initView assigns, so
        // initView must have run before initData.
        adapter = new HomeAdapter(getContext(), getHostActivity(), recyclerView);
        adapter.setBannerData(bannerData, isLocalBanner, refreshFrameLayout);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);//指定点击监听器的回调函数
        //等待四秒钟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until this runs, device-attach events update wifiAttached without calling
                // checkConnection.
                pageReady = true;//四秒之后被置位true
            }
        }, 4000L);
    }

    @Override
    public void initView() {

        refreshLayout = findView(R.id.ptrl_home_refresh);
        //刷新和加载 Load
        refreshFrameLayout = findView(R.id.rfl_home_refresh);
        recyclerView = findView(R.id.Rv_home);
        //摄像机入口 Camera entrance
        cameraLayout = findView(R.id.rl_home_camera);
        cameraTitle = findTextView(R.id.tv_home_cameratitle);
        cameraTitle.setText(getContext().getResources().getString(R.string.main_connect_device));
        notchLayout = findView(R.id.ll_home_notch);

        // The notch spacer is shown only when the device has a notch. A failed notch check is
        // logged and leaves the spacer as it was laid out.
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
            Logger.error(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending banner re-request so it does not fire after the view is gone.
        if (bannerRequestRunnable != null) {
            handler.removeCallbacks(bannerRequestRunnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every start, so the entry and the cards reflect device changes made while
        // the fragment was not started.
        try {
            updateCameraEntryVisibility();//update entrane
            if (adapter != null) {
                adapter.refreshCards();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void initListener() {
        cameraLayout.setOnClickListener(this);//摄影机入口设置监听器
    }

    /********************start auto connect******************/
    public void startAutoConnect() {
        // The language flag is used up once: when it is set, it is cleared and this call returns,
        // so only a later call can auto-connect. Otherwise connecting needs permission, the
        // bootAutomaticalley preference enabled and isNotificationsEnabled false. canAutoConnect
        // is checked on a worker thread before startConnect.
        try {
            // 刚设置过语言时不自动连接设备
            if (SharedPreferUtils.getInstance(getContext()).getBoolean("is_setting_language")) {
                SharedPreferUtils.getInstance(getContext()).putBoolean("is_setting_language", false);
                return;
            }
            if (PermissionHelper.hasPermission(getContext())
                    && SharedPreferUtils.getInstance(getContext()).isEnabled("bootAutomaticalley")
                    && !AppApplication.getInstance().isNotificationsEnabled()) {
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceManager.getInstance().canAutoConnect()) {
                            ((HomePresenter) presenter).startConnect();
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /*******************update home camera entrce**************/
    public void updateCameraEntryVisibility() {
        // The entry is visible only when a device is known, the fragment is not paused and
        // isNotificationsEnabled is false. The check runs on the UI thread, so it reads paused as
        // it stands when the runnable executes. A null host activity throws here, and the
        // exception is logged.
        try {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DeviceManager.getInstance().hasDevice() && !paused && !AppApplication.getInstance().isNotificationsEnabled()) {
                        cameraLayout.setVisibility(View.VISIBLE);
                    } else {
                        cameraLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /****************** banner load success******************/
    public void onBannerLoaded(GetBannerListRespone getBannerListRespone, boolean isLocal) {
        // The refresh spinner is finished in both modes, before the banner data is applied.
        try {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // refresh success
                    refreshLayout.finishRefresh(0);
                }
            });
            // Local mode clears bannerData so that a later initData also starts in local mode.
            // Server mode keeps the response, resets the banner to its first page and schedules a
            // re-request.
            this.isLocalBanner = isLocal;
            //本地
            if (isLocal) {
                bannerData = null;
                adapter.setBannerData(getBannerListRespone, isLocal, refreshFrameLayout);//set banner's data
            } else {
                bannerData = getBannerListRespone;
                adapter.setBannerData(getBannerListRespone, isLocal, refreshFrameLayout); //set data
                adapter.setBannerPosition(0); //list  position
                // lastestRequestTime is the delay in milliseconds passed to postDelayed. For
                // example, "60000" calls requestBanner one minute later, while 0 or a negative
                // value schedules nothing. A non-numeric value throws here after the adapter
                // already has the new data, and the exception is logged.
                long postTime = Long.parseLong(getBannerListRespone.getData().getLastestRequestTime());
                Logger.debug("postTime:" + postTime, LogTag.BANNER);
                if (postTime > 0) {

                    //同一时间只能用一个，因此应该删除上一个
                    if (bannerRequestRunnable != null) {
                        // Removing first keeps at most one re-request pending; otherwise the same
                        // runnable could be queued twice.
                        handler.removeCallbacks(bannerRequestRunnable);
                    }
                    handler.postDelayed(bannerRequestRunnable, postTime);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /********************* refresh device data****************/
    public void refreshDeviceData() {
        // The banner request runs on the calling thread. loadBanner and the presenter's general
        // refresh follow on a worker thread.
        try {
            //请求Banner数据
            ((HomePresenter) presenter).requestBanner();
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ((HomePresenter) presenter).loadBanner();
                    presenter.refresh();
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Probes the network, then refreshes the camera entry and cards whatever the result of the
     * probe. On success the banner switches to local mode; on failure it is reloaded through the
     * presenter.
     */
    public void delayedRefresh(boolean isAttach, boolean locFrigment) {
        try {
            NetworkChecker.checkNetwork(new PingCallback() {
                @Override
                public void onSuccess() {
                    onBannerLoaded(null, true);//banner load success
                }

                @Override
                public void onFailure() {
                    ((HomePresenter) presenter).loadBanner();
                }
            }, 10000);
            // The visibility update posts itself to the UI thread. The card refresh is posted
            // separately just below.
            updateCameraEntryVisibility();//update entrace
            //ui refresh
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshCards();//刷新 卡UI
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }


    /***************item click **************/
    @Override
    public void onItemClick(View view, int position) {
        // Rapid repeat taps are dropped before any routing.
        if (ClickFilter.isFastClick()) {
            return;
        }
        try {
            switch (view.getId()) {
                // Position 0 opens help with 1000 and is tracked as a help tap. Any other position
                // opens help with 1002, clears the Wi-Fi connected flag and tracks an
                // install-guide tap.
                case R.id.iv_home_introduction:
                    //help Indroduction
                    if (position == 0) {
                        EventTracker.trackHelpFromHome();
                        HelpCenterActivity.start(getContext(), 1000);
                    } else {
                        HelpCenterActivity.start(getContext(), 1002);
                        AppApplication.getInstance().setWifiConnected(false);
                        EventTracker.trackHomeInstallGuideClick();
                    }
                    break;
                case R.id.iv_home_capture: //手机端截图信息 Phone screenshot information
                    // Nothing opens when the adapter has no latest snapshot.
                    ResourceBean latestSnapshot = adapter.getLatestSnapshot();
                    if (latestSnapshot != null) {
                        DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
                        // Fetches up to 500 snapshot records and keeps only those whose local
                        // original file exists; the browser starts at the latest snapshot.
                        List<? extends ResourceBean> snapshotDataList = deviceDataManager.getSnapshotDataList(null, 500, 0, 0, null);
                        List<ResourceBean> snapshotList = new ArrayList<>();
                        // Example: records A, B, C where A has no local file and C is the latest
                        // give a snapshotList of [B, C] and a start of 1. If no kept record has
                        // the latest file name, start stays 0.
                        int start = 0;
                        for (ResourceBean bean : snapshotDataList) {
                            if (FileUtils.exists(bean.getOriginalUrlLocal())) {
                                if (bean.getFileName().equals(latestSnapshot.getFileName())) {
                                    start = snapshotList.size();
                                }
                                snapshotList.add(bean);
                            }
                        }
                        AlbumBrowseActivity.start(getContext(), AlbumBrowseActivity.SOURCE_HOME, snapshotList,
                                start, 0, new ResultCallback() {
                                    @Override
                                    public void onResult(Object obj) {
                                    }
                                });
                    }
                    // The tap is tracked even when nothing was opened.
                    EventTracker.trackHomeLatestSnapshotClick();
                    break;
                case R.id.fl_home_track:
                    //旅行轨迹，travel track
                    TrackBean latestTrack = adapter.getLatestTrack();
                    if (latestTrack != null) {
                        // 跳转到轨迹详情界面
                        TravelTrackDetailActivity.start(getHostActivity(), latestTrack, 1);
                    }
                    break;
                // Banner routing depends on isLocalBanner; a negative position matches neither
                // branch and does nothing.
                case R.id.banner_home:  //点击每一个banner项目
                    //位置有效
                    if (position >= 0 && isLocalBanner) {
                        //跳转到帮助或产品
                        String bannerJson = AppApplication.getInstance().getPreferences().getString("banner_server_info", "");
                        // In local mode the cached server banner JSON is read and indexed by the
                        // tapped position.
                        if (!TextUtils.isEmpty(bannerJson)) {
                            try {
                                GetBannerListRespone bannerListRespone = (GetBannerListRespone) GsonUtils.fromJson(bannerJson, new TypeToken<GetBannerListRespone>() {
                                }.getType());
                                // A position past the cached list, or a cache that fails to parse,
                                // throws here and lands in the catch below.
                                GetBannerListRespone.DataBean.ListBean bannerListBean = bannerListRespone.getData().getList().get(position);
                                // Hrefs containing the help or product marker navigate: an exact
                                // help match opens help center, anything else opens product
                                // detail. Any other or missing href shows the no-network tip.
                                if (bannerListBean != null && bannerListBean.getHref() != null && (bannerListBean.getHref().contains(ApiConstants.HELP_HREF) || bannerListBean.getHref().contains(ApiConstants.PRODUCT_HREF))) {
                                    if (bannerListBean != null && bannerListBean.getHref() != null
                                            && bannerListBean.getHref().equals(ApiConstants.HELP_HREF)) {
                                        HelpCenterActivity.start(getContext(), 1001);
                                    } else {
                                        ProductBean productBean = new ProductBean();
                                        DeviceProductDetailActivity.startDetail(getContext(), productBean, bannerListBean, isLocalBanner);
                                    }
                                } else {
                                    // The tip dialog is shown through runOnUiThread, so it appears
                                    // on the UI thread whatever thread runs this handler.
                                    final TipDialog dialog = new TipDialog(getContext());
                                    getHostActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.setContent("",
                                                    getContext().getResources().getString(R.string.common_no_network),
                                                    getContext().getResources().getString(R.string.common_ok)).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any failure while routing from the cache opens product detail
                                // with no banner item and logs the exception.
                                ProductBean productBean = new ProductBean();
                                DeviceProductDetailActivity.startDetail(getContext(), productBean, null, isLocalBanner);
                                ErrorLogger.log(e);
                            }
                        } else {
                            // With no cache, only an adapter item whose href equals DETAIL_HREF
                            // opens product detail. Any other tap does nothing.
                            GetBannerListRespone.DataBean.ListBean bannerItem = adapter.getBannerItem(position);
                            if (bannerItem != null && ApiConstants.DETAIL_HREF.equals(bannerItem.getHref())) {
                                ProductBean productBean = new ProductBean();
                                DeviceProductDetailActivity.startDetail(getContext(), productBean, bannerItem, isLocalBanner);
                            }
                        }
                    } else if (position >= 0 && !isLocalBanner) {
                        // Server mode: DETAIL_HREF opens product detail with true, an exact
                        // HELP_HREF opens help center, and anything else opens the banner's page; an
                        // item without a link opens nothing.
                        GetBannerListRespone.DataBean.ListBean bannerItem = adapter.getBannerItem(position);
                        if (bannerItem != null && bannerItem.getHref() != null) {
                            //产品详情
                            if (bannerItem.getHref().equals(ApiConstants.DETAIL_HREF)) {
                                ProductBean productBean = new ProductBean();
                                DeviceProductDetailActivity.startDetail(getContext(), productBean, bannerItem, true);
                            }
                            // 帮助
                            else if (bannerItem != null && bannerItem.getHref() != null
                                    && bannerItem.getHref().equals(ApiConstants.HELP_HREF)) {
                                HelpCenterActivity.start(getContext(), 1001);
                            } else {
                                // Any other link is a web page of its own.
                                BannerWebActivity.start(getContext(), bannerItem);
                            }
                        }
                    }

                    break;
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            //使用rl_home_camera 运行入口
            if (v.getId() == R.id.rl_home_camera) {
                // With no device, Wi-Fi setup opens. With a device that is_initdevice has not
                // marked, the app connects, or asks for permission first if it lacks it. Otherwise
                // the play page opens.
                if (!DeviceManager.getInstance().hasDevice()) {
                    openPage(DeviceSetWifiActivity.class);
                } else if (!AppApplication.getInstance().getPreferences().getBoolean("is_initdevice")) {
                    if (PermissionHelper.hasPermission(getContext())) {
                        ((HomePresenter) presenter).startConnect();
                    } else {
                        PermissionHelper.requestPermission(getHostActivity(), getContext());
                    }
                } else {
                    openPage(DevicePlayActivity.class);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Posted by onBannerLoaded with the server's delay and removed in onDestroyView. It runs on
     * the looper of the thread that created handler in initData.
     */
    private Runnable bannerRequestRunnable = new Runnable() {
        public void run() {
            ((HomePresenter) presenter).requestBanner();//again request banner
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Set before the visibility update so the entry hides while paused. onResume clears it and
        // shows the entry again if a device exists.
        paused = true;
        updateCameraEntryVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        updateCameraEntryVisibility();
    }
}

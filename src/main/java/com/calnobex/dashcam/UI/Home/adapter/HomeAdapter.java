/*
 * Builds the home screen list as five fixed rows: a banner carousel, a card for the newest
 * snapshot, a card for the newest trip drawn on a map, an install-guide entry and a help-center
 * entry. The snapshot and trip cards load their data lazily: a bind with no pending change starts
 * a background query, the query stores the newest item and sets a changed flag, and
 * notifyCardsChanged rebinds on the UI thread so the card then draws that item. The banner draws
 * from one of three sources (a built-in default, the server list, or stored files) chosen in
 * setBannerData and read in setupBanner. Taps on any row go to the adapter's itemClickListener.
 */
package com.calnobex.dashcam.UI.Home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Banner.Banner;
import com.android.commonbase.Utils.Banner.listener.OnBannerListener;
import com.android.commonbase.Utils.Refreshlistview.RefreshFrameLayout;
import com.android.commonbase.Utils.Utils.DensityUtils;
import com.android.commonbase.Utils.Utils.DistanceFormatter;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.GsonUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.adapter.BaseRecyclerAdapter;
import com.android.commonbase.core.log.LogTag;
import com.android.commonbase.core.log.Logger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.reflect.TypeToken;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.Utils.Views.MyNoClickMapView;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.helper.BannerImageLoader;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.calnobex.dashcam.helper.MapRouteUtils;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Row order is fixed by position: 0 banner, 1 and 2 the snapshot and trip cards, 3 install guide,
 * 4 help center.
 */
public class HomeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    Activity activity;

    // 为 1 时快照卡片排在行程卡片之前
    private int tabMode = 1;
    /**
     * Last value worked out by getItemViewType; it is returned unchanged for positions outside 0
     * to 4.
     */
    private int viewType;
    /**
     * Starts as an empty bean rather than null; loadLatestSnapshot later replaces it with a found
     * snapshot or sets it to null, and bindSnapshot collapses the card when it is null.
     */
    private ResourceBean latestSnapshot = new ResourceBean();

    /**
     * Server banner list stored by setBannerData; setupBanner reads it when bannerSource is not 2,
     * and getBannerItem reads it when bannerSource is 1.
     */
    private List<GetBannerListRespone.DataBean.ListBean> bannerList;

    /**
     * 最新行程
     */
    private TrackBean latestTrack = new TrackBean();

    public HomeAdapter(Context context, Activity activity, RecyclerView recyclerView) {
        super(context);

        // The adapter sets up the vertical layout manager itself, so callers only need to attach
        // the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        this.activity = activity;
        this.context = context;

        context.getString(R.string.main_default_url1);
    }


    /**
     * 在线程里面查询最新快照
     */
    private void loadLatestSnapshot() {
        // The query and the file checks run on a worker thread; the result reaches the UI only
        // through snapshotChanged and notifyCardsChanged, which the next onBindViewHolder reads.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询相册快照
                    List<ResourceBean> snaps = DeviceDataManager.getInstance().getMainSnapshotData();
                    if (snaps != null && snaps.size() > 0) {

                        // 如果原图文件不存在，则清空
                        if (latestSnapshot != null && !FileUtils.isFileExist(latestSnapshot.getOriginalUrlLocal())) {
                            snapshotChanged = true;
                            latestSnapshot = null;
                        }

                        // 查找快照，只取第一个原图存在的
                        for (ResourceBean bean : snaps) {
                            // The scan stops at the first snapshot whose original file exists,
                            // whether or not it replaces the stored one, so later entries are
                            // never looked at.
                            if (FileUtils.isFileExist(bean.getOriginalUrlLocal())) {
                                // Replaces the stored snapshot only when the local path differs;
                                // the same path leaves the flag untouched, so an unchanged result
                                // causes no rebind.
                                if (latestSnapshot == null || (latestSnapshot != null && !bean.getOriginalUrlLocal().equals(latestSnapshot.getOriginalUrlLocal()))) {
                                    latestSnapshot = bean;
                                    snapshotChanged = true;
                                }
                                break;
                            }
                        }
                    } else if (latestSnapshot != null) {
                        // Only a card that showed something changes, or every bind would query
                        // and rebind again.
                        snapshotChanged = true;
                        latestSnapshot = null;
                    }

                    // A thrown exception skips this notification and leaves the flag as set so
                    // far; the error is only reported.
                    if (snapshotChanged)
                        notifyCardsChanged();
                } catch (Exception e) {
                    ErrorLogger.report(e);
                }
            }
        });
    }

    /**
     * Set by loadLatestTrack on a worker thread and cleared in onBindViewHolder after the trip
     * card has been bound.
     */
    private boolean trackChanged = false;

    /**
     * 在线程里面查询最新行程
     */
    private void loadLatestTrack() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询行程
                    List<TrackBean> tracks = DeviceDataManager.getInstance().getAllTrackData();
                    if (tracks != null && tracks.size() > 0) {

                        // 如果原图文件不存在，则清空
                        if (latestTrack != null && !FileUtils.isFileExist(latestTrack.getOriginalUrlLocal())) {
                            trackChanged = true;
                            latestTrack = null;
                        }

                        // 查找行程，只取第一个有效的
                        for (TrackBean bean : tracks) {
                            if (bean.getIsDelete() == 0 && FileUtils.isFileExist(bean.getOriginalUrlLocal()) && !bean.isEmptyAddress()) {
                                // Unlike the snapshot scan, this one compares tracks by
                                // getOriginalUrl rather than the local path.
                                if (latestTrack == null || (latestTrack != null && !bean.getOriginalUrl().equals(latestTrack.getOriginalUrl()))) {
                                    latestTrack = bean;
                                    trackChanged = true;
                                }
                                break;
                            }
                        }
                    } else if (latestTrack != null) {
                        trackChanged = true;
                        latestTrack = null;
                    }

                    if (trackChanged)
                        notifyCardsChanged();
                } catch (Exception e) {
                    ErrorLogger.report(e);
                }
            }
        });
    }


    /**
     * Binds the rows anew on the UI thread: the cards then look for their newest snapshot and
     * trip again.
     */
    public void refreshCards() {
        notifyCardsChanged();
    }

    /**
     * The banner page shown after the next bind.
     */
    public void setBannerPosition(int position) {
        bannerPosition = position;
    }

    /**
     * 通知刷新列表
     */
    private void notifyCardsChanged() {
        // Loads finish on worker threads, and RecyclerView must be notified on the main thread, so
        // the refresh is posted to the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinds all five rows, including the banner, which restarts it at
                // bannerPosition.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取指定位置的轮播数据
     */
    public GetBannerListRespone.DataBean.ListBean getBannerItem(int position) {
        // Returns null when the source is 2 and stored banner files exist, when the source value
        // is not 0, 1 or 2, or when an exception is caught.
        GetBannerListRespone.DataBean.ListBean bannerItem = null;

        try {
            // bannerSource is 0 for the default banner, 1 for the server list and 2 for stored
            // files.
            switch (bannerSource) {
                case 0:
                    // 默认
                    bannerItem = new GetBannerListRespone.DataBean.ListBean("", "", ApiConstants.DEFAULT_BANNER_URL, "0", "VAVA");
                    break;
                case 1:
                    // 网络
                    if(bannerList!=null&&bannerList.size()>0){
                        // The position is not checked against the list size: with three banners,
                        // position 3 throws IndexOutOfBoundsException, which is caught and
                        // reported, and null is returned.
                        bannerItem = bannerList.get(position);
                    }else {
                        bannerItem = new GetBannerListRespone.DataBean.ListBean("", "", ApiConstants.DEFAULT_BANNER_URL, "0", "VAVA");
                    }
                    break;
                case 2:
                    // 缓存
                    String bannerDir = StorageDirs.getInstance().getBannerDir();
                    List<File> bannerFiles = new ArrayList<>();
                    FileUtils.listFiles(bannerDir, bannerFiles);
                    // The stored banner folder is only checked for being empty; when it holds
                    // files no item is built.
                    if (bannerFiles.size() <= 0) {
                        bannerItem = new GetBannerListRespone.DataBean.ListBean("", "", ApiConstants.DEFAULT_BANNER_URL, "0", "VAVA");
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        return bannerItem;
    }

    /**
     * 获取最新快照数据
     */
    public ResourceBean getLatestSnapshot() {
        return latestSnapshot;
    }

    /**
     * 获取最新行程数据
     */
    public TrackBean getLatestTrack() {
        return latestTrack;
    }


    /**
     * The drawables the banner shows when it has no pictures from the server or its stored answer.
     */
    private Integer[] image = {R.drawable.banner_vava_details};

    /**
     * Only setBannerData changes this; it stays 0 until a response is delivered.
     */
    private int bannerSource = 0;
    /**
     * Set by setBannerPosition and applied after each setupBanner call, so a rebind keeps the page
     * the user was on.
     */
    private int bannerPosition;

    /**
     * 设置banner数据
     */
    public void setBannerData(GetBannerListRespone respone, boolean isLocal, RefreshFrameLayout refreshLayout) {
        try {
            // Kept for OnBannerMove, which turns pull-to-refresh off while the banner slides, so
            // banner moves need this call first.
            this.refreshLayout = refreshLayout;
            if (isLocal) {
                bannerSource = 2;
            } else {
                bannerSource = 1;
            }

            // A null, empty or unreadable server response falls back to the default banner; local
            // mode reads the stored banners (the default one when none are stored). A null
            // getData() throws here and is caught, which leaves bannerSource at 1 or 2.
            if (respone != null && respone.getData().getList().size() > 0) {
                this.bannerList = respone.getData().getList();
            } else {
                if (bannerList != null) {
                    bannerList.clear();
                }
                // An empty answer from the server drops back to the default banner (0); an empty
                // local answer stays on stored files (2), which setupBanner reads on its own.
                bannerSource = isLocal ? 2 : 0;
            }
            notifyCardsChanged();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            case 4:
                viewType = 4;
                break;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // getItemViewType is called again in each branch; it is a plain mapping, so the result
            // is the same every time.
            if (getItemViewType(position) == 0) {
                BannerViewHolder holder = (BannerViewHolder) viewHolder;
                holder.setupBanner();
            } else if (getItemViewType(position) == 1) {
                // With tabMode 1 row 1 holds the snapshot card and row 2 the trip card; the else
                // branches swap them.
                if (tabMode == 1) {
                    // 快照
                    CaptureViewHolder holder = (CaptureViewHolder) viewHolder;
                    // Two-pass binding: the first bind finds no change and starts a query, the
                    // query's notify triggers a second bind that draws the result and clears the
                    // flag.
                    if (snapshotChanged) {
                        holder.bindSnapshot(latestSnapshot);
                        snapshotChanged = false;
                    } else {
                        loadLatestSnapshot();
                    }
                    // The title is set on every bind, even when the bind only starts a query.
                    holder.titleView.setText(context.getResources().getString(R.string.main_recent_snapshot));
                } else {
                    // 行程
                    TrackViewHolder holder = (TrackViewHolder) viewHolder;
                    if (trackChanged) {
                        holder.bindTrack(latestTrack);
                        trackChanged = false;
                    } else {
                        loadLatestTrack();
                    }
                    holder.titleView.setText(context.getResources().getString(R.string.main_recent_trip));
                    // Run on every bind, so a change in the km or mile setting shows even when
                    // bindTrack exits early for the same track.
                    holder.updateDistance();
                }
            } else if (getItemViewType(position) == 2) {
                if (tabMode == 1) {
                    // 行程
                    TrackViewHolder holder = (TrackViewHolder) viewHolder;
                    if (trackChanged) {
                        holder.bindTrack(latestTrack);
                        trackChanged = false;
                    } else {
                        loadLatestTrack();
                    }
                    holder.titleView.setText(context.getResources().getString(R.string.main_recent_trip));
                    holder.updateDistance();
                } else {
                    // 快照
                    CaptureViewHolder holder = (CaptureViewHolder) viewHolder;
                    if (snapshotChanged) {
                        holder.bindSnapshot(latestSnapshot);
                        snapshotChanged = false;
                    } else {
                        loadLatestSnapshot();
                    }
                    holder.titleView.setText(context.getResources().getString(R.string.main_recent_snapshot));
                }
            } else if (getItemViewType(position) == 4) {
                //帮助中心
                HelpCenterViewHolder holder = (HelpCenterViewHolder) viewHolder;
                // Both guide rows use the same layout and differ only in this text and the image
                // set in the holder.
                holder.textView.setText(context.getResources().getString(R.string.mycenter_center));
            } else if (getItemViewType(position) == 3) {
                //安装指南
                InstallGuideViewHolder holder = (InstallGuideViewHolder) viewHolder;
                holder.textView.setText(context.getResources().getString(R.string.mycenter_install_guide));
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * Each view type inflates its own layout; unknown types and inflate errors return null instead
     * of a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.camera_list_item, parent, false);
                return new BannerViewHolder(v);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.capture_list_item, parent, false);
                return new CaptureViewHolder(v);
            } else if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.track_list_item, parent, false);
                return new TrackViewHolder(v);
            } else if (viewType == 4) {
                //帮助中心
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.introduction_list_item, parent, false);
                return new HelpCenterViewHolder(v);
            } else if (viewType == 3) {
                //安装指南
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.introduction_list_item, parent, false);
                return new InstallGuideViewHolder(v);
            } else return null;
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed; empty snapshot or trip cards are collapsed to zero size rather
        // than removed.
        return 5;
    }

    /**
     * Set by loadLatestSnapshot on a worker thread and cleared in onBindViewHolder once
     * bindSnapshot has run.
     */
    private boolean snapshotChanged = false;


    class BannerViewHolder extends RecyclerView.ViewHolder implements OnBannerListener, View.OnClickListener {

        private Banner banner;


        /**
         * Reports the tap with the holder's adapter position; setupBanner passes this holder to
         * the banner as its OnBannerListener, so banner page taps come through OnBannerClick.
         */
        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getAdapterPosition());
        }

        public BannerViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner_home);
        }

        /**
         * 设置banner
         */
        public void setupBanner() {
            try {
                // Banner image sources come from three places: the saved server JSON, the files in
                // the banner folder, or the server list; an empty result falls back to the
                // drawables below.
                List<String> list_url = new ArrayList<>();
                List<String> list_title = new ArrayList<>();
                if (bannerSource == 2) {
                    // 本地缓存
                    String server_info = AppApplication.getInstance().getSettings().getString("banner_server_info", "");
                    if (!TextUtils.isEmpty(server_info)) {
                        try {
                            Type type = new TypeToken<GetBannerListRespone>() {
                            }.getType();
                            GetBannerListRespone bean = (GetBannerListRespone) GsonUtils.fromJson(server_info, type);
                            if (bean != null && bean.getData() != null && bean.getData().getList().size() > 0) {
                                for (GetBannerListRespone.DataBean.ListBean item : bean.getData().getList()) {
                                    String banner_url = item.getBanner();
                                    // Only the file name is kept, and the stored copy is looked up
                                    // in the banner folder: a banner URL ending in /pics/b1.png
                                    // becomes bannerDir/b1.png.
                                    String filename = banner_url.substring(banner_url.lastIndexOf("/") + 1);
                                    list_url.add(StorageDirs.getInstance().getBannerDir() + "/" + filename);
                                }
                            }
                        } catch (Exception e) {
                            // A JSON parse or mapping error falls back to listing every file
                            // already in the banner folder.
                            String bannerDir = StorageDirs.getInstance().getBannerDir();
                            List<File> bannerFiles = new ArrayList<>();
                            FileUtils.listFiles(bannerDir, bannerFiles);
                            if (bannerFiles.size() > 0) {
                                for (File file : bannerFiles) {
                                    list_url.add(file.getAbsolutePath());
                                }
                            }
                            ErrorLogger.report(e);
                        }
                    } else {
                        String bannerDir = StorageDirs.getInstance().getBannerDir();
                        List<File> bannerFiles = new ArrayList<>();
                        FileUtils.listFiles(bannerDir, bannerFiles);
                        if (bannerFiles.size() > 0) {
                            for (File file : bannerFiles) {
                                list_url.add(file.getAbsolutePath());
                            }
                        }
                    }
                } else if (bannerList != null && bannerList.size() > 0) {
                    // Sources 0 and 1 both read bannerList; after setBannerData has cleared it for
                    // source 0, this loop adds nothing and the drawables are used.
                    for (GetBannerListRespone.DataBean.ListBean item : bannerList) {
                        list_url.add(item.getBanner());
                        list_title.add(item.getTitle());
                    }
                }

                List<Integer> images = new ArrayList<>();
                for (int i = 0; i < image.length; i++) {
                    images.add(image[i]);
                }

                // Without banner pictures from the server or its stored answer, the banner shows
                // the drawables in image.
                banner.setImages(list_url.isEmpty() ? images : list_url)
                        .setBannerStyle(Banner.CIRCLE_INDICATOR)
                        .setImageLoader(new BannerImageLoader())
                        .setOnBannerListener(this)
                        .start();


                // Run after start so the style and the restored page apply to the running banner.
                banner.updateBannerStyle(1);
                banner.setCurrentItem(bannerPosition);


            } catch (Exception e) {
                ErrorLogger.report(e);
            }

        }

        /**
         * Reported as a tap on the banner view (banner_home) at the page's index.
         */
        @Override
        public void OnBannerClick(int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(banner, position);
            }
        }

        @Override
        public void OnBannerMove(boolean isSlide) {
            // Pull-to-refresh is turned off while the banner is swiped and on again when it stops,
            // so a horizontal swipe does not start a refresh.
            refreshLayout.setRefreshEndble(!isSlide);
        }
    }

    /**
     * Card showing the newest snapshot; it remembers the bound bean so the same snapshot is not
     * loaded twice.
     */
    class CaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbView;
        private TextView titleView;
        private ResourceBean snapshot;

        public CaptureViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.iv_home_capture);
            titleView = view.findViewById(R.id.tv_home_capture);

            // Only the thumbnail is clickable, and the tap is reported with the card's adapter
            // position.
            thumbView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        public void bindSnapshot(ResourceBean bean) {
            try {
                // RecyclerView.LayoutParams is a MarginLayoutParams, so the same object serves for
                // both size and margins.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (bean != null && bean.getOriginalUrlLocal() != null) {
                    // Same file name means the same snapshot: the image is not reloaded and the
                    // layout params are left as they are.
                    if (snapshot != null && bean.getFileName().equals(snapshot.getFileName()))
                        return;

                    snapshot = bean;

                    // A shown card wraps its content at full width with a 10dp top gap, undoing
                    // the 0 by 0 size used when it was hidden.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.setMargins(0, DensityUtils.dp2px(context, 10f), 0, 0);
                    itemView.setVisibility(View.VISIBLE);

                    // For a video the thumbnail is used when the original file is missing. Other
                    // types always load the original path.
                    if (snapshot.getType() == ResourceBean.TYPE_VIDEO) {
                        if (FileUtils.isFileExist(snapshot.getOriginalUrlLocal()))
                            ImageLoader2.loadImage(context, snapshot.getOriginalUrlLocal(), thumbView);
                        else
                            ImageLoader2.loadImage(context, snapshot.getThumbUrlLocal(), thumbView);
                    } else {
                        ImageLoader2.loadImage(context, snapshot.getOriginalUrlLocal(), thumbView);
                    }
                } else {
                    // Clearing the remembered snapshot makes the next non-null bind load its image
                    // even if it has the same name as before.
                    snapshot = null;
                    itemView.setVisibility(View.GONE);
                    // GONE alone would leave the RecyclerView row's slot, so its size is set to
                    // zero as well.
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }


                itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    /**
     * Trip card: text fields for date, distance and duration over a map that shows the route; it
     * is its own OnMapReadyCallback.
     */
    class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnMapReadyCallback {
        private TextView titleView;
        private TextView dateView;
        private TextView timeView;
        private TextView distanceView;

        private FrameLayout container;
        private MyNoClickMapView mapView;

        private TrackBean track;

        private GoogleMap map;

        /**
         * Filled on a worker thread by readRoute and emptied in onMapReady after drawing, so they
         * only ever hold the route of one pending bind.
         */
        final List<LatLng> pathPoints = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();

        public TrackViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_home_track);
            dateView = view.findViewById(R.id.tv_home_track_date);
            distanceView = view.findViewById(R.id.tv_home_track_distance);
            timeView = view.findViewById(R.id.tv_home_track_time);
            container = view.findViewById(R.id.fl_home_track);
            mapView = view.findViewById(R.id.mapview_home_track);

            // The whole map frame is the click target, since the map view itself is a no-click
            // map.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }


        /**
         * 加载行程信息并绘制到地图表层
         */
        public void bindTrack(TrackBean bean) {
            try {
                // A null bean or a missing route file skips reading the route: null hides the
                // card, while a bean without its file still shows its text and an empty map.
                if (bean == null || !FileUtils.isFileExist(bean.getOriginalUrlLocal())) {
                    bindTrackInfo(bean);
                    return;
                }

                // Same file name as the bound track: the route is neither read nor drawn again.
                if (track != null && bean.getFileName().equals(track.getFileName()))
                    return;

                // Set before the worker runs so onMapReady and updateDistance use the new track
                // right away.
                track = bean;

                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The route is read here; onMapReady draws it, then clears the lists.
                        MapRouteUtils.readRoute(bean.getOriginalUrlLocal(), pathPoints, distances);
                        // 回到主线程显示行程信息
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                bindTrackInfo(bean);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }


        /**
         * 加载行程信息
         */
        final void bindTrackInfo(TrackBean bean) {
            try {
                // Same collapse and restore of the row size as the snapshot card: zero size and
                // GONE for null, wrap content with a 10dp top margin otherwise.
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (bean == null) {
                    itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.setMargins(0, DensityUtils.dp2px(context, 10f), 0, 0);
                    itemView.setVisibility(View.VISIBLE);

                    String date = "";
                    if (!TextUtils.isEmpty(bean.getEndTime())) {
                        // The date is the text between the first dash and the first space, so an
                        // end time in the form YYYY-MM-DD hh:mm gives MM-DD; without a space
                        // substring throws and the catch skips the rest of the binding.
                        int dashIndex = bean.getEndTime().indexOf("-");
                        int spaceIndex = bean.getEndTime().indexOf(" ");
                        date = bean.getEndTime().substring(dashIndex + 1, spaceIndex);
                    }
                    dateView.setText(date);

                    boolean isKm = AppApplication.getInstance().getSettings().getBoolean("is_km");
                    float distance = 0;
                    if (isKm) {
                        distance = bean.getDistance();
                    } else {
                        // Kilometres are converted to miles with 0.6213712: 10 km gives about 6.21
                        // miles.
                        distance = (float) (bean.getDistance() * 0.6213712);
                    }

                    String unit;

                    if (isKm) {
                        unit = AppApplication.getInstance().getKilometreUnit();
                    } else {
                        // The plural mile unit is used above 1: 1.5 km is about 0.93 miles and
                        // gets the singular unit, 2 km is about 1.24 miles and gets the plural.
                        unit = distance > 1 ? AppApplication.getInstance().getMilesUnit() : AppApplication.getInstance().getMileUnit();
                    }

                    distanceView.setText(DistanceFormatter.format(distance) + unit);

                    // The stored total time may carry a min suffix; it is removed and the
                    // localized minute string added, so 35min shows as 35 followed by that string.
                    timeView.setText(bean.getTotalTime().replace("min", "") + context.getResources().getString(R.string.common_minute_min));

                    // The MapView is started by hand on each new track (create with no saved
                    // state, then resume) before the async map is requested; onMapReady then draws
                    // the route.
                    mapView.onCreate(null);
                    mapView.onResume();
                    mapView.getMapAsync(this);
                }

                itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // The callback may arrive after a newer bind; it draws whatever track and lists the
            // holder has at that moment.
            map = googleMap;
            try {
                // 放大到绘制区域
                if (track != null) {
                    // The camera is moved to the track's area before the drawing below, with null
                    // passed as the third argument of buildCameraUpdate; a null update leaves the
                    // camera where it is.
                    CameraUpdate cameraUpdate = MapRouteUtils.buildCameraUpdate(googleMap, track, null);
                    if (cameraUpdate != null)
                        map.animateCamera(cameraUpdate);
                }


                if (map != null) {


                    // Clearing removes the polygon and route of an earlier bind, because the same
                    // map instance is reused when the holder gets a new track.
                    map.clear();
                    // 设置地图样式
                    boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));
                    if (!success) {
                        Logger.log("Style parsing failed.", LogTag.DEFAULT);
                    }

                    // 实心选框
                    List<LatLng> list = new ArrayList<>();
                    list.add(new LatLng(-180, 0.0001));
                    list.add(new LatLng(-180, 180));
                    list.add(new LatLng(180, 180));
                    list.add(new LatLng(180, 0.0001));

                    // The polygon gets the largest z-index, which puts it above any shape with a
                    // lower z-index, and is filled and stroked in color_99121820.
                    map.addPolygon(new PolygonOptions()
                            .addAll(list)//坐标list
                            .fillColor(context.getResources().getColor(R.color.color_99121820))//填充颜色
                            .strokeColor(context.getResources().getColor(R.color.color_99121820))  //描边颜色
                            .strokeWidth(25f)//描边宽度
                            .zIndex(Float.MAX_VALUE));

                    // The route is drawn from the lists read in bindTrack, and the lists are
                    // cleared right after, so a later draw does not reuse these points.
                    MapRouteUtils.drawRoute(map, track, pathPoints, distances);
                    pathPoints.clear();
                    distances.clear();

                    // Map toolbar, zoom controls and compass are turned off for this small
                    // preview.
                    map.getUiSettings().setMapToolbarEnabled(false);
                    map.getUiSettings().setZoomControlsEnabled(false);
                    map.getUiSettings().setCompassEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Recomputes only the distance text from the bound track with the same km or mile rules as
         * bindTrackInfo; it does nothing before a track has been bound.
         */
        public void updateDistance() {
            try {
                if (track == null) return;

                boolean isKm = AppApplication.getInstance().getSettings().getBoolean("is_km");
                float distance = 0;
                if (isKm) {
                    distance = track.getDistance();
                } else {
                    distance = (float) (track.getDistance() * 0.6213712);
                }

                String unit;

                if (isKm) {
                    unit = AppApplication.getInstance().getKilometreUnit();
                } else {
                    unit = distance > 1 ? AppApplication.getInstance().getMilesUnit() : AppApplication.getInstance().getMileUnit();
                }

                distanceView.setText(DistanceFormatter.format(distance) + unit);
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    /**
     * Help center entry with a fixed picture; its text is set in onBindViewHolder.
     */
    class HelpCenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private ImageView imageView;

        public HelpCenterViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_home_introduction);
            textView = view.findViewById(R.id.tv_home_introduction);

            imageView.setImageResource(R.drawable.home_help_center_details);

            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the fixed index 0 instead of the adapter position, so the listener tells
                // this row from the install guide by the number it gets.
                itemClickListener.onItemClick(v, 0);
            }
        }
    }

    class InstallGuideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private ImageView imageView;

        public InstallGuideViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_home_introduction);
            textView = view.findViewById(R.id.tv_home_introduction);

            imageView.setImageResource(R.drawable.installation_guide);

            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the fixed index 1, which the listener uses to tell this row from the
                // help center.
                itemClickListener.onItemClick(v, 1);
            }
        }
    }

    /**
     * Given in setBannerData and used only by OnBannerMove; it stays null until banner data has
     * been set.
     */
    private RefreshFrameLayout refreshLayout;
}

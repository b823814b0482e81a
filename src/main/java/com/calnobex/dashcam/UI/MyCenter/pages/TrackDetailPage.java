/*
 * Shows one recorded trip: a map with its route, plus distance, duration, start and end addresses
 * and times, and a title-bar action that either opens the trip list or offers sharing. initView
 * asks the map fragment for the map. Half a second after onMapReady, the camera is set and, if the
 * trip's file exists locally, a reader is built on it with two listeners. TrackPointCollector
 * fills routePoints and pointValues, and RouteDrawListener redraws the route from them on the UI
 * thread. Sharing needs mapReady, counts photos to decide whether picture sharing works, and for
 * file sharing snapshots the map before saving the scroll view.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.task.BackgroundTask;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.MyCenter.TrackAlbumActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackActivity;
import com.calnobex.dashcam.UI.MyCenter.TravelTrackDetailShareActivity;
import com.calnobex.dashcam.UI.Share.ShareUtils;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.device.connection.DialogHelper;
import com.calnobex.dashcam.dialogs.ShareTrackDialog;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.tools.CoordinateUtils;
import com.calnobex.dashcam.helper.MapRouteUtils;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class TrackDetailPage<T extends BasePresenter> extends BaseFragment2<T> implements OnMapReadyCallback {

    /**
     * This is the trip being shown; when it is null, onMapReady and refreshData return at once.
     */
    public TrackBean track;
    protected GoogleMap map;
    protected NestedScrollView scrollView;
    /**
     * Only the map's loaded callback sets this, and showShareDialog refuses to open until it is
     * true.
     */
    public boolean mapReady = false;
    private ImageView mapImage;
    private TextView distanceView;
    private TextView timeView;
    private TextView startAddressView;
    private TextView endAddressView;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * These are parallel lists: each point TrackPointCollector keeps adds one LatLng here and one
     * value in pointValues, and MapRouteUtils receives both together.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private List<Double> pointValues = new ArrayList<>();
    /**
     * onDestroy sets this flag, and both delayed runnables check it so they do nothing once the
     * page is gone.
     */
    private boolean destroyed = false;
    /**
     * Holds the latest map snapshot; takeSnapshot recycles the previous one before replacing it.
     */
    private Bitmap snapshot;
    /**
     * A mode of 1 shows the history icon and opens the trip list; any other value shows the share
     * icon and opens the share flow.
     */
    public int mode;

    public TrackDetailPage(Activity activity, TrackBean track, int mode) {
        super(activity, activity, false);
        this.track = track;
        this.mode = mode;
        // initTopBar reads mode, so it must run after the field is set on the line above.
        initTopBar();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (track == null) {
            return;
        }
        try {
            this.map = googleMap;
            onMapSetup(this.map);
            setMapCallbacks(this.map);
            // A Handler built with no looper posts to the calling thread's looper. The 500 ms
            // delay means this can run after the page is destroyed, which is why destroyed is
            // checked first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    if (map != null) {
                        map.getUiSettings().setMapToolbarEnabled(false);
                        map.getUiSettings().setZoomControlsEnabled(false);
                        map.getUiSettings().setCompassEnabled(false);

                        // The camera is aimed using the lists as they stand now, before the file
                        // below is read.
                        CameraUpdate trackRoute = MapRouteUtils.initRoute(map, track, routePoints, pointValues);
                        map.animateCamera(trackRoute);

                        if (FileUtils.exists(track.getOriginalUrlLocal())) {
                            TrackPointCollector collector = new TrackPointCollector();
                            RouteDrawListener listener = new RouteDrawListener();
                            c.a_2 mapFileTracksReader = null;
                            try {
                                mapFileTracksReader = new c.a_2(new FileReader(track.getOriginalUrlLocal()));
                                mapFileTracksReader.c(c.d.e.e_2.class, collector);
                                mapFileTracksReader.c(c.d.a_2.class, listener);

                                // routePoints is swapped for a new empty list just before f()
                                // runs, so anything TrackPointCollector adds from here on goes
                                // into a fresh list.
                                routePoints = new ArrayList<>();
                                mapFileTracksReader.f();
                            } catch (FileNotFoundException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setMapCallbacks(GoogleMap googleMap) {
        // mapReady becomes true once the map reports it has loaded, and nothing in this page sets
        // it back.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapReady = true;
            }
        });
    }

    /**
     * Asks TrackPresenter for the trip's photos, drops those whose local file is missing, and
     * passes the remaining count to listener. If the presenter call throws, the exception is
     * printed and listener is never called.
     */
    private void countTrackPhotos(Callback<Integer> listener) {
        try {
            ((TrackPresenter) presenter).getTrackPhotos(track, new Callback<List<ResourceBean>>() {
                @Override
                public void onResult(List<ResourceBean> photos) {
                    // index steps back after each removal so the item shifted into that slot is
                    // checked too. For example, with missing files at positions 0 and 1 out of 5,
                    // both are removed and the count is 3.
                    for (int index = 0; index < photos.size(); index++) {
                        if (!FileUtils.exists(photos.get(index).getOriginalUrlLocal())) {
                            photos.remove(index);
                            index--;
                        }
                    }
                    int size = photos != null ? photos.size() : 0;
                    if (listener != null) {
                        listener.onResult(size);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * shareEnabled comes from countTrackPhotos and decides whether picture sharing does anything.
     * File sharing has no such check, so it is offered whenever the map has loaded.
     */
    private void showShareDialog(final boolean shareEnabled) {
        try {
            if (!mapReady) {
                showToast(getContext().getResources().getString(R.string.track_map_not_load));
                return;
            }
            ShareTrackDialog dialog = new ShareTrackDialog(getContext());
            dialog.setShareEnabled(shareEnabled);
            dialog.setListener(new ShareTrackDialog.ShareListener() {
                @Override
                public void onSharePicture() {
                    if (shareEnabled) {
                        TravelTrackDetailShareActivity.start(getActivity(), track);
                    }
                }

                @Override
                public void onShareFile() {
                    getLoadingView().show();
                    // The snapshot comes first so mapImage holds the map bitmap before the scroll
                    // view is saved in the background. onFinish then hides the loading view and
                    // shares the saved path.
                    takeSnapshot(new Callback<Bitmap>() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            EventTracker.trackTravelLogShare();
                            runInBackground(new BackgroundTask() {
                                @Override
                                public void onFinish(Object obj) {
                                    String path = (String) obj;
                                    hideLoading();
                                    ShareUtils.shareFile(getContext(), path);
                                }

                                @Override
                                public Object run() {
                                    return saveSnapshot();
                                }
                            }, false);
                        }
                    });
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a unique name in the temp folder, such as mapsnapshot followed by the current
     * milliseconds and .JPG, and returns its path. If saving throws, it returns an empty string.
     */
    private String saveSnapshot() {
        try {
            String snapshotPath = StorageDirs.getInstance().getTempDir() + "/" + "mapsnapshot" + System.currentTimeMillis() + ".JPG";
            ClickFilter.saveViewImage(scrollView, snapshotPath, getActivity());
            return snapshotPath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public void refreshData() {
        if (track == null) {
            return;
        }
        try {
            // The stored total time has "min" removed and the localized minute label appended, so
            // "25min" shows as 25 followed by that label.
            timeView.setText(track.getTotalTime().replace("min", "") + getContext().getResources().getString(R.string.common_minute_min));
            boolean isKm = AppApplication.getInstance().getPrefs().getBoolean("is_km");
            String kmStr = AppApplication.getInstance().getKilometreUnit();
            String mileStr = AppApplication.getInstance().getMileUnit();
            String milesStr = AppApplication.getInstance().getMilesUnit();
            float distance = track.getDistance();
            // The distance is treated as kilometres and multiplied by 0.6213712 unless is_km is
            // set; for example, 10 shows as about 6.21.
            if (!isKm) {
                distance = (float) (track.getDistance() * 0.6213712);
            }
            String distanceUnit = "";
            if (isKm) {
                distanceUnit = kmStr;
            } else {
                // The plural unit is used above 1 mile and the singular at 1 or below. For
                // example, 0.8 km becomes about 0.497 and takes the singular.
                distanceUnit = distance > 1 ? milesStr : mileStr;
            }
            String distanceStr = NumberUtils.format(distance);
            distanceView.setText(distanceStr + distanceUnit);

            startAddressView.setText(track.getStartAddressFilter());
            endAddressView.setText(track.getEndAddressFilter());
            startDateView.setText(track.getStartTimeMin());
            endDateView.setText(track.getEndTimeMin());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initView() {
        try {
            scrollView = findView(R.id.scrollView);
            mapImage = findView(R.id.map_iv);
            distanceView = findView(R.id.distanceTv);
            timeView = findView(R.id.timeTv);
            startAddressView = findView(R.id.startAddressTv);
            startDateView = findView(R.id.startDateTv);
            endAddressView = findView(R.id.endAddressTv);
            endDateView = findView(R.id.endDateTv);
            // The map fragment is looked up through the host activity, which must be a
            // BaseNormalActivity. getMapAsync later calls onMapReady on this page, and any failure
            // here is only printed, so the map is never set up.
            SupportMapFragment mapFragment = (SupportMapFragment) ((BaseNormalActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the page stops, any dialog shown through DialogHelper is closed.
        DialogHelper.dismiss(getActivity(), getContext(), null);
    }

    @Override
    public void initListener() {
        View albumBtn = findView(R.id.trackAlbumLayout);
        // The album row may be missing from the layout, so the listener is set only when the row
        // exists.
        if (albumBtn != null) {
            albumBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.trackAlbumLayout) {
            TrackAlbumActivity.start(getContext(), track);
        }
    }

    protected void initTopBar() {
        try {
            int endIcon = mode == 1 ? R.drawable.trajectory_btn_historical_record_nor : R.drawable.trajectory_btn_share_nor;
            titleBar.setLeftImage(getContext().getResources().getDrawable(R.drawable.trajectory_btn_return_nor));
            titleBar.setRightImage(getContext().getResources().getDrawable(endIcon));
            // #00000000 is fully transparent, so the content behind the title bar shows through.
            titleBar.setBackgroundColor(Color.parseColor("#00000000"));
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        launch(TravelTrackActivity.class);
                    } else {
                        // The share path counts photos first and then opens the dialog, with
                        // picture sharing enabled only when at least one photo file exists.
                        countTrackPhotos(new Callback<Integer>() {
                            @Override
                            public void onResult(Integer photoCount) {
                                showShareDialog(photoCount > 0);
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is a hook for subclasses and is empty here. onMapReady calls it before setting the load
     * callback and before the delayed route setup.
     */
    protected void onMapSetup(GoogleMap googleMap) {

    }

    /**
     * Captures the map, shows the bitmap in mapImage, recycles the old snapshot and keeps the new
     * one, then calls back after another 500 ms unless the page is destroyed. map must already be
     * set by onMapReady; otherwise the call throws, the exception is only printed, and callback
     * never runs.
     */
    public void takeSnapshot(final Callback<Bitmap> callback) {
        try {
            map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(final Bitmap bitmap) {
                    mapImage.setImageBitmap(bitmap);
                    if (snapshot != null && !snapshot.isRecycled()) {
                        snapshot.recycle();
                    }
                    snapshot = bitmap;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            if (callback != null) {
                                callback.onResult(bitmap);
                            }
                        }
                    }, 500);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class TrackPointCollector implements c.d.c_2 {
        @Override
        public void eventFound(c.d.b_2 event) {
            c.d.e.e_2 trackPoint = (c.d.e.e_2) event;
            // Events where both c() and d() are 0 are skipped. All other events are converted with
            // CoordinateUtils and added to both lists at the same index.
            double[] point = CoordinateUtils.convert(trackPoint.c(), trackPoint.d());
            if (trackPoint.c() != 0 || trackPoint.d() != 0) {
                routePoints.add(new LatLng(point[0], point[1]));
                pointValues.add(trackPoint.b());
            }
        }
    }

    class RouteDrawListener implements c.d.c_2 {

        @Override
        public void eventFound(c.d.b_2 event) {
            // The map is cleared and the whole route is redrawn from the shared lists, posted to
            // the UI thread before the map is touched.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (map != null) {
                        map.clear();
                        MapRouteUtils.drawRoute(map, track, routePoints, pointValues);
                    }
                }
            });
        }
    }
}

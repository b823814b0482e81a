/*
 * Runs trip queries on ThreadUtils' executor and returns results through deliver, which posts them
 * to a main-looper Handler. Deleting runs on the caller's thread instead. getPhotos reads the
 * trip's photos from DeviceDataManager and, while a dashcam is connected, downloads each photo
 * that is neither downloaded nor local. The list is delivered only after that.
 */
package com.calnobex.dashcam.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Base.BaseView;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The trips for the track pages: the list, deleting, and a trip's photos. Queries run on a
 * worker thread and call back on the UI thread with lists the caller may change.
 */
public class TrackPresenter<T extends BaseView> extends BasePresenter<T> {
    /**
     * The Handler is bound to the main looper, so every callback runs on the UI thread, whatever
     * thread created the presenter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TrackPresenter(T view) {
        super(view);
    }

    public void queryTracks(final Callback<List<TrackBean>> callback) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The list from TrackDataManager goes to the callback as returned.
                deliver(callback, TrackDataManager.getInstance().getAllTracks());
            }
        });
    }

    /**
     * Deletes the selected trips (values of the map) before returning.
     */
    public void deleteTracks(Map<?, TrackBean> selected) {
        // This runs on the caller's thread until TrackDataManager returns, and the keys of the map
        // are ignored.
        TrackDataManager.getInstance().deleteTracks(selected.values());
    }

    public void getTrackPhotos(TrackBean track, Callback<List<ResourceBean>> callback) {
        // Same as getPhotos with page type 0.
        getPhotos(track, callback, 0);
    }

    /**
     * The photos taken during the trip, newest first. Those not on the phone yet are downloaded
     * from the dashcam first while it is connected. The page type does not change the list.
     */
    public void getPhotos(final TrackBean track, final Callback<List<ResourceBean>> callback, int pageType) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only this trip's photos are included, in the order DeviceDataManager returns
                // them.
                List<ResourceBean> photos = DeviceDataManager.getInstance().getSnapshotDataList(null, 0, 0, ResourceBean.TYPE_PHOTO, track);
                for (ResourceBean photo : photos) {
                    // isConnected is checked again for each photo, so if the dashcam drops partway
                    // through, the remaining photos are skipped rather than tried.
                    if (!photo.isHasDownload() && !photo.isLocal() && DeviceManager.getInstance().isConnected()) {
                        // The target file is the photo's own local path, the same path the
                        // delivered bean exposes.
                        DeviceApi.download(photo.getOriginalUrl(), new File(photo.getOriginalUrlLocal()), null);
                    }
                }
                // The list is delivered once, after every photo has been checked.
                deliver(callback, photos);
            }
        });
    }

    /**
     * The result is posted rather than called directly, so the callback always runs on the UI
     * thread and never on the worker.
     */
    private <R> void deliver(final Callback<R> callback, final R result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

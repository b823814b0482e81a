/*
 * Banners take two routes to the page: requestBanner fetches on a worker, saves every picture and
 * then the JSON, and shows the answer; loadBanner reads the stored JSON and shows that, and is
 * also the fallback when any fetch step throws. show always posts to the main thread through
 * handler, so both routes may be called from any thread. startConnect and refresh only hand the
 * page's requests on to DeviceManager and TrackDataManager.
 */
package com.calnobex.dashcam.presenter.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListApi;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Home.banner.HomeFragment;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Home tab's presenter: its banners, from the web API or, without it, as stored from the
 * last answer (preference "banner_server_info", pictures in the banner folder); the dashcam
 * connection; the trips behind the trip card. Building it asks for the banners.
 */
public class HomePresenter<T extends HomeFragment> extends BasePresenter<T> {
    private final HomeFragment page;
    /**
     * Bound to the main looper so show reaches the page on the UI thread even when called from the
     * worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HomePresenter(T view) {
        super(view);
        page = view;
        // Starts the fetch at once, so a new HomePresenter shows banners without the page asking.
        requestBanner();
    }

    /**
     * Shows the stored banners (the built-in one when none are stored).
     */
    public void loadBanner() {
        GetBannerListRespone stored = null;
        String json = preferences().getString("banner_server_info");
        if (!TextUtils.isEmpty(json)) {
            try {
                // A malformed stored string is logged and stored stays null, so the page gets null
                // marked as local.
                stored = new Gson().fromJson(json, GetBannerListRespone.class);
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
            }
        }
        // true marks the banners as the stored copy rather than a fresh answer.
        show(stored, true);
    }

    /**
     * Asks the web API on a worker thread. An answer is stored with its pictures, then shown;
     * without one the stored banners are shown.
     */
    public void requestBanner() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GetBannerListApi api = ApiClient.create(GetBannerListApi.class);
                    // toBlocking().first() holds this worker until the first reply arrives or the
                    // request throws.
                    GetBannerListRespone answer = api.getBannerList(ApiClient.commonParams()).toBlocking().first();
                    // A reply with another code, no data or no list is turned into an IOException
                    // so the catch block falls back to the stored banners.
                    if (!"200".equals(answer.getCode()) || answer.getData() == null || answer.getData().getList() == null) {
                        throw new IOException("Banners refused: " + answer.getMsg());
                    }
                    for (GetBannerListRespone.DataBean.ListBean banner : answer.getData().getList()) {
                        // One picture that fails to download throws, so the JSON is never
                        // rewritten and the stored banners stay the previous complete set.
                        savePicture(api, banner.getBanner());
                    }
                    // Written only after all pictures are on disk, so the stored JSON never names
                    // a picture that was not saved.
                    preferences().putString("banner_server_info", new Gson().toJson(answer));
                    show(answer, false);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // Runs on this worker; show still moves the result to the main thread.
                    loadBanner();
                }
            }
        });
    }

    /**
     * Keeps a banner's picture in the banner folder under the last part of its address, as the
     * Home list looks for it there.
     */
    private static void savePicture(GetBannerListApi api, String url) throws IOException {
        File file = new File(StorageDirs.getInstance().getBannerDir(), url.substring(url.lastIndexOf('/') + 1));
        // A file already present is kept and not fetched again, so pictures are fetched once per
        // file name.
        if (!file.exists()) {
            byte[] picture = api.downloadPicture(url).toBlocking().first().bytes();
            // try-with-resources closes the stream even when write throws.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
        }
    }

    /**
     * Connects to the known dashcam; the Home tab follows the connection through its events.
     */
    public void startConnect() {
        DeviceManager.getInstance().connect(page.getHostActivity(), page.getContext(), DeviceManager.DEFAULT_CONNECT_TYPE, null);
    }

    /**
     * Reads the dashcam's new trips, for the trip card.
     */
    @Override
    public void refresh() {
        // The trips are only asked for here; TrackDataManager does the reading.
        TrackDataManager.getInstance().refreshData();
    }

    private void show(final GetBannerListRespone banners, final boolean isLocal) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                page.onBannerLoaded(banners, isLocal);
            }
        });
    }

    private static PreferenceUtils preferences() {
        return AppApplication.getInstance().getPreferences();
    }
}

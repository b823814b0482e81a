/*
 * Starts the update check in the constructor on RxJava's io scheduler, so the request is already
 * under way when the page gets the presenter. Both an answer and an error go to showRelease.
 * showRelease switches to the UI thread and picks one of four outcomes: no network, a server
 * refusal, up to date (page closed), or a newer release kept in updateInfo for getUpdateInfo.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ResponeCode;
import com.android.commonbase.Utils.Utils.AppUtils;
import com.calnobex.dashcam.Bean.APP.UpdateInfoBean;
import com.calnobex.dashcam.Data.Api.AppUpdate.AppUpdateApi;
import com.calnobex.dashcam.Data.Api.AppUpdate.AppUpdateRespone;
import com.calnobex.dashcam.UI.MyCenter.pages.AppUpdatePage;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.UpdateRelationManager;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the app update page: asks the web API for the newest release at once and has the
 * page show it, or close when it is not newer than the installed version.
 */
public class UpdatePresenter extends BasePresenter<AppUpdatePage> {
    private final AppUpdatePage page;
    /**
     * It is set on the UI thread only when a newer release is found, and stays null in every other
     * outcome.
     */
    private UpdateInfoBean updateInfo;

    public UpdatePresenter(AppUpdatePage page) {
        super(page);
        this.page = page;
        ApiClient.create(AppUpdateApi.class).getAppUpdate(ApiClient.commonParams(), page.getContext().getPackageName())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<AppUpdateRespone>() {
                    @Override
                    public void call(AppUpdateRespone response) {
                        showRelease(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // An error becomes a null response, which showRelease shows as no network.
                        ErrorLogger.log(error);
                        showRelease(null);
                    }
                });
    }

    /**
     * The newest release, or null until the server has answered.
     */
    public UpdateInfoBean getUpdateInfo() {
        return updateInfo;
    }

    private void showRelease(final AppUpdateRespone response) {
        // Every page call below happens on the UI thread.
        page.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    page.showNoNetwork();
                } else if (!"200".equals(response.getCode()) || response.data == null) {
                    String message = ResponeCode.getMessage(response.getCode());
                    page.showToast(message != null ? message : response.getMsg());
                } else if (UpdateRelationManager.compareVersions(response.data.getVersionOutFormat(), AppUtils.getVersionName(page.getContext())) <= 0) {
                    page.showToast(page.getContext().getString(R.string.mycenter_app_up_to_date));
                    page.finishPage();
                } else {
                    // updateInfo is stored before showUpdateInfo, so the page can read it through
                    // getUpdateInfo during that call.
                    updateInfo = response.data;
                    page.showUpdateInfo();
                }
            }
        });
    }
}

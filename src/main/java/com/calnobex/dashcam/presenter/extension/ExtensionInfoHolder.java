/*
 * Both requests run on the RxJava io scheduler and end in one of two handlers. answer moves to the
 * UI thread, hides the loading dialog and either saves the sign (and, for a submission, reports
 * success) or shows an error message. onError logs the failure and shows the no-network state
 * instead. The page supplies the activity used for the thread switch, so it must still be attached
 * when a reply arrives.
 */
package com.calnobex.dashcam.presenter.extension;

import com.android.commonbase.Api.vava.Extension.ExtensionApi;
import com.android.commonbase.Api.vava.Extension.ExtensionBodyData;
import com.android.commonbase.Api.vava.Extension.ExtensionResponse;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ResponeCode;
import com.calnobex.dashcam.UI.MyCenter.pages.ExtensionFormFragment;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the warranty extension form: asks the web API and answers the page on the UI
 * thread, saveSign before onExtensionSuccess, or showError.
 */
public class ExtensionInfoHolder extends BasePresenter<ExtensionFormFragment> {
    private final ExtensionFormFragment page;

    public ExtensionInfoHolder(ExtensionFormFragment page) {
        super(page);
        this.page = page;
    }

    /**
     * Looks the dashcam up; a known one gives the sign to keep.
     */
    public void queryExtension(String deviceNum) {
        ApiClient.create(ExtensionApi.class).queryExtension(ApiClient.commonParams(), deviceNum)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ExtensionResponse>() {
                    @Override
                    public void call(final ExtensionResponse response) {
                        // false means a lookup only saves the sign and never calls
                        // onExtensionSuccess.
                        answer(response, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        onError(error);
                    }
                });
    }

    public void submitExtension(ExtensionBodyData body) {
        // Shown only for a submission; answer and onError both end with hideLoading.
        page.showLoading();
        ApiClient.create(ExtensionApi.class).submitExtension(ApiClient.commonParams(), body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ExtensionResponse>() {
                    @Override
                    public void call(final ExtensionResponse response) {
                        // true lets a successful submission reach onExtensionSuccess after the
                        // sign is saved.
                        answer(response, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        onError(error);
                    }
                });
    }

    private void answer(final ExtensionResponse response, final boolean submitted) {
        page.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.hideLoading();
                // Success needs both the code "200" and a non-null data; a "200" reply without
                // data is shown as an error.
                if ("200".equals(response.getCode()) && response.data != null) {
                    page.saveSign(response);
                    if (submitted) {
                        page.onExtensionSuccess(response);
                    }
                } else {
                    // A code known to ResponeCode gives its message; for any other code the
                    // server's own msg is shown.
                    String message = ResponeCode.getMessage(response.getCode());
                    page.showError(message != null ? message : response.getMsg());
                }
            }
        });
    }

    /**
     * Every transport failure, whatever its kind, is logged and shown to the user as no network,
     * never as a server message.
     */
    private void onError(Throwable error) {
        ErrorLogger.log(error);
        page.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.hideLoading();
                page.showNoNetwork();
            }
        });
    }
}

/*
 * Runs an RxJava Observable on an I/O thread and hands its outcome to a screen's ApiRequest on the
 * main thread. send subscribes once and judges every item by its code. A non-"200" code and a
 * raised error both end in onFail, with the text chosen by failure, so a caller hears back through
 * one of its two abstract methods.
 */
package com.android.commonbase.Api.vava.RequestImpl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.commonbase.base.BaseApplication;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One web-API call for a screen: it runs on an I/O thread and its answer comes back on the UI
 * thread, to onSuccess when the code is "200", otherwise to onFail with the message for the user:
 * the app's message for the code (ResponeCode), else the server's own, else "could not reach the
 * server".
 */
public abstract class ApiRequest<T extends BaseRespone> {

    public static <T extends BaseRespone> void send(Observable<T> call, final ApiRequest<T> request) {
        // A main-looper Handler is made for each call, so both callbacks can post to the UI thread
        // whatever thread the Observable answers on.
        final Handler main = new Handler(Looper.getMainLooper());
        call.subscribeOn(Schedulers.io()).subscribe(new Action1<T>() {
            @Override
            public void call(final T response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(response.getCode())) {
                            request.onSuccess(response);
                        } else {
                            // Example: code "401" with a registered message gives that message.
                            // With none registered and msg "expired", it gives "expired". With msg
                            // empty too, it gives the app's server-error string.
                            String message = ResponeCode.getMessage(response.getCode());
                            request.onFail(TextUtils.isEmpty(message) ? failure(response.getMsg()) : message);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Any error the Observable raises is logged and never shows its own text; the user
                // only gets the generic server-error string.
                ErrorLogger.log(error);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        request.onFail(failure(null));
                    }
                });
            }
        });
    }

    private static String failure(String serverMessage) {
        return TextUtils.isEmpty(serverMessage) ? BaseApplication.getApplication().getString(R.string.account_server_error) : serverMessage;
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String message);
}

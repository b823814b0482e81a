/*
 * Builds the HelpBodyData and does all network calls inside page.runAsync, with blocking RxJava
 * calls made in order. run returns one object to onResult: the feedback answer, the first refused
 * upload, or null after an exception. onResult closes the loading dialog and then either hands a
 * code-200 answer to the callback or shows a toast from getFailureMessage.
 */
package com.calnobex.dashcam.mvp.presenter;

import android.text.TextUtils;

import com.android.commonbase.Api.vava.Help.HelpApi;
import com.android.commonbase.Api.vava.Help.HelpBodyData;
import com.android.commonbase.Api.vava.Help.HelpImageRespone;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.RequestImpl.ResponeCode;
import com.android.commonbase.Api.vava.feedback.FeedbackBody;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.task.AsyncCallback;
import com.calnobex.dashcam.UI.MyCenter.pages.FeedbackPage;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the feedback form to the web API (HelpApi): first each picked picture, then the message
 * with the URLs the pictures were stored under. The loading dialog shows meanwhile; the callback
 * gets the server's answer once it has accepted the feedback, otherwise the page shows why not.
 */
public class FeedbackHolder extends BasePresenter<FeedbackPage> {
    private final FeedbackPage page;

    public FeedbackHolder(FeedbackPage page) {
        super(page);
        this.page = page;
    }

    public void submit(final String description, final String contact, final String title, final String type,
                       final FeedbackBody.DetailJson detailJson, final ArrayList<String> imagePaths, final Callback callback) {
        // The paths are copied, so later changes to the caller's list cannot reach the upload loop
        // running on another thread, and null means no pictures.
        final List<String> paths = imagePaths != null ? new ArrayList<>(imagePaths) : new ArrayList<String>();
        // The dialog is shown on the calling thread before the async work starts, and onResult is
        // where it closes.
        page.showLoading();
        page.runAsync(new AsyncCallback() {
            @Override
            public Object run() {
                // Any exception while building the client, uploading or posting is logged and
                // turned into null, which onResult shows as the general failure message.
                try {
                    HelpApi api = ApiClient.create(HelpApi.class);
                    Map<String, String> params = ApiClient.commonParams();
                    HelpBodyData body = new HelpBodyData();
                    body.title = title;
                    body.content = description;
                    body.contact = contact;
                    body.type = type;
                    body.detailJson = detailJson;
                    // imgs starts empty, so a submission without pictures sends an empty list
                    // rather than null.
                    body.imgs = new ArrayList<>();
                    for (String path : paths) {
                        // toBlocking().first() waits for the observable's first item, so pictures
                        // upload one at a time in list order.
                        HelpImageRespone uploaded = api.uploadImage(params, toPart(path)).toBlocking().first();
                        // A refused upload ends the submission: its response becomes the result,
                        // the feedback is never posted, and its code and message pick the toast.
                        if (!"200".equals(uploaded.code)) {
                            return uploaded;
                        }
                        // The returned data is kept as that picture's stored URL, in picking
                        // order.
                        body.imgs.add(uploaded.data);
                    }
                    return api.getHelp(params, body).toBlocking().first();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    return null;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                // The dialog closes on every path before the result is looked at.
                page.hideLoading();
                // The result is null, a refused upload or the feedback answer, and each is read
                // only for its code and message.
                BaseRespone answer = (BaseRespone) result;
                // Only the exact string "200" counts as accepted, and every other code goes to the
                // toast.
                if (answer != null && "200".equals(answer.code)) {
                    callback.onResult(answer);
                } else {
                    page.showToast(getFailureMessage(answer));
                }
            }
        });
    }

    /**
     * The same request as submit. The phone is then on the dashcam's Wi-Fi, which has no
     * internet; the request leaves through the mobile-data bridge (netbridge.VpnManager).
     */
    public void submitWithDevice(String description, String contact, String title, String type,
                                 FeedbackBody.DetailJson detailJson, ArrayList<String> imagePaths, Callback callback) {
        // Nothing else happens here: the call chain is exactly that of submit.
        submit(description, contact, title, type, detailJson, imagePaths, callback);
    }

    /**
     * Builds the multipart part "file" under the file's own name, with the media type taken from
     * the lower-cased extension; "Photo.PNG" gives image/png, and any unknown extension is sent as
     * image/jpeg.
     */
    private static MultipartBody.Part toPart(String path) {
        File file = new File(path);
        String name = file.getName().toLowerCase();
        String mediaType = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        // OkHttp reads the file only when the request is written, so a missing file fails inside
        // the upload call and lands in run's catch.
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
    }

    /**
     * The app's message for the server's code, else the server's own message, else a general one.
     */
    private String getFailureMessage(BaseRespone answer) {
        // A null answer, which comes from an exception in run, goes straight to the general
        // message.
        if (answer != null) {
            String message = ResponeCode.getMessage(answer.code);
            if (TextUtils.isEmpty(message)) {
                message = answer.msg;
            }
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        return page.getContext().getString(R.string.mycenter_fb_failed);
    }
}

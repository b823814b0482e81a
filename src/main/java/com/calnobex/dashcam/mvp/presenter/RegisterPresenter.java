/*
 * Runs the two server calls of signing up, both through ApiRequest. sendVerifyCode asks
 * VerifyCodeApi to send a code to the account. register posts the account, the password and that
 * code to RegisterApi. The page supplies the countdown, the loading dialog and the error toast. A
 * successful registration is also reported to EventTracker before the callback gets the
 * RegisterRespone.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.Register.RegisterApi;
import com.android.commonbase.Api.vava.Register.RegisterBodyData;
import com.android.commonbase.Api.vava.Register.RegisterRespone;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeApi;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeBodyData;
import com.android.commonbase.core.callback.common.Callback;
import com.calnobex.dashcam.UI.MyCenter.pages.RegisterView;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;

/**
 * Presenter of the register page: has the server e-mail a verification code, then creates the
 * account with it. A refusal is shown to the user.
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {
    private final RegisterView page;

    public RegisterPresenter(RegisterView page) {
        super(page);
        this.page = page;
    }

    /**
     * Once the code is on its way the page counts down to when another may be asked for.
     */
    public void sendVerifyCode(String account, String codeType) {
        // The code field is null because this request asks for a code, while ForgetPwdHolder's
        // verify call fills it in.
        VerifyCodeBodyData body = new VerifyCodeBodyData(account, codeType, null);
        // No loading dialog is shown here, so the page learns the result only through
        // startCountdown or the toast.
        ApiRequest.send(ApiClient.create(VerifyCodeApi.class).sendVerifyCode(ApiClient.commonParams(), body), new ApiRequest<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                // The countdown starts only after the server accepts, never after a failure.
                page.startCountdown();
            }

            @Override
            public void onFail(String message) {
                page.showErrorToast(message);
            }
        });
    }

    /**
     * pwd is already encrypted; callback gets the answer once the account exists.
     */
    public void register(String account, String pwd, String code, final Callback callback) {
        // The verification code travels with the account and password in a single request.
        RegisterBodyData body = new RegisterBodyData();
        body.userAccount = account;
        body.userPwd = pwd;
        body.verifyCode = code;
        page.showLoading();
        ApiRequest.send(ApiClient.create(RegisterApi.class).getRegister(ApiClient.commonParams(), body), new ApiRequest<RegisterRespone>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(RegisterRespone response) {
                page.hideLoading();
                // The event is tracked once per successful registration, before the callback runs.
                EventTracker.trackRegisterSuccess();
                // The raw Callback gets the whole RegisterRespone, and this call is what the
                // unchecked warning above covers.
                callback.onResult(response);
            }

            @Override
            public void onFail(String message) {
                page.hideLoading();
                // On failure the callback is never called, and only the dialog closes and the
                // message shows.
                page.showErrorToast(message);
            }
        });
    }
}

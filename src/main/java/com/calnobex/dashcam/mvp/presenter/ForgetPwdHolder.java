/*
 * Sends the e-mail, code type and typed code to VerifyCodeApi.verifyCode through ApiRequest, with
 * the loading dialog shown around the request. On the answer the page either moves to its third
 * step or shows the error.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeApi;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeBodyData;
import com.calnobex.dashcam.UI.MyCenter.pages.ForgetPasswordPage;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Presenter of the forgotten-password flow: checks the e-mailed code before the page moves on to
 * the new password. The steps send the code and the new password themselves.
 */
public class ForgetPwdHolder extends BasePresenter<ForgetPasswordPage> {
    private final ForgetPasswordPage page;

    /**
     * pageType is the page's own; the page picks the code type from it.
     */
    public ForgetPwdHolder(ForgetPasswordPage page, int pageType) {
        super(page);
        this.page = page;
    }

    public void verifyCode(String email, String code, String codeType) {
        page.showLoading();
        // The constructor takes e-mail, code type and code in that order, the same one
        // RegisterPresenter uses with a null code to request a code.
        VerifyCodeBodyData body = new VerifyCodeBodyData(email, codeType, code);
        ApiRequest.send(ApiClient.create(VerifyCodeApi.class).verifyCode(ApiClient.commonParams(), body), new ApiRequest<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                // The response body is not inspected, so any success moves on.
                page.hideLoading();
                // The dialog is already closed before the page navigates.
                page.goToThirdStep();
            }

            @Override
            public void onFail(String message) {
                // No navigation happens on failure, so the page stays on the code step and
                // verifyCode can be called again with a retyped code.
                page.hideLoading();
                page.showErrorToast(message);
            }
        });
    }
}

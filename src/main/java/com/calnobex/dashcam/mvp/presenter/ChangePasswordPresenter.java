/*
 * Builds a ModifyPwd request from the account and the two passwords, sends it through ApiRequest,
 * and drives the page's loading dialog from the answer. A success opens the logout dialog and a
 * failure shows the error toast.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.ModifyPwd.ModifyPwdApi;
import com.android.commonbase.Api.vava.ModifyPwd.ModifyPwdBodyData;
import com.android.commonbase.Api.vava.ModifyPwd.ModifyPwdRespone;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.calnobex.dashcam.UI.MyCenter.pages.ChangePasswordView;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Presenter of the change-password page: once the server has the new password the page asks the
 * user to log in again.
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    /**
     * The page is also kept as its own field, so the anonymous callbacks can call it directly.
     */
    private final ChangePasswordView page;

    public ChangePasswordPresenter(ChangePasswordView page) {
        super(page);
        this.page = page;
    }

    /**
     * Both passwords are already encrypted.
     */
    public void changePassword(String account, String oldPwd, String newPwd) {
        ModifyPwdBodyData body = new ModifyPwdBodyData();
        body.userAccount = account;
        body.oldPwd = oldPwd;
        body.newPwd = newPwd;
        // The loading dialog goes up before sending, and each callback takes it down before it
        // shows anything else.
        page.showLoading();
        ApiRequest.send(ApiClient.create(ModifyPwdApi.class).getModifyPwd(ApiClient.commonParams(), body), new ApiRequest<ModifyPwdRespone>() {
            @Override
            public void onSuccess(ModifyPwdRespone response) {
                page.hideLoading();
                page.showLogoutDialog();
            }

            @Override
            public void onFail(String message) {
                page.hideLoading();
                page.showErrorToast(message);
            }
        });
    }
}

/*
 * Last step of password recovery. The flow's page hands over the account and the verified code,
 * and the user enters the new password twice. The password is checked locally, encrypted, and sent
 * with the account and code. On success the locally saved user is updated if it is the same
 * account, and the page finishes.
 */
package com.calnobex.dashcam.UI.MyCenter.pages.steps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.commonbase.Api.vava.FindPwd.FindPwdApi;
import com.android.commonbase.Api.vava.FindPwd.FindPwdBodyData;
import com.android.commonbase.Api.vava.FindPwd.FindPwdRespone;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.Utils.Utils.EncryptUtils;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.pages.ForgetPasswordPage;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * Step 3 of the forgotten-password flow: the new password, twice, sent with the verified code.
 * When the account is the one logged in, its stored password follows; the flow then closes.
 */
public class ResetPasswordPage<T extends BasePresenter> extends BaseFragment2<T> {
    private EditText newInput;
    private EditText againInput;
    private String account;
    private String verifyCode;

    public ResetPasswordPage(Activity activity, Context context, ForgetPasswordPage listener, int pageType, MvpView view) {
        // false defers initViews to the init call that follows, the same order as the other steps.
        super(activity, context, false);
        init();
    }

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_forget_password, null);
        newInput = findView(R.id.et_forget_pwd_new);
        againInput = findView(R.id.et_forget_pwd_again);
        // Only the reset button is wired, so onClick treats every click as a reset attempt.
        setOnClick(R.id.ll_forget_reset, this);
    }

    /**
     * setAccount and setVerifyCode must run before the user taps reset. account must be non-null,
     * since the success path calls equalsIgnoreCase on it.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public void onClick(View v) {
        String password = newInput.getText().toString();
        // Length is checked before the match test and allows 6 to 20 characters inclusive: "abcde"
        // fails and "abcdef" passes.
        if (password.length() < 6 || password.length() > 20) {
            showErrorToast(getContext().getString(R.string.mycenter_pwd_format_error));
        } else if (!password.equals(againInput.getText().toString())) {
            showErrorToast(getContext().getString(R.string.mycenter_pwd_not_same_error));
        } else {
            // The password is encrypted once, and that same value is both sent and later stored
            // locally.
            reset(EncryptUtils.encrypt(password));
        }
    }

    private void reset(final String pwd) {
        FindPwdBodyData body = new FindPwdBodyData();
        body.userAccount = account;
        body.verifyCode = verifyCode;
        body.userPwd = pwd;
        showLoading();
        ApiRequest.send(ApiClient.create(FindPwdApi.class).getFindPwd(ApiClient.commonParams(), body), new ApiRequest<FindPwdRespone>() {
            @Override
            public void onSuccess(FindPwdRespone response) {
                hideLoading();
                AppDataManager data = AppDataManager.getInstance(getContext());
                UserInfoBean user = data.getUserInfo();
                if (user != null && account.equalsIgnoreCase(user.getUserAccount())) {
                    user.userPwd = pwd;
                    data.saveUserInfo(user);
                }
                showSuccessToast(getContext().getString(R.string.account_reset_success));
                // Closes the host after the success toast, so the flow ends here.
                finish();
            }

            @Override
            public void onFail(String message) {
                hideLoading();
                showErrorToast(message);
            }
        });
    }
}

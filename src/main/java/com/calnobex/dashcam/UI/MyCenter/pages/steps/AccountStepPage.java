/*
 * First step of password recovery: it takes an e-mail, checks its format locally, then makes two
 * server calls in a chain. The first confirms the account, and the second sends the code through
 * VerifyCodePage.sendCode. Back and next clicks go to the flow's page, which is expected to call
 * checkAccount and move on when its callback fires.
 */
package com.calnobex.dashcam.UI.MyCenter.pages.steps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.android.commonbase.Api.vava.CheckAccount.CheckAccountApi;
import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Utils.Utils.StringUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.calnobex.dashcam.UI.MyCenter.pages.ForgetPasswordPage;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * Step 1 of the forgotten-password flow: the account's e-mail. Its back (iv_back) and next
 * (nextLy) buttons go to the flow's page.
 */
public class AccountStepPage<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * Receives this page's back and next clicks; the page itself handles neither.
     */
    private final ForgetPasswordPage listener;
    /**
     * Forwarded to sendCode, where it chooses which kind of code the server sends.
     */
    private final int pageType;
    private EditText emailInput;

    public AccountStepPage(Activity activity, Context context, ForgetPasswordPage listener, int pageType) {
        // false defers initViews, so listener and pageType are assigned before init runs it. init
        // must stay after those assignments, because initViews registers listener.
        super(activity, context, false);
        this.listener = listener;
        this.pageType = pageType;
        init();
    }

    @Override
    public void initViews() {
        // Inflated with no parent; the flow's page places rootView itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_forget_account, null);
        emailInput = findView(R.id.et_forget_email);
        setOnClick(R.id.iv_back, listener);
        setOnClick(R.id.nextLy, listener);
    }

    public void setEmail(String email) {
        // A null e-mail leaves whatever the field already holds.
        if (email != null) {
            emailInput.setText(email);
        }
    }

    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    /**
     * Makes sure the e-mail belongs to an account and has the server e-mail it a code; callback
     * gets the e-mail once the code is on its way. Otherwise the user is told why.
     */
    public void checkAccount(final Callback<String> callback) {
        final String email = getEmail();
        // A malformed address stops here with a toast and sends no request.
        if (!StringUtils.isEmail(email)) {
            showErrorToast(getContext().getString(R.string.mycenter_check_email_format));
            return;
        }
        // Loading stays visible across both requests and is hidden on whichever outcome ends the
        // chain.
        showLoading();
        ApiRequest.send(ApiClient.create(CheckAccountApi.class).checkAccount(ApiClient.commonParams(), email), new ApiRequest<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                // The code is requested only after the account check succeeds. A failure in either
                // call shows the server's message, and the callback is not run.
                VerifyCodePage.sendCode(email, pageType, new ApiRequest<BaseRespone>() {
                    @Override
                    public void onSuccess(BaseRespone response) {
                        hideLoading();
                        callback.onResult(email);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoading();
                        showErrorToast(message);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                hideLoading();
                showErrorToast(message);
            }
        });
    }
}

/*
 * Runs a three-step password reset inside one container. AccountStepPage takes the account,
 * VerifyCodePage the emailed code, and ResetPasswordPage the new password. Each move clears the
 * container, adds the target step's view and updates currentStep, which other code reads through
 * getCurrentStep. The constructor itself calls initViews, bindListeners and initData, so
 * contentLayout exists before the first step is added. Moving forward is gated: goToSecondStep
 * waits for the account check callback, requestVerifyCode hands the code to the ForgetPwdHolder
 * presenter, and goToThirdStep and the back methods are public.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.steps.AccountStepPage;
import com.calnobex.dashcam.UI.MyCenter.pages.steps.ResetPasswordPage;
import com.calnobex.dashcam.UI.MyCenter.pages.steps.VerifyCodePage;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.presenter.ForgetPwdHolder;

public class ForgetPasswordPage<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {
    private AccountStepPage firstPage;
    private VerifyCodePage secondPage;
    private ResetPasswordPage thirdPage;

    private LinearLayout contentLayout;

    /**
     * Matches the step whose view is in the container; in goToSecondStep it is set only inside the
     * account check callback, once the view is swapped.
     */
    private int currentStep = 1;//1,2,3

    /**
     * The constructor already runs initData, so this is still null when the first page is built.
     * Values given later reach that page through setEmail's forwarding.
     */
    private String email;
    private int pageType;

    public ForgetPasswordPage(Activity activity, Context context, int pageType) {
        super(activity, context, false);
        this.pageType = pageType;

        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void initData() {
        // pageType is passed to every step page. A value of 1001 moves on to the code step below
        // right away.
        firstPage = new AccountStepPage<T>(getActivity(), getContext(), this, pageType);
        firstPage.setEmail(email);
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(firstPage.getPageView());

        // Skipping ahead still runs the network and account checks, so the first page stays shown
        // if either fails.
        if (pageType == 1001) {
            goToSecondStep();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void initViews() {
        contentLayout = findContentView(R.id.content_ll);
    }

    @Override
    public void bindListeners() {
    }

    /**
     * Later steps are created lazily, so each may still be null here and is released only if it
     * exists.
     */
    @Override
    public void release() {
        super.release();
        if (firstPage != null) {
            firstPage.release();
        }
        if (secondPage != null) {
            secondPage.release();
        }
        if (thirdPage != null) {
            thirdPage.release();
        }
    }

    /**
     * Returns 1, 2 or 3 for the step currently shown.
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * go to send email view
     */
    private void goToSecondStep() {
        // The network check is delegated to the first step page; on failure nothing changes.
        if (!firstPage.checkNetwork()) {
            return;
        }

        // Created once and reused, so going back and forward keeps the same code page and its
        // state.
        if (secondPage == null) {
            secondPage = new VerifyCodePage<T>(firstPage.getActivity(), firstPage.getContext(), this, pageType, this);
        }

        // The view swap happens only in the account check callback. On success the code page
        // receives the account's email and starts its countdown before it is shown.
        firstPage.checkAccount(new Callback<String>() {
            @Override
            public void onResult(String obj) {
                secondPage.setEmail(firstPage.getEmail());
                secondPage.startCountDown();

                if (contentLayout.getChildCount() > 0) {
                    contentLayout.removeAllViews();
                }
                contentLayout.addView(secondPage.getPageView());
                currentStep = 2;
            }
        });
    }

    /**
     * request code
     */
    private void requestVerifyCode() {
        try {
            if (!secondPage.checkNetwork()) {
                return;
            }
            // The reset page is prepared here but not shown; goToThirdStep shows this same
            // instance.
            if (thirdPage == null) {
                thirdPage = new ResetPasswordPage<T>(secondPage.getActivity(), secondPage.getContext(), this, pageType,this);
            }
            // The label depends only on pageType: 1002 gives "A302" and any other value gives
            // "A301".
            String pageLabel = pageType == 1002 ? "A302" : "A301";

            ((ForgetPwdHolder) presenter).verifyCode(firstPage.getEmail(), secondPage.getVerifyCode(), pageLabel);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void goToThirdStep() {
        try {
            if (thirdPage == null) {
                thirdPage = new ResetPasswordPage<T>(secondPage.getActivity(), secondPage.getContext(), this, pageType, this);
            }
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            // The code page is marked verified, and the reset page gets the account and code from
            // it before being shown.
            secondPage.setVerified(true);

            thirdPage.setAccount(secondPage.getAccount());
            thirdPage.setVerifyCode(secondPage.getVerifyCode());

            contentLayout.addView(thirdPage.getPageView());
            currentStep = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * refresh view
     */
    public void refreshSecondStep() {
        try {
            // Restarts the countdown only when the code page exists and the network is available;
            // otherwise the running countdown is left untouched.
            if (secondPage != null && NetworkUtils.isNetworkAvailable(getContext())) {
                secondPage.resetCountDown();
                secondPage.startCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-adds the same first-page view built in initData rather than a fresh one.
     */
    public void backToFirstStep() {
        // show first page
        try {
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            contentLayout.addView(firstPage.getPageView());
            currentStep = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setEmail(String email) {
        this.email = email;
        if (firstPage != null) {
            firstPage.setEmail(email);
        }
    }

    public void backToSecondStep() {
        // show second page
        try {
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            contentLayout.addView(secondPage.getPageView());
            currentStep = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // nextLy starts the account check and forgetsecondnext_ll submits the code. The third step
        // is reached through goToThirdStep, not through a click here.
        switch (v.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.nextLy:
                goToSecondStep();
                break;
            case R.id.forgetsecondnext_ll: {
                requestVerifyCode();
            }
            break;
        }
    }
}

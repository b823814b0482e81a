/*
 * Second step of password recovery. It shows where the code went, reads the typed code and runs a
 * one-second countdown that gates the resend link. sendCode is also shared with AccountStepPage.
 * The flow's page calls setEmail, startCountDown and setVerified; next clicks go to that page.
 */
package com.calnobex.dashcam.UI.MyCenter.pages.steps;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeApi;
import com.android.commonbase.Api.vava.VerifyCode.VerifyCodeBodyData;
import com.android.commonbase.MvpBase.UIBase.MvpView;
import com.calnobex.dashcam.UI.MyCenter.pages.ForgetPasswordPage;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * Step 2 of the forgotten-password flow: the code e-mailed to the account. Another code may be
 * asked for once the 60 s countdown has run out; next (forgetsecondnext_ll) goes to the flow's
 * page.
 */
public class VerifyCodePage<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * The resend wait in seconds; one tick is posted per second.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private final ForgetPasswordPage listener;
    private final int pageType;
    private EditText codeInput;
    private TextView emailText;
    private TextView resendText;
    private String email;
    /**
     * Zero or less means resend is allowed, and only tick lowers the value.
     */
    private int secondsLeft;
    /**
     * Bound to the main looper, so tick runs on the UI thread and may touch resendText.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count and lets showCountDown decide whether to post the next.
            // From 60, sixty ticks reach 0 about a minute later and stop.
            secondsLeft--;
            showCountDown();
        }
    };

    public VerifyCodePage(Activity activity, Context context, ForgetPasswordPage listener, int pageType, MvpView view) {
        super(activity, context, false);
        this.listener = listener;
        this.pageType = pageType;
        init();
    }

    /**
     * Has the server e-mail the account a code of the flow's type: "A302" for page type 1002,
     * else "A301".
     */
    static void sendCode(String email, int pageType, ApiRequest<BaseRespone> request) {
        // 1002 selects "A302"; every other page type selects "A301". The third field is always
        // null here.
        VerifyCodeBodyData body = new VerifyCodeBodyData(email, pageType == 1002 ? "A302" : "A301", null);
        ApiRequest.send(ApiClient.create(VerifyCodeApi.class).sendVerifyCode(ApiClient.commonParams(), body), request);
    }

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_forget_code, null);
        codeInput = findView(R.id.et_forget_code);
        emailText = findView(R.id.tv_forget_code_email);
        resendText = findView(R.id.tv_forget_resend);
        // The page handles resend clicks itself, while next goes to the flow's page.
        resendText.setOnClickListener(this);
        setOnClick(R.id.forgetsecondnext_ll, listener);
    }

    public void setEmail(String email) {
        this.email = email;
        // The address is put into the account_code_sent_to text and kept for resending.
        emailText.setText(getContext().getString(R.string.account_code_sent_to, email));
    }

    public String getAccount() {
        return email;
    }

    public String getVerifyCode() {
        return codeInput.getText().toString().trim();
    }

    /**
     * A verified code needs no other, so the countdown stops.
     */
    public void setVerified(boolean verified) {
        if (verified) {
            resetCountDown();
        }
    }

    public void startCountDown() {
        // Restarting while a countdown runs resets it to 60; showCountDown drops the pending tick
        // first.
        secondsLeft = COUNTDOWN_SECONDS;
        showCountDown();
    }

    public void resetCountDown() {
        secondsLeft = 0;
        showCountDown();
    }

    private void showCountDown() {
        // Removing the pending tick first keeps at most one queued, so repeated starts never make
        // the count fall twice a second.
        handler.removeCallbacks(tick);
        if (secondsLeft > 0) {
            resendText.setText(getContext().getString(R.string.account_resend_in, secondsLeft));
            handler.postDelayed(tick, 1000);
        } else {
            resendText.setText(getContext().getString(R.string.account_resend));
        }
        // The link is enabled only once the count reaches 0.
        resendText.setEnabled(secondsLeft <= 0);
    }

    @Override
    public void release() {
        super.release();
        // Drops any queued tick so no update reaches the views after release.
        handler.removeCallbacks(tick);
    }

    @Override
    public void onClick(View v) {
        // The count is checked again, so a click while counting sends nothing.
        if (v.getId() == R.id.tv_forget_resend && secondsLeft <= 0) {
            sendCode(email, pageType, new ApiRequest<BaseRespone>() {
                @Override
                public void onSuccess(BaseRespone response) {
                    // On success the flow's page is told to refresh; this class does not restart
                    // the countdown itself.
                    listener.refreshSecondStep();
                }

                @Override
                public void onFail(String message) {
                    showErrorToast(message);
                }
            });
        }
    }
}

/*
 * Shows the help site's FAQ page in the web view that DeviceBasePage provides. super.initViews
 * runs first, so webView and titleBar exist before the back icon and title are set. initData then
 * builds the URL from the app language and loads it. The title bar's back and goBack share the
 * same history walk.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.Impl.DeviceBasePage;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.samomo.dashcam.R;

/**
 * The FAQ page of the help web site, in Japanese for "ja" and in English otherwise, as the help
 * centre chooses. Back walks back through the pages opened from it and closes the screen at the
 * first one.
 */
public class FaqPresenter<T extends BasePresenter> extends DeviceBasePage<T> {

    public FaqPresenter(Activity activity) {
        super(activity, activity, true);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setTitle(getContext().getString(R.string.mycenter_faq));
    }

    @Override
    public void initData() {
        // Any language other than "ja", including null, maps to "en".
        String language = "ja".equals(AppApplication.getInstance().getLanguage()) ? "ja" : "en";
        // Example: the language "ja" loads HELP_BASE_URL + "faq?lang=ja".
        webView.loadUrl(ApiConstants.HELP_BASE_URL + "faq?lang=" + language);
    }

    @Override
    public void onBack() {
        goBack();
    }

    @Override
    public void goBack() {
        // If webView is null, the screen simply closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}

/*
 * Shows the user agreement from a bundled HTML asset in a WebView, with the empty view visible
 * until loading completes. All WebView setup and the load happen in the constructor, right after
 * the base page is built with true. initView only sets the title and back icon, and the listener,
 * refresh and click methods are empty.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

public class UserAgreementPage<T extends BasePresenter> extends BaseFragment2<T> {

    private WebView webView;
    private LinearLayout emptyView;

    public UserAgreementPage(Activity activity, Context context) {
        super(activity, context, true);
        webView = findContentView(R.id.webview_wv);
        emptyView = findContentView(R.id.webview_empty);
        WebSettings webSettings = webView.getSettings();
        // js permission
        webSettings.setJavaScriptEnabled(true);
        // support window.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // Overview mode with the single-column layout fits the page content to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The empty view stays visible at any progress below 100 and is hidden only at
                // 100, so it covers a partly loaded page.
                if (newProgress == 100) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The page comes from the app's assets, so no network is needed to show it.
        webView.loadUrl("file:///android_asset/user_agreement.html");
    }

    @Override
    public void initView() {
        titleBar.setTitle(getContext().getString(R.string.mycenter_user_agreement));
        titleBar.setLeftImage(getContext().getResources().getDrawable(R.drawable.seliv_back));
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

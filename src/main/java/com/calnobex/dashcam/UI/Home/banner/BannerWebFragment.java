/*
 * Shows one banner item's link as a web page, with the item's title in the inherited title bar.
 * The constructor does all the setup: it finds the web view and the empty view, turns on
 * JavaScript and page fitting, hides the empty view and loads the item's href. The lifecycle hooks
 * are empty.
 */
package com.calnobex.dashcam.UI.Home.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

public class BannerWebFragment<T extends BasePresenter> extends BaseFragment2<T> {

    private WebView webView;
    private LinearLayout emptyLayout;

    public BannerWebFragment(Activity hostActivity, Context mContext, boolean isInject, GetBannerListRespone.DataBean.ListBean bannerListBean) {
        super(hostActivity, mContext, isInject);
        webView = findView(R.id.webview_wv);
        emptyLayout = findView(R.id.webview_empty);
        WebSettings webSettings = webView.getSettings();
        //允许js脚本
        webSettings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access and file-URL access are turned off, so the page cannot reach local files
        // through this web view.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //使页面适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Both callback variants load the requested URL into this same web view and return true,
        // so links followed from the banner page stay inside it. The request-based variant loads
        // only on Lollipop or later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });
        // The placeholder is hidden and the href is loaded as given. The title bar gets a back
        // icon and the banner's title.
        emptyLayout.setVisibility(View.GONE);
        webView.loadUrl(bannerListBean.getHref());
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setTitle(bannerListBean.getTitle());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

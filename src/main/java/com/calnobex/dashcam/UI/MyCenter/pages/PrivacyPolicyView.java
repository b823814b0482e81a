/*
 * Shows the bundled privacy-policy HTML in a WebView, with a placeholder layout visible until
 * loading reaches 100 percent. All setup happens in the constructor after the base class is built,
 * so the lifecycle hooks are left empty.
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

public class PrivacyPolicyView<T extends BasePresenter> extends BaseFragment2<T> {


    private WebView      webView;
    private LinearLayout webEmptyLayout;


    public PrivacyPolicyView(Activity activity, Context context) {
        super(activity, context, true);

        // Views are looked up right after super returns, so the base constructor must already have
        // set up the layout.
        webView      = findView(R.id.webview_wv);
        webEmptyLayout = findView(R.id.webview_empty);

        // 是否支持Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);       // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        //设置WebChromeClient类

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Any progress below 100 shows the placeholder, so it reappears if another page
                // load starts.
                if (newProgress == 100) {
                    webEmptyLayout.setVisibility(View.GONE);
                } else {
                    webEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Loaded from the app's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        TitleBar.setTitle(getContext().getResources().getString(R.string.mycenter_privacy_policy));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }


    @Override
    public void onClick(View v) {

    }
}

/*
 * Generic in-app browser screen: start packs a title and a URL into the intent, and initPresenter
 * reads them back, shows the title, configures the WebView and loads the URL. A loading layout
 * stays visible while page progress is below 100. Tapping the left part of the title bar closes
 * the screen.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class CommonWebViewActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * The keys "title" and "url" must match the ones initPresenter reads.
     */
    public static void start(Context context, String title, String webUrl) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", webUrl);
        context.startActivity(intent);
    }

    private TextView titleView;
    private ImageView backButton;
    private WebView mWebView;
    private WebSettings settings;
    private String title, url;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresenter() {
        // findViewById only finds these views once initLayout has set the content view.
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_title_left);
        // The listener goes on the whole left title area, not only the icon, and onClick finishes
        // for any view.
        findViewById(R.id.ll_title_left).setOnClickListener(this);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.seliv_back));

        title = getStringExtra("title");
        url   = getStringExtra("url");

        titleView.setText(title);

        mWebView = findViewById(R.id.webview_wv);
        settings = mWebView.getSettings();
        //设置WebView属性
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        // Overview mode together with the single-column layout fits the page to the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        emptyLayout = findViewById(R.id.webview_empty);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; 60 keeps the empty layout shown, and only 100 hides
                // it.
                if (newProgress == 100) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        mWebView.loadUrl(url);

    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

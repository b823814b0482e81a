/*
 * Wraps the WebView R.id.webview_wv for subclass pages. initViews finds it, turns on JavaScript
 * and sends its page-finished and title events to overridable hooks. onPause, onResume and release
 * keep the WebView in step with the page's lifecycle.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * A page built around the WebView R.id.webview_wv of its host's layout. Subclasses hear of each
 * loaded URL (onUrlChanged, then refreshScreenSize) and of the web page's title (onTitleChanged,
 * which shows it in the title bar when useWebTitle is set). onPause2 is the pause hook.
 */
public class DeviceBasePage<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * Assigned in initViews and set back to null by release, which is why the lifecycle methods
     * check it.
     */
    protected WebView webView;
    /**
     * False by default, so web titles are ignored until a subclass sets it.
     */
    protected boolean useWebTitle;

    public DeviceBasePage(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        webView = findView(R.id.webview_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page load, so each navigation calls onUrlChanged and
                // then refreshScreenSize again.
                onUrlChanged(url);
                refreshScreenSize();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitleChanged(title);
            }
        });
    }

    public void onUrlChanged(String url) {
    }

    public void onTitleChanged(String title) {
        // A null title leaves the title bar's current text.
        if (useWebTitle && title != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Tells the web page the screen size; pages whose scripts need it override this.
     */
    public void refreshScreenSize() {
    }

    public void onPause2() {
    }

    @Override
    public void onPause() {
        // The subclass hook runs before the WebView is paused.
        onPause2();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void release() {
        super.release();
        // Destroyed after super.release and then nulled, so a later onPause or onResume skips the
        // WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}

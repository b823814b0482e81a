/*
 * Hosts help content in the base page's WebView next to a native list of help entries, and lets
 * the loaded web page drive screen orientation. pageType picks the help URL and the title bar
 * setup, and the app language chooses between ja and en. JsBridge is registered as "jsBridge" so
 * scripts can query or set orientation; both calls post to the UI thread, and the query is
 * answered by calling setRotate in the script. Going landscape hides the native list and system
 * bars and turns on full screen. The back arrow in landscape returns to portrait instead of
 * leaving.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.android.commonbase.Utils.Utils.SystemBarUtils;
import com.android.commonbase.Utils.Utils.WindowUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.Impl.DeviceBasePage;
import com.calnobex.dashcam.UI.MyCenter.CommonWebViewActivity;
import com.calnobex.dashcam.UI.MyCenter.FAQActivity;
import com.calnobex.dashcam.UI.MyCenter.FeedbackActivity;
import com.calnobex.dashcam.UI.MyCenter.GuideConnectActivity;
import com.calnobex.dashcam.UI.MyCenter.InstallInstructionsActivity;
import com.calnobex.dashcam.UI.MyCenter.IntroducingVideoActivity;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.constant.ApiConstants;
import com.calnobex.dashcam.analytics.events.EventTracker;

public class HelpCenterPage<T extends BasePresenter> extends DeviceBasePage<T> {
    /**
     * Defaults to 0, which loads the general help home; setPageType reloads after changing it.
     */
    private int pageType;//1001:introducing,1002:Installation guide
    private LinearLayout helpContent;

    /**
     * Real display size in pixels, including system-bar areas, read in initData and sent to the
     * script by refreshScreenSize.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * WebView calls these methods off the UI thread, so each posts its work through runOnUiThread
     * before touching the activity or the WebView.
     */
    public class JsBridge {
        /**
         * Answers by calling the script's setRotate with 1 for portrait, 2 for landscape or -1 for
         * any other orientation.
         */
        @JavascriptInterface
        public void getRotate() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 1: 竖屏, 2: 横屏, -1: 其他
                    int sreenDirection = 0;

                    switch (getActivity().getResources().getConfiguration().orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            sreenDirection = 1;
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            sreenDirection = 2;
                            break;
                        default:
                            sreenDirection = -1;
                            break;
                    }

                    // evaluateJavascript exists from API 19; older devices run the same call
                    // through loadUrl with the javascript: scheme.
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript("javascript:setRotate(" + sreenDirection + ")", null);
                    } else {
                        webView.loadUrl("javascript:setRotate(" + sreenDirection + ")");
                    }
                }
            });
        }

        /**
         * @param type param -> 1,竖屏，2，横屏
         */
        @JavascriptInterface
        public void setRotate(final int type) {
            // Only 1 and 2 act; any other value is ignored.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        enterPortrait();
                    } else if (type == 2) {
                        enterLandscape();
                    }
                }
            });
        }
    }

    public HelpCenterPage(Activity activity, Context context) {
        super(activity, context, false);
    }

    /**
     * Locks portrait, leaves full screen, restores system bars and shows the native list;
     * enterLandscape reverses each of these steps.
     */
    private void enterPortrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.setFullScreen(getActivity(), false);
        SystemBarUtils.showSystemBars(getActivity(), getActivity().getWindow());
        helpContent.setVisibility(View.VISIBLE);
    }

    private void enterLandscape() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowUtils.setFullScreen(getActivity(), true);
        SystemBarUtils.hideSystemBars(getActivity(), getActivity().getWindow());
        helpContent.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();

        titleBar.setTitle(getContext().getString(R.string.mycenter_center));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));// back
        titleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.title_help_icon_nor));// right

        // Registered before any loadUrl below, so the first loaded page can already reach the
        // bridge.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");

        String langage = AppApplication.getInstance().getLanguage();

        // 1001 and 1002 load a specific help page, hide the right icon and set their own title;
        // any other value loads the help home. Only a language of exactly "ja" selects Japanese,
        // and every other language gets "en".
        if (pageType == 1001) {
            //for introducing
            if (langage.equals("ja")) {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "dashcamIntro?lang=ja");
            } else {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "dashcamIntro?lang=en");
            }
            titleBar.setRightVisibility(View.GONE);
            titleBar.setTitle(getContext().getResources().getString(R.string.mycenter_vavadash_overview));
        } else if (pageType == 1002) {
            //for install guid
            if (langage.equals("ja")) {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "installationGuide?lang=ja");
            } else {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "installationGuide?lang=en");
            }
            titleBar.setRightVisibility(View.GONE);
            titleBar.setTitle(getContext().getResources().getString(R.string.mycenter_install_guide));
        } else {
            //for normal
            if (langage.equals("ja")) {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "?lang=ja");
            } else {
                webView.loadUrl(ApiConstants.HELP_BASE_URL + "?lang=en");
            }
        }

        // Read once here, so rotating later does not update the stored size.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void initViews() {
        super.initViews();
        helpContent = findContentView(R.id.ll_helpcenter_content);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onPause2() {
        super.onPause2();
        // Tells the loaded page through its onPause function each time this page pauses.
        webView.loadUrl("javascript:onPause()");
    }

    @Override
    public void onUrlChanged(String url) {
        // The feedback icon is shown only when pageType is 1000 and the new URL contains "lang";
        // every other URL change hides it.
        if (url.contains("lang") && pageType == 1000) {
            titleBar.setRightVisibility(View.VISIBLE);
        } else {
            titleBar.setRightVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onTitleChanged(String title) {
        // useWebTitle comes from the base page; an empty web title never replaces the current one.
        if (!TextUtils.isEmpty(title) && useWebTitle) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        findView(R.id.introducing_rl).setOnClickListener(this);
        findView(R.id.installation_rl).setOnClickListener(this);
        findView(R.id.connection_rl).setOnClickListener(this);
        findView(R.id.instructions_rl).setOnClickListener(this);
        findView(R.id.faq_rl).setOnClickListener(this);
        // In portrait, back steps through web history or closes the page; in landscape it returns
        // to portrait. Any other orientation does nothing.
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getContext().getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    goBackOrExit();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    applyPortrait();
                }
            }
        });
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FeedbackActivity.class);
                EventTracker.trackHelpFeedbackClick();
            }
        });
    }

    /**
     * Passes the stored size to the script's setScreen, e.g. a 1080 by 2340 display sends
     * setScreen(1080,2340).
     */
    @Override
    public void refreshScreenSize() {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript("javascript:setScreen(" + screenWidth + "," + screenHeight + ")", null);
        } else {
            webView.loadUrl("javascript:setScreen(" + screenWidth + "," + screenHeight + ")");
        }
    }

    /**
     * Rotates natively first, then calls the script's toPortaint function.
     */
    public void applyPortrait() {
        enterPortrait();
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript("javascript:toPortaint()", null);
        } else {
            webView.loadUrl("javascript:toPortaint()");
        }
    }

    /**
     * Web history is used up first; the page closes only when the WebView cannot go back.
     */
    public void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connection_rl:
                openActivity(GuideConnectActivity.class);
                break;
            case R.id.installation_rl:
                openActivity(InstallInstructionsActivity.class);
                break;
            case R.id.introducing_rl:
                openActivity(IntroducingVideoActivity.class);
                break;
            case R.id.instructions_rl: {
                // The user guide is a bundled asset, and as with the web pages only "ja" selects
                // the Japanese version.
                if (AppApplication.getInstance().getLanguage().equals("ja")) {
                    CommonWebViewActivity.start(getContext(), getContext().getResources().getString(R.string.mycenter_explain),
                            "file:///android_asset/user_guide.html?lang=ja");
                } else {
                    CommonWebViewActivity.start(getContext(), getContext().getResources().getString(R.string.mycenter_explain),
                            "file:///android_asset/user_guide.html?lang=en");
                }
            }
            break;
            case R.id.faq_rl:
                openActivity(FAQActivity.class);
                break;
        }
    }
}

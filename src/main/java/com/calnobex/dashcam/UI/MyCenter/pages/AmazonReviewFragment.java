/*
 * Shows a page that asks the user to leave a store review. The back and cancel title icons close
 * the page and report a null result to the listener. The review button opens the review-creation
 * web page for the current asin through an ACTION_VIEW intent and logs an analytics event. setAsin
 * decides whether that button is shown. It must run before the button is tapped, because the URL
 * is built from the stored asin at tap time.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.common.callback.ResultCallback;

public class AmazonReviewFragment<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * The asin is appended directly to this base to form the review URL, and it stays null until
     * setAsin is called.
     */
    private String asin, reviewUrlBase = "https://www.amazon.com/review/create-review?asin=";
    /**
     * Because this is static, one listener is shared by every instance and the last
     * setResultListener call wins.
     */
    private static ResultCallback resultListener;

    public AmazonReviewFragment(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void bindViews() {
        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        TitleBar.setTitle(getContext().getResources().getString(R.string.extension_title));
        TitleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.ic_title_cancle));
        TitleBar.setLeftListener(this);
        TitleBar.setRightListener(this);

    }

    @Override
    public void bindListeners() {
        findViewById(R.id.btn_go_amazon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
            case R.id.ll_title_right:
                finishPage();
                resultListener.onResult(null);
                break;
            case R.id.btn_go_amazon:
                openAmazonReview();
                EventTracker.trackWarrantyExtensionAmazonReview();
                break;
        }
    }

    private void openAmazonReview() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(reviewUrlBase + asin));
        intent.setAction(Intent.ACTION_VIEW);
        getActivity().startActivity(intent);
    }

    /**
     * An empty asin (a rating of 3 stars or fewer) hides the review button.
     */
    public void setAsin(String asin) {
        this.asin = asin;
        findViewById(R.id.btn_go_amazon).setVisibility(TextUtils.isEmpty(asin) ? View.GONE : View.VISIBLE);
    }

    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }
}

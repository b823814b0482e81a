/*
 * Feedback screen that builds a FeedbackPage, keeps it as presenter and wraps it in a
 * FeedbackHolder, while onCreate only defers to the base class.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.FeedbackPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.FeedbackHolder;

public class FeedbackActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        FeedbackPage page = new FeedbackPage(this);
        presenter = page;
        // Unlike the picker screens, no attachView call follows the holder.
        holder = new FeedbackHolder(page);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_feedback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

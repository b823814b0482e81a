/*
 * Shows one trip on a map. start puts the trip and a mode into the intent, and initPresenter
 * builds TrackDetailPage from them, keeps TrackPresenter as binder, then attaches the page and
 * loads its data.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;

import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.MyCenter.pages.TrackDetailPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;
import com.samomo.dashcam.R;

/**
 * One trip on the map (TrackDetailPage). Mode 1 (from Home) offers the trip list in the title
 * bar, other modes sharing.
 */
public class TravelTrackDetailActivity extends BaseNormalActivity {

    public static void start(Activity activity, TrackBean track, int mode) {
        Intent intent = new Intent(activity, TravelTrackDetailActivity.class);
        intent.putExtra("track", track);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_travel_track_detail);
    }

    @Override
    public void initPresenter() {
        TrackDetailPage page = new TrackDetailPage(this, (TrackBean) getIntent().getSerializableExtra("track"),
                getIntent().getIntExtra("mode", 2));
        presenter = page;
        binder = new TrackPresenter<>(page);
        // attachView and refreshData run only after the binder exists, and in this order.
        page.attachView();
        page.refreshData();
    }
}

/*
 * Opens the trip photo picker for a result and builds its page from the intent extras. The page
 * acts both as the presenter and as the view of a TrackPresenter binder. Once it is bound, the
 * page is attached and its data loaded.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.app.Activity;
import android.content.Intent;

import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.MyCenter.pages.TrackPhotoPickPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;
import com.samomo.dashcam.R;

/**
 * Picks photos of a trip (TrackPhotoPickPage); page type 1002 for a road book's travel
 * pictures. The caller gets RESULT_OK with "imgs", the picked files "@@@"-joined.
 */
public class TrackPhotoPickActivity extends BaseNormalActivity {

    public static void start(Activity activity, String imgs, TrackBean track, int pageType, int requestCode) {
        Intent intent = new Intent(activity, TrackPhotoPickActivity.class);
        intent.putExtra("imgs", imgs);
        intent.putExtra("track", track);
        intent.putExtra("pageType", pageType);
        // The answer comes back to activity.onActivityResult under requestCode, so the caller
        // tells its pickers apart by that code.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_track_photo_pick);
        ((TitleBar) findViewById(R.id.titlebar_photo_pick)).setLeftIcon(getDrawable(R.drawable.seliv_back));
    }

    @Override
    public void initPresenter() {
        // pageType falls back to 1002 when the extra is missing; imgs may be null, and the page
        // receives it as it is.
        TrackPhotoPickPage page = new TrackPhotoPickPage(this, getIntent().getStringExtra("imgs"),
                (TrackBean) getIntent().getSerializableExtra("track"), getIntent().getIntExtra("pageType", 1002));
        presenter = page;
        binder = new TrackPresenter<>(page);
        page.attachView();
        page.refreshData();
    }
}

/*
 * Lists the user's trips: TrackListPage becomes the presenter and TrackPresenter is kept as
 * binder. When a permission request's first result is granted, a click on the refresh layout runs
 * the refresh again.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.pm.PackageManager;

import com.calnobex.dashcam.UI.MyCenter.pages.TrackListPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;
import com.samomo.dashcam.R;

/**
 * The trips (travel log): TrackListPage with TrackPresenter.
 */
public class TravelTrackActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_travel_track);
    }

    @Override
    public void initPresenter() {
        TrackListPage page = new TrackListPage(this, this);
        presenter = page;
        binder = new TrackPresenter<>(page);
    }

    /**
     * A refresh that had to ask for the location permission runs again once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is ignored, so any granted request
        // triggers the refresh; an empty result, as from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.refreshLayout).performClick();
        }
    }
}

/*
 * Shows the album for one trip, passed as the serializable "track" extra. initPresenter builds
 * AlbumFragment with that trip and this activity as host, refreshes its content, makes its view
 * the whole screen, and then initialises it. The activity sets no layout of its own. isPaused
 * reports the state that onResume and onPause keep.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.Album.AlbumPageHost;
import com.calnobex.dashcam.UI.Album.edit.AlbumFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

/**
 * The album of one trip: AlbumFragment with the trip, showing what was taken during it.
 */
public class TrackAlbumActivity extends BaseNormalActivity implements AlbumPageHost {
    /**
     * False from onResume until onPause; it is set before the super calls, so it already holds the
     * new value while they run.
     */
    private boolean paused;

    public static void start(Context context, TrackBean track) {
        Intent intent = new Intent(context, TrackAlbumActivity.class);
        intent.putExtra("track", track);
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        AlbumFragment page = new AlbumFragment(this, this, false, (TrackBean) getIntent().getSerializableExtra("track"), this);
        presenter = page;
        // The page's view (built by its view hooks) must be on screen before its data hooks put
        // the album's tab fragment into it.
        page.refreshContent();
        setContentView(page.getPageView());
        page.init();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }
}

/*
 * Builds a shareable picture of one trip. initView fills in the title bar and a summary line from
 * the trip. It then reads the trip's photos on a worker thread and, back on the UI thread, adds
 * those whose files are on the phone to the collage. The share button saves the scroll view as a
 * JPEG in the temp folder and hands that file to sharing.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Share.ShareUtils;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.ImageLoader2;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * A trip shared as a picture collage: its summary over the photos taken during it that are on
 * the phone; the share button offers the whole as one picture.
 */
public class TravelTrackDetailShareActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Read from the "track" extra in initView; both the summary and the photo query need it to be
     * non-null.
     */
    private TrackBean track;

    public static void start(Activity activity, TrackBean track) {
        Intent intent = new Intent(activity, TravelTrackDetailShareActivity.class);
        intent.putExtra("track", track);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_track_share);
    }

    @Override
    public void initView() {
        track = (TrackBean) getIntent().getSerializableExtra("track");
        TitleBar titleBar = findViewById(R.id.titlebar_track_share);
        titleBar.setTitle(getString(R.string.track_share_photos));
        titleBar.setLeftIcon(getDrawable(R.drawable.seliv_back));
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_share_summary)).setText(getString(R.string.track_share_summary, track.getStartTimeMin(),
                TrackBean.formatDistance(track.getDistance()), track.getStartAddressFilter(), track.getEndAddressFilter()));
        findViewById(R.id.btn_share_picture).setOnClickListener(this);
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the UI thread; only the finished list is handed back to the
                // UI thread.
                final List<ResourceBean> photos = DeviceDataManager.getInstance().getSnapshotDataList(null, 0, 0, ResourceBean.TYPE_PHOTO, track);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPhotos(photos);
                    }
                });
            }
        });
    }

    private void showPhotos(List<ResourceBean> photos) {
        LinearLayout collage = findViewById(R.id.ll_share_photos);
        for (ResourceBean photo : photos) {
            // Records whose local file is gone are skipped, so the collage may show fewer photos
            // than the trip has, or none.
            if (FileUtils.exists(photo.getOriginalUrlLocal())) {
                ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_share_photo, collage, false);
                ImageLoader2.loadImage(this, photo.getOriginalUrlLocal(), view);
                collage.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The timestamp makes each name unique, so every share writes a new file, e.g. trackshare
        // followed by the current milliseconds and .JPG.
        final String path = StorageDirs.getInstance().getTempDir() + "/trackshare" + System.currentTimeMillis() + ".JPG";
        try {
            // The summary and collage inside the scroll view are drawn to the file first; if
            // saving throws, nothing is shared and the error is only logged.
            ClickFilter.saveViewImage(findViewById(R.id.scrollView), path, this);
            ShareUtils.shareFile(this, path);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

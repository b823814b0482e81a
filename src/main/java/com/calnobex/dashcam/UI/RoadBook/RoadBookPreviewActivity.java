/*
 * Shows a road book that is still being edited, read-only. start carries the trip and photos as
 * extras under the same keys the detail screen uses. initPresenter hands them to the preview page,
 * which becomes the presenter; unlike the detail screen, no binder is set.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.app.Activity;
import android.content.Intent;

import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.RoadBook.view.RoadBookPreviewFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A road book being made, read-only (RoadBookPreviewFragment); any tap closes it.
 */
public class RoadBookPreviewActivity extends BaseNormalActivity {

    public static void start(Activity activity, TrackBean track, List<ResourceBean> resources) {
        Intent intent = new Intent(activity, RoadBookPreviewActivity.class);
        intent.putExtra("trackBean", track);
        // The copy is an ArrayList, so putExtra takes the Serializable overload; initPresenter
        // casts it back.
        intent.putExtra("resourceList", new ArrayList<>(resources));
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_roadbook_preview);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        presenter = new RoadBookPreviewFragment(this, (TrackBean) getIntent().getSerializableExtra("trackBean"),
                (List<ResourceBean>) getIntent().getSerializableExtra("resourceList"));
    }
}

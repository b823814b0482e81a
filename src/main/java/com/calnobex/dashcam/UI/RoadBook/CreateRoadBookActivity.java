/*
 * Opens the road-book editor with a trip and its resources passed as serializable extras. The
 * editor page is wired as presenter, and RoadBookSaver as binder, before the page attaches.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.app.Activity;
import android.content.Intent;

import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.RoadBook.view.CreateRoadBookFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.roadbook.storage.RoadBookSaver;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a road book from a trip, or edits one (CreateRoadBookFragment with RoadBookSaver). The
 * caller gets RESULT_OK with "trackBean" and "resourceList" when it was saved.
 */
public class CreateRoadBookActivity extends BaseNormalActivity {
    /**
     * The caller matches the result against this code in its onActivityResult.
     */
    public static final int REQUEST_CODE = 1300;

    public static void start(Activity activity, TrackBean track, List<ResourceBean> resources) {
        Intent intent = new Intent(activity, CreateRoadBookActivity.class);
        intent.putExtra("trackBean", track);
        // Copied into an ArrayList so the extra is Serializable whatever list the caller passed.
        // initPresenter casts it back to a List.
        intent.putExtra("resourceList", new ArrayList<>(resources));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_create_roadbook);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        // Both extras are read back with unchecked casts, so the activity must be started through
        // start.
        CreateRoadBookFragment page = new CreateRoadBookFragment(this, (TrackBean) getIntent().getSerializableExtra("trackBean"),
                (List<ResourceBean>) getIntent().getSerializableExtra("resourceList"));
        presenter = page;
        binder = new RoadBookSaver(page);
        // attachView comes last, once presenter and binder are both set.
        page.attachView();
    }
}

/*
 * Opens one saved road book for reading. start packs the trip and its photos into the intent, and
 * initPresenter reads them back under the same keys to build the detail page. That page serves as
 * the presenter and is also wrapped by a RoadBookMediaQuery binder.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.content.Context;
import android.content.Intent;

import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.RoadBook.view.RoadBookDetailFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.roadbook.storage.RoadBookMediaQuery;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One road book: RoadBookDetailFragment, with RoadBookMediaQuery to delete it.
 */
public class RoadBookDetailActivity extends BaseNormalActivity {

    public static void start(Context context, TrackBean track, List<ResourceBean> resources) {
        Intent intent = new Intent(context, RoadBookDetailActivity.class);
        intent.putExtra("trackBean", track);
        // The photos are copied into an ArrayList so the extra goes in as a Serializable;
        // initPresenter casts it back to a List.
        intent.putExtra("resourceList", new ArrayList<>(resources));
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_roadbook_detail);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        RoadBookDetailFragment page = new RoadBookDetailFragment(this, (TrackBean) getIntent().getSerializableExtra("trackBean"),
                (List<ResourceBean>) getIntent().getSerializableExtra("resourceList"));
        presenter = page;
        binder = new RoadBookMediaQuery<>(page);
    }
}

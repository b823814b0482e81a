/*
 * Shows the list of road books: the layout is set first, then a list page is made the presenter,
 * with this activity passed for both of its arguments.
 */
package com.calnobex.dashcam.UI.RoadBook;

import com.calnobex.dashcam.UI.RoadBook.view.RoadBookListFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

/**
 * The road books (driving journals): RoadBookListFragment.
 */
public class RoadBookListActivity extends BaseNormalActivity {
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_roadbook_list);
    }

    @Override
    public void initPresenter() {
        presenter = new RoadBookListFragment(this, this);
    }
}

/*
 * Launcher activity that sets the start layout and builds StartView with initNow true, so all
 * start-up work and the move to MainActivity happen during onCreate.
 */
package com.calnobex.dashcam.UI.Start;

import com.calnobex.dashcam.UI.Start.view.StartView;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

/**
 * The launcher: shows the start screen while StartView prepares the app, then opens the main
 * screen.
 */
public class StartActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initPresenter() {
        presenter = new StartView(this, this, true);
    }
}

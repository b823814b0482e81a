/*
 * Install instructions screen that builds an InstallInstructionsPresenter as presenter and reuses
 * the layout of the connection guide screen, activity_user_connect_guide.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.InstallInstructionsPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class InstallInstructionsActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        presenter = new InstallInstructionsPresenter(this);
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_user_connect_guide);
    }
}

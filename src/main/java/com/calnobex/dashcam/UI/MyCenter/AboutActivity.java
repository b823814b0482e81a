/*
 * Screen that shows the about layout and hands it to an AboutPage built with this activity as both
 * of its arguments.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.AboutPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class AboutActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        // The page is not kept in presenter or any field, so nothing in this class can reach it
        // later.
        new AboutPage(this, this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the settings page: once the layout is set, SettingsPage becomes the presenter and
 * attachView hooks it to that layout.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.calnobex.dashcam.UI.MyCenter.pages.SettingsPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

/**
 * Hosts SettingsPage, which needs no holder.
 */
public class SettingsActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void initPresenter() {
        SettingsPage page = new SettingsPage(this, this);
        presenter = page;
        page.attachView();
    }
}

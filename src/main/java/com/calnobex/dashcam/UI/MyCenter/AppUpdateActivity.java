/*
 * Hosts the app update page. initLayout sets the layout and gives the title bar its back icon.
 * initPresenter then makes AppUpdatePage the presenter and keeps UpdatePresenter as the holder
 * that drives it.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.UI.MyCenter.pages.AppUpdatePage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.UpdatePresenter;
import com.samomo.dashcam.R;

/**
 * The app update (AppUpdatePage with UpdatePresenter).
 */
public class AppUpdateActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_app_update);
        // The page leaves the back icon to its host.
        ((TitleBar) findViewById(R.id.tb_update)).setLeftIcon(getDrawable(R.drawable.seliv_back));
    }

    @Override
    public void initPresenter() {
        AppUpdatePage page = new AppUpdatePage(this, this, true);
        presenter = page;
        holder = new UpdatePresenter(page);
    }
}

/*
 * Hosts the dashcam firmware update page. initLayout sets the layout and gives the title bar its
 * back icon. initPresenter builds FirmwareUpdateFragment directly as the presenter and keeps
 * FirmwarePresenter as holder.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.UI.MyCenter.pages.FirmwareUpdateFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.presenter.firmware.FirmwarePresenter;
import com.samomo.dashcam.R;

/**
 * The dashcam's firmware update (FirmwareUpdateFragment with FirmwarePresenter).
 */
public class UpdateFirmwareActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_update_firmware);
        // The page leaves the back icon to its host.
        ((TitleBar) findViewById(R.id.tb_update)).setLeftIcon(getDrawable(R.drawable.seliv_back));
    }

    @Override
    public void initPresenter() {
        FirmwareUpdateFragment page = new FirmwareUpdateFragment(this, this, true);
        presenter = page;
        holder = new FirmwarePresenter(page);
    }
}

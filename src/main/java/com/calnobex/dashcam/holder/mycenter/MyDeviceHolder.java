/*
 * Fetches the dashcam list from AppDataManager every time refresh runs and hands it to the page.
 */
package com.calnobex.dashcam.holder.mycenter;

import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.pages.MyDevicePresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Shows the dashcams stored in the app's database on its page.
 */
public class MyDeviceHolder extends BasePresenter<MyDevicePresenter> {
    private final MyDevicePresenter page;

    public MyDeviceHolder(MyDevicePresenter page) {
        super(page);
        this.page = page;
    }

    /**
     * Overrides BasePresenter's refresh; nothing is cached, so each call reads the database again.
     */
    @Override
    public void refresh() {
        page.showDevices(AppDataManager.getInstance(page.getContext()).getDevieInfoList());
    }
}

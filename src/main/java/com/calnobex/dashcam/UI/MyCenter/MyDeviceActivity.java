/*
 * Device list screen that builds a MyDevicePresenter with true as its third argument, keeps it as
 * presenter and wraps it in a MyDeviceHolder; no attachView call follows.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.MyDevicePresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.holder.mycenter.MyDeviceHolder;

public class MyDeviceActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        MyDevicePresenter page = new MyDevicePresenter(this, this, true);
        presenter = page;
        holder = new MyDeviceHolder(page);
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_device);
    }
}

/*
 * Screen that shows the activity_ext layout and builds an ExtensionDeviceFragment, stored as
 * presenter, with true as its third argument.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.ExtensionDeviceFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class ExtensionActivity extends BaseNormalActivity {


    @Override
    public void initPresenter() {
        presenter = new ExtensionDeviceFragment(this, this, true);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ext);

    }
}

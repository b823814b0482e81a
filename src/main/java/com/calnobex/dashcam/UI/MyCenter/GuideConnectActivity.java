/*
 * Connection guide screen that sets its layout and builds a ConnectGuidePage kept as presenter;
 * the empty constructor does nothing.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.ConnectGuidePage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class GuideConnectActivity extends BaseNormalActivity {

	public GuideConnectActivity() {
	}

	@Override
	public void initPresenter() {
		presenter = new ConnectGuidePage(this);
	}


	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_user_connect_guide);
	}

}

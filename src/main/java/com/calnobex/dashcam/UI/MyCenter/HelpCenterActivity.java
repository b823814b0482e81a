/*
 * Help center screen: start passes an int page type under the "export_video" key, and
 * initPresenter reads it into a HelpCenterPage, defaulting to 0. What back does depends on
 * orientation.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.HelpCenterPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class HelpCenterActivity extends BaseNormalActivity {

	public static void start(Context ctx, int type){
		// Any exception from building or starting the intent is logged, not thrown to the caller.
		try {
			Intent intent = new Intent(ctx, HelpCenterActivity.class);
			intent.putExtra("export_video", type);
			ctx.startActivity(intent);
		}catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void initPresenter() {
		presenter = new HelpCenterPage(this, this);
		int pageType = getIntent().getExtras().getInt("export_video", 0);
		((HelpCenterPage)presenter).setPageType(pageType);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_help_center);
	}

	@Override
	public void onBackPressed() {
		int orientation = getResources().getConfiguration().orientation;
		// Portrait lets the page go back or exit, and landscape switches to portrait instead of
		// leaving. Other orientation values do nothing, and super is never called.
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			((HelpCenterPage)presenter).goBackOrExit();
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			((HelpCenterPage)presenter).applyPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Intro video screen that builds an IntroducingVideoPresenter with false as its third argument,
 * stores it as presenter and attaches the view; back in landscape leaves fullscreen instead of
 * closing.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.res.Configuration;
import android.os.Bundle;

import com.android.commonbase.Utils.Utils.WindowUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.IntroducingVideoPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class IntroducingVideoActivity extends BaseNormalActivity {

	public IntroducingVideoActivity() {
	}


	@Override
	public void initPresenter() {
		IntroducingVideoPresenter page = new IntroducingVideoPresenter(this, this, false);
		presenter = page;
		page.attachView();
	}


	@Override
	public void initLayout() {
		setContentView(R.layout.activity_home_introducing_video);
	}

	@Override
	public void onBackPressed() {
		// In landscape, back only leaves fullscreen; any other orientation finishes without
		// calling super.
		int orientation = WindowUtils.getOrientation(this);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			((IntroducingVideoPresenter)presenter).exitFullscreen();
		else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

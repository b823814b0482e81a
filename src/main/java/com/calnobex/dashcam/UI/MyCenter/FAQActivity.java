/*
 * FAQ screen that builds a FaqPresenter, logs an open event, and sends every back key press to the
 * presenter instead of the default handling.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.view.KeyEvent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.FaqPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.analytics.events.EventTracker;

public class FAQActivity extends BaseNormalActivity {


	private FaqPresenter faqPresenter;

	@Override
	public void initPresenter() {
		faqPresenter = new FaqPresenter(this);
		// Kept as the page too, so the web page gets this screen's pause, resume and destroy.
		presenter = faqPresenter;
		EventTracker.trackFaqOpen();
	}


	@Override
	public void initLayout() {
		setContentView(R.layout.activity_faq);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the base class never handles back, and whether
			// the screen leaves depends on goBack.
			faqPresenter.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

/*
 * Screen that stores the caller's callback statically in start, passes an ASIN through the intent,
 * and hands both to an AmazonReviewFragment kept as presenter; back reports a null result.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.AmazonReviewFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;

public class ExtensionSuccessActivity extends BaseNormalActivity {

	public static void start(Activity activity, String asinNumber, ResultCallback callback) {
		// Static, so only the most recent caller's callback is kept.
		ExtensionSuccessActivity.callback = callback;
		Intent intent = new Intent(activity, ExtensionSuccessActivity.class);
		intent.putExtra("asinNumber", asinNumber);
		activity.startActivity(intent);
	}

	@Override
	public void initPresenter() {
		presenter = new AmazonReviewFragment(this, this, true);
		// The presenter field is cast back to AmazonReviewFragment for the setters, which holds
		// because it was assigned just above.
		Intent intent = getIntent();
		((AmazonReviewFragment) presenter).setAsin(intent.getStringExtra("asinNumber"));
		((AmazonReviewFragment) presenter).setResultListener(callback);
	}

	private static ResultCallback callback;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_ext_success);
	}

	/**
	 * Back closes the screen without calling super, then reports a null result to the stored
	 * callback, which is gone when the process was restarted.
	 */
	@Override
	public void onBackPressed() {
		finish();
		if (callback != null) {
			callback.onResult(null);
		}
	}
}

/*
 * Device form screen: start stores the callback in a static field and passes the device in the
 * intent, then initPresenter hands both to an ExtensionFormFragment wrapped in an
 * ExtensionInfoHolder.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.app.Activity;
import android.content.Intent;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.UI.MyCenter.pages.ExtensionFormFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.presenter.extension.ExtensionInfoHolder;
import com.calnobex.dashcam.common.callback.ResultCallback;

public class ExtensionInfoActivity extends BaseNormalActivity {

	public static void start(Activity activity, DeviceInfoBean deviceInfo, ResultCallback callback) {
		// The callback is static, so a later start call replaces it for any instance still open.
		ExtensionInfoActivity.callback = callback;
		Intent intent = new Intent(activity, ExtensionInfoActivity.class);
		intent.putExtra("selectDevice", deviceInfo);
		activity.startActivity(intent);
	}

	@Override
	public void initPresenter() {
		DeviceInfoBean deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("selectDevice");
		ExtensionFormFragment page = new ExtensionFormFragment(this, this, true);
		presenter = page;
		page.setDeviceInfo(deviceInfo);
		// Reads the static callback, so start must have run in this process first, or the value is
		// null.
		page.setResultListener(callback);
		holder = new ExtensionInfoHolder(page);
	}

	private static ResultCallback callback;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_ext_info);
	}
}

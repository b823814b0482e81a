/*
 * Password reset screen: start passes the account through the intent, and initPresenter gives it
 * to a ForgetPasswordPage wrapped in a ForgetPwdHolder, both built with 1002. Back steps from step
 * 3 to 2 and from 2 to 1 before leaving, and touches hide the keyboard.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.ForgetPasswordPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.ForgetPwdHolder;

public class ForgetPwdActivity extends BaseNormalActivity {

	private InputMethodManager inputMethodManager;

	public static void start(Context context, String email) {
		Intent intent = new Intent(context, ForgetPwdActivity.class);
		intent.putExtra("account", email);
		context.startActivity(intent);
	}

	@Override
	public void initPresenter() {
		String email = getStringExtra("account");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Page and holder receive the same 1002.
		ForgetPasswordPage page = new ForgetPasswordPage(this, this, 1002);
		presenter = page;
		page.setEmail(email);
		holder = new ForgetPwdHolder(page, 1002);
	}


	@Override
	public void initLayout() {
		setContentView(R.layout.activity_forget_pwd);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At step 3, back returns to step 2 and is consumed; at step 1 or any other step it
			// falls through to super.
			if (((ForgetPasswordPage) presenter).getCurrentStep() == 2) {
				((ForgetPasswordPage) presenter).backToFirstStep();
				return true;
			} else if (((ForgetPasswordPage) presenter).getCurrentStep() == 3) {
				((ForgetPasswordPage) presenter).backToSecondStep();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
		// exists; the event still goes to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}

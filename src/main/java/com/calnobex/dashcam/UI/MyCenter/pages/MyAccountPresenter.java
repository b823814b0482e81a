/*
 * Shows the signed-in user's e-mail and full name and turns three taps into navigation or logout.
 * Loading the user and logging out go through the presenter, cast to MyAccountHolder. showUser is
 * the public entry that fills the two text fields from a UserInfoBean.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.UI.MyCenter.AccountPageActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.holder.mycenter.MyAccountHolder;
import com.samomo.dashcam.R;

/**
 * The My account page: the account's e-mail and name, the way to its personal information and to
 * a new password, and logging out. It reads the user again each time it shows.
 */
public class MyAccountPresenter<T extends BasePresenter> extends BaseFragment2<T> {

    public MyAccountPresenter(Activity activity, Context context) {
        // true has the base class run initViews during this call, so titleBar and the click
        // listeners are ready when the constructor returns.
        super(activity, context, true);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getString(R.string.account_my_account));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        setOnClick(R.id.tv_account_info, this);
        setOnClick(R.id.tv_account_password, this);
        setOnClick(R.id.tv_account_logout, this);
    }

    /**
     * The presenter must be a MyAccountHolder, or the cast throws ClassCastException.
     */
    @Override
    public void onResume() {
        ((MyAccountHolder) presenter).loadUser();
    }

    public void showUser(UserInfoBean user) {
        setText(R.id.tv_account_email, user.getUserAccount());
        // A null name part becomes empty and trim drops the joining space: "Ann" with a null last
        // name shows "Ann", and both null show an empty name.
        String first = user.getUserFirstName() != null ? user.getUserFirstName() : "";
        String last = user.getUserLastName() != null ? user.getUserLastName() : "";
        setText(R.id.tv_account_name, (first + " " + last).trim());
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in initViews reach here; any other view id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.tv_account_info:
                AccountPageActivity.start(getActivity(), AccountPageActivity.PAGE_PERSONAL_INFO);
                break;
            case R.id.tv_account_password:
                AccountPageActivity.start(getActivity(), AccountPageActivity.PAGE_CHANGE_PASSWORD);
                break;
            case R.id.tv_account_logout:
                ((MyAccountHolder) presenter).logout();
                break;
        }
    }
}

/*
 * Account screen that builds a MyAccountPresenter, keeps it as presenter and wraps it in a
 * MyAccountHolder, then runs the device state check.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.MyAccountPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.DeviceStateChecker;
import com.calnobex.dashcam.holder.mycenter.MyAccountHolder;

public class MyAccountActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        MyAccountPresenter page = new MyAccountPresenter(this, this);
        presenter = page;
        holder = new MyAccountHolder(page);
        // The check runs after presenter and holder are set, passing this activity twice and null,
        // as the login screen does.
        DeviceStateChecker.check(this,this,null);
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_account);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

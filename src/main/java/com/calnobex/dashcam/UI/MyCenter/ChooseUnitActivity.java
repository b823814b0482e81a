/*
 * Unit picker screen that builds a ChooseUnitPresenter, stores it as presenter, wraps it in a
 * ChooseUnitHolder, then attaches the view.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.ChooseUnitPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.holder.mycenter.ChooseUnitHolder;

public class ChooseUnitActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        ChooseUnitPresenter page = new ChooseUnitPresenter(this, this);
        presenter = page;
        holder = new ChooseUnitHolder(page);
        // Attaching comes after presenter and holder are both set.
        page.attachView();
    }


    @Override
    public void initLayout() {
        // Same layout as the language and country screens.
        setContentView(R.layout.activity_personal_choose_country);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

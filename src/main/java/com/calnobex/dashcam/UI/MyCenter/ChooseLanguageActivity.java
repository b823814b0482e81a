/*
 * Language picker screen that builds a ChooseLanguagePresenter, stores it in the shared presenter
 * field, wraps it in a ChooseLanguageHolder and then attaches the view.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.ChooseLanguagePresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.holder.mycenter.ChooseLanguageHolder;

public class ChooseLanguageActivity extends BaseNormalActivity {

    @Override
    public void initPresenter() {
        ChooseLanguagePresenter page = new ChooseLanguagePresenter(this, this);
        presenter = page;
        holder = new ChooseLanguageHolder(page);
        // attachView is called only after presenter and holder are both set.
        page.attachView();
    }


    @Override
    public void initLayout() {
        // Shares the activity_personal_choose_country layout with the unit and country screens.
        setContentView(R.layout.activity_personal_choose_country);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

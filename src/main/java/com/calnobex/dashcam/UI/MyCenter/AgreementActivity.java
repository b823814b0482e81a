/*
 * Screen that shows the agreement layout and creates a UserAgreementPage bound to this activity,
 * while onCreate only defers to the base class.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.pages.UserAgreementPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

public class AgreementActivity extends BaseNormalActivity {


    @Override
    public void initPresenter() {
        // The page is not assigned to presenter or kept anywhere else here.
        new UserAgreementPage(this, this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

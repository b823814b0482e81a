/*
 * Shows the privacy policy: it sets the agreement layout and lets PrivacyPolicyView drive it, with
 * no separate holder.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.calnobex.dashcam.UI.MyCenter.pages.PrivacyPolicyView;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.samomo.dashcam.R;

/**
 * Privacy policy screen: PrivacyPolicyView on the layout the user agreement uses.
 */
public class PrivacyActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initPresenter() {
        presenter = new PrivacyPolicyView(this, this);
    }
}

/*
 * Builds EditInfoPanel from the intent's user and field type and keeps EditInfoPresenter as
 * holder; a missing type extra means 1, the first name.
 */
package com.calnobex.dashcam.UI.MyCenter;

import com.calnobex.dashcam.UI.MyCenter.pages.EditInfoPanel;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.EditInfoPresenter;
import com.samomo.dashcam.R;

/**
 * Edits one field of the user's profile: extra "PERSONAL_INFO" is the user (UserInfoBean),
 * "PERSONAL_INFO_TYPE" the field (1 first name, 2 last name, 3 phone).
 */
public class PersonalInfoEditorActivity extends BaseNormalActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_info);
    }

    @Override
    public void initPresenter() {
        // The user extra is passed on as a Serializable, without a cast here.
        EditInfoPanel page = new EditInfoPanel(this, this, getIntent().getSerializableExtra("PERSONAL_INFO"), getIntent().getIntExtra("PERSONAL_INFO_TYPE", 1));
        presenter = page;
        holder = new EditInfoPresenter(page);
    }
}

/*
 * Hands the edited profile to PersonalInfoPresenter.saveProfile, which stores it on the server,
 * then locally, and reports back to this panel.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.UI.MyCenter.pages.EditInfoPanel;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Presenter of the one-field profile editor: the server stores the profile, then the app.
 */
public class EditInfoPresenter extends BasePresenter<EditInfoPanel> {
    private final EditInfoPanel page;

    public EditInfoPresenter(EditInfoPanel page) {
        super(page);
        this.page = page;
    }

    /**
     * user holds every field, the edited one (editType) already changed.
     */
    public void saveUserInfo(final UserInfoBean user, int editType) {
        // The whole user object is sent, so every field is written again, not only the edited one.
        PersonalInfoPresenter.saveProfile(page, user);
    }
}

/*
 * Holds the profile save shared by this form and EditInfoPresenter. The static saveProfile accepts
 * any fragment that is also an IPersonalInfoView and posts the whole UserInfoBean to UserInfoApi
 * through ApiRequest. On success it saves the same object through AppDataManager before it
 * notifies the page.
 */
package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.UserInfo.UserInfoApi;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.contract.IPersonalInfoView;
import com.calnobex.dashcam.UI.MyCenter.pages.PersonalInfoView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Presenter of the profile form shown after the first log-in: the server stores the profile,
 * then the app.
 */
public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> {
    private final PersonalInfoView page;

    public PersonalInfoPresenter(PersonalInfoView page) {
        super(page);
        this.page = page;
    }

    public void updateUserInfo(final UserInfoBean user, int type) {
        // Every call sends the full user, whatever type is given.
        saveProfile(page, user);
    }

    /**
     * Stores the profile on the server, then in the app; the page hears onSaveSuccess or sees
     * the server's error.
     */
    static <P extends BaseFragment2 & IPersonalInfoView> void saveProfile(final P page, final UserInfoBean user) {
        // The type bound asks for both a BaseFragment2 and an IPersonalInfoView, which lets
        // EditInfoPresenter pass its panel here.
        page.showLoading();
        ApiRequest.send(ApiClient.create(UserInfoApi.class).updateUserInfo(ApiClient.commonParams(), user), new ApiRequest<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                page.hideLoading();
                // The local copy is written only after the server accepts, so a failed request
                // leaves the stored profile as it was.
                AppDataManager.getInstance(page.getContext()).saveUserInfo(user);
                // Anything the page loads from AppDataManager in onSaveSuccess already has the new
                // values.
                page.onSaveSuccess();
            }

            @Override
            public void onFail(String message) {
                page.hideLoading();
                // On failure nothing is stored locally, and the message from ApiRequest is shown
                // as is.
                page.showErrorToast(message);
            }
        });
    }
}

package com.calnobex.dashcam.mvp.presenter;

import com.android.commonbase.Api.vava.RequestImpl.ApiClient;
import com.android.commonbase.Api.vava.RequestImpl.ApiRequest;
import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;
import com.android.commonbase.Api.vava.UserInfo.UserInfoApi;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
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
        page.showLoading();
        ApiRequest.send(ApiClient.create(UserInfoApi.class).updateUserInfo(ApiClient.commonParams(), user), new ApiRequest<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone response) {
                page.hideLoading();
                AppDataManager.getInstance(page.getContext()).saveUserInfo(user);
                page.onSaveSuccess();
            }

            @Override
            public void onFail(String message) {
                page.hideLoading();
                page.showErrorToast(message);
            }
        });
    }
}

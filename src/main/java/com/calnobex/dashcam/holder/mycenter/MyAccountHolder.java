/*
 * Reads the stored user through AppDataManager for the page and clears it on logout; in both cases
 * the page closes once no user is left.
 */
package com.calnobex.dashcam.holder.mycenter;

import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.UI.MyCenter.pages.MyAccountPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Holder of the My account page: the stored user, and logging out.
 */
public class MyAccountHolder extends BasePresenter<MyAccountPresenter> {
    private final MyAccountPresenter page;

    public MyAccountHolder(MyAccountPresenter page) {
        super(page);
        this.page = page;
    }

    /**
     * Shows the stored user; with nobody logged in any more the page closes.
     */
    public void loadUser() {
        UserInfoBean user = AppDataManager.getInstance(page.getContext()).getUserInfo();
        if (user == null) {
            page.finish();
        } else {
            page.showUser(user);
        }
    }

    /**
     * Deleting the stored user is all that logout does here, and the page closes afterwards.
     */
    public void logout() {
        AppDataManager.getInstance(page.getContext()).delUserInfo();
        page.finish();
    }
}

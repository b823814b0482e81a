/*
 * Shows one of three account pages, chosen by the int "page" extra. The extra indexes LAYOUTS for
 * the layout, and initPresenter uses it again to pick the page and its presenter. A missing extra
 * means the personal information list, index 1.
 */
package com.calnobex.dashcam.UI.MyCenter;

import android.content.Context;
import android.content.Intent;

import com.calnobex.dashcam.UI.MyCenter.pages.ChangePasswordView;
import com.calnobex.dashcam.UI.MyCenter.pages.PersonalInfoPanel;
import com.calnobex.dashcam.UI.MyCenter.pages.PersonalInfoView;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.mvp.presenter.ChangePasswordPresenter;
import com.calnobex.dashcam.mvp.presenter.PersonalInfoPresenter;
import com.samomo.dashcam.R;

/**
 * Hosts the account pages that have no activity of their own, the one named by the "page" extra:
 * the new password, the personal information list, or the profile form that follows the first
 * log-in.
 */
public class AccountPageActivity extends BaseNormalActivity {
    public static final int PAGE_CHANGE_PASSWORD = 0;
    public static final int PAGE_PERSONAL_INFO = 1;
    public static final int PAGE_COMPLETE_INFO = 2;
    /**
     * Must follow the order of the PAGE_ constants; a page value outside 0..2 makes initLayout
     * throw ArrayIndexOutOfBoundsException, whereas initPresenter would treat it as the personal
     * information list.
     */
    private static final int[] LAYOUTS = {R.layout.activity_change_password, R.layout.activity_personal_info, R.layout.activity_complete_info};

    public static void start(Context context, int page) {
        context.startActivity(new Intent(context, AccountPageActivity.class).putExtra("page", page));
    }

    @Override
    public void initLayout() {
        setContentView(LAYOUTS[getIntent().getIntExtra("page", PAGE_PERSONAL_INFO)]);
    }

    @Override
    public void initPresenter() {
        int page = getIntent().getIntExtra("page", PAGE_PERSONAL_INFO);
        if (page == PAGE_CHANGE_PASSWORD) {
            ChangePasswordView view = new ChangePasswordView(this, this, true);
            presenter = view;
            holder = new ChangePasswordPresenter(view);
        } else if (page == PAGE_COMPLETE_INFO) {
            PersonalInfoView view = new PersonalInfoView(this, this);
            presenter = view;
            // The profile form reuses PersonalInfoView and its presenter; only its layout is its
            // own.
            holder = new PersonalInfoPresenter(view);
        } else {
            // The personal information list gets no holder.
            presenter = new PersonalInfoPanel(this, this);
        }
    }
}

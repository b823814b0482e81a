/*
 * Shows an about screen with a header sized to the screen, the app name with its version, and two
 * rows that open the agreement and privacy screens. The constructor builds the base page with true
 * and then sizes the header. That needs headerLayout, which only initView assigns, so initView
 * must already have run by then. Taps on either row reach onClick through initListener.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.AppUtils;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.MyCenter.AgreementActivity;
import com.calnobex.dashcam.UI.MyCenter.PrivacyActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.ClickFilter;

public class AboutPage<T extends BasePresenter> extends BaseFragment2<T> {
    private TextView versionView;
    private LinearLayout headerLayout;
    private RelativeLayout agreementLayout;
    private RelativeLayout privacyLayout;

    public AboutPage(Activity activity, Context context) {
        super(activity, context, true);
        setHeaderSize();
    }

    private void setHeaderSize() {
        int width = ScreenUtils.getScreenWidth(getContext());
        // The height is 0.5625 of the width, a 16:9 box. For example, a 1080-pixel-wide screen
        // gives 607.5, which the int cast truncates to a 607-pixel header.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * 0.5625f)));
    }

    @Override
    public void initView() {
        versionView = findContentView(R.id.tv_vava_version_name);
        headerLayout = findContentView(R.id.myheader_ll);
        agreementLayout = findContentView(R.id.agreement_rl);
        privacyLayout = findContentView(R.id.privacy_rl);
        // The name and version are joined with no separator, so the version name follows the app
        // name directly.
        versionView.setText(getContext().getResources().getString(R.string.app_name) + AppUtils.getVersionName(getContext()));
        titleBar.setTitle(getContext().getString(R.string.mycenter_about_vavadashcam));
        titleBar.setLeftImage(getContext().getResources().getDrawable(R.drawable.seliv_back));
    }

    @Override
    public void initListener() {
        agreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        // A tap that ClickFilter.isFastClick flags is ignored before any screen is launched.
        if (ClickFilter.isFastClick()) return;
        switch (v.getId()) {
            case R.id.agreement_rl:
                launch(AgreementActivity.class);
                break;
            case R.id.privacy_rl:
                launch(PrivacyActivity.class);
                break;
        }
    }
}

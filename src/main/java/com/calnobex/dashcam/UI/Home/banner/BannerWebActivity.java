/*
 * Opens a banner's web page. start packs the banner into the intent as a serializable "banner"
 * extra. After the layout is set, initPresenter reads that extra back to build the
 * BannerWebFragment that drives the page.
 */
package com.calnobex.dashcam.UI.Home.banner;

import android.content.Context;
import android.content.Intent;

import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

/**
 * A banner's web page (BannerWebFragment).
 */
public class BannerWebActivity extends BaseNormalActivity {

    public static void start(Context context, GetBannerListRespone.DataBean.ListBean banner) {
        try {
            context.startActivity(new Intent(context, BannerWebActivity.class).putExtra("banner", banner));
        } catch (Exception e) {
            // A failed launch is logged and swallowed, so the caller carries on as if nothing
            // happened.
            ErrorLogger.log(e);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_banner_web);
    }

    @Override
    public void initPresenter() {
        presenter = new BannerWebFragment(this, this, false,
                (GetBannerListRespone.DataBean.ListBean) getIntent().getSerializableExtra("banner"));
    }
}

/*
 * Builds a fixed three-page connection walkthrough and shows it in a swipeable pager with a dot
 * indicator. buildGuideModels pairs each drawable with its localized text, and buildGuideViews
 * inflates one page per model. initData hands those pages to a GuidePagerAdapter and attaches a
 * CircleIndicatorView bound to the same pager. initData uses the pager and container fields that
 * initViews looks up, so initViews has to run first.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.commonbase.Utils.Views.CircleIndicatorView;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.GuideModel;
import com.calnobex.dashcam.UI.MyCenter.adapter.GuidePagerAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ConnectGuidePage<T extends BasePresenter> extends BaseFragment2<T> {

    private ViewPager guidePager;
    private LinearLayout indicatorContainer;

    public ConnectGuidePage(Activity activity) {
        super(activity, activity, true);
    }

    private List<GuideModel> buildGuideModels() {
        List<GuideModel> guideModels = new ArrayList<>();
        guideModels.add(new GuideModel(R.drawable.home_img_automatic_connection_nor, getContext().getString(R.string.other_conn_guide1)));

        String content2 = getContext().getString(R.string.other_conn_guide2);
        String content2Pwd = getContext().getString(R.string.other_conn_guide2_pwd);

        // Wraps the password part of the second text in HTML so it appears two line breaks lower
        // and in grey. replace changes every occurrence, and if the password string is not in the
        // text, the text passes through unchanged. The markup only renders because buildGuideViews
        // sends every text through Html.fromHtml.
        String content2Result = content2.replace(content2Pwd, "<br/><br/><font color='#83878E'>" + content2Pwd + "</font>");

        guideModels.add(new GuideModel(R.drawable.home_img_wifi_connection, content2Result));
        guideModels.add(new GuideModel(R.drawable.home_img_enter_connection, getContext().getString(R.string.other_conn_guide3)));
        return guideModels;
    }

    private List<View> buildGuideViews(List<GuideModel> models) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            // Inflated with a null parent, so the view is not attached to any container here.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_guide_view, null);
            ImageView iv = view.findViewById(R.id.guide_iv);
            iv.setImageResource(models.get(i).guideImg);
            TextView tv = view.findViewById(R.id.guide_tv);
            // Html.fromHtml is applied to every page's text, not only the second, so markup-like
            // characters in the plain strings are interpreted as well.
            tv.setText(Html.fromHtml(models.get(i).guideContent));
            views.add(view);
        }
        return views;
    }

    @Override
    public void initData() {
        List<GuideModel> models = buildGuideModels();

        // data
        List<View> views = buildGuideViews(models);
        guidePager.setAdapter(new GuidePagerAdapter(views));

        // The indicator is bound to the pager after the adapter is set. Nothing clears the
        // container, so running initData a second time would append another indicator.
        CircleIndicatorView indicatorView = new CircleIndicatorView(getContext());
        indicatorView.setViewPager(guidePager);
        indicatorContainer.addView(indicatorView);
    }

    @Override
    public void initViews() {
        guidePager = findContentView(R.id.connectguide_vp);
        indicatorContainer = findContentView(R.id.connectguide_ll);
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setTitle(getContext().getResources().getString(R.string.mycenter_connect_guide));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bindListeners() {

    }
}

/*
 * Builds three guide slides from GuideModel pairs, each an image plus HTML text, and hands the
 * inflated views to GuidePagerAdapter. It then adds a CircleIndicatorView bound to the pager.
 * initViews finds the pager and the indicator container with findContentView and must run before
 * initData, which fills them.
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
import com.calnobex.dashcam.Bean.APP.GuideModel;
import com.calnobex.dashcam.UI.MyCenter.adapter.GuidePagerAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Installation instructions: three swipeable slides (where to mount, how to mount, how to wire)
 * with a dot indicator, on the layout the connection guide uses too.
 */
public class InstallInstructionsPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private ViewPager guidePager;
    private LinearLayout indicatorContainer;

    public InstallInstructionsPresenter(Activity activity) {
        super(activity, activity, true);
    }

    @Override
    public void initViews() {
        guidePager = findContentView(R.id.connectguide_vp);
        indicatorContainer = findContentView(R.id.connectguide_ll);
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setTitle(getContext().getString(R.string.mycenter_install_guide));
    }

    @Override
    public void initData() {
        // The slides appear in the same order as the models in this list.
        List<GuideModel> models = new ArrayList<>();
        models.add(new GuideModel(R.drawable.help_install_step1, getContext().getString(R.string.mycenter_install_step1)));
        models.add(new GuideModel(R.drawable.help_install_step2, getContext().getString(R.string.mycenter_install_step2)));
        models.add(new GuideModel(R.drawable.help_install_step3, getContext().getString(R.string.mycenter_install_step3)));

        List<View> views = new ArrayList<>();
        for (GuideModel model : models) {
            // Inflated with no parent, so the pager sizes each page itself. The text is parsed
            // with Html.fromHtml, so the step strings may contain markup.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_guide_view, null);
            ((ImageView) view.findViewById(R.id.guide_iv)).setImageResource(model.guideImg);
            ((TextView) view.findViewById(R.id.guide_tv)).setText(Html.fromHtml(model.guideContent));
            views.add(view);
        }
        // The pager gets its adapter before the indicator is bound to it.
        guidePager.setAdapter(new GuidePagerAdapter(views));

        // The indicator is built in code and added to the container; each call of initData adds
        // one more indicator and replaces the adapter.
        CircleIndicatorView indicatorView = new CircleIndicatorView(getContext());
        indicatorView.setViewPager(guidePager);
        indicatorContainer.addView(indicatorView);
    }
}

/*
 * Shows a road book read-only while it is still being created, and closes on any tap. initView
 * attaches this fragment as the click listener of every view in the activity window, recursively,
 * and both onClick and onItemClick just finish. setupToolbar does nothing, so no title bar is set
 * up here.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;

import java.util.List;

/**
 *  描述：创建的时候,点击预览，行程日志预览
 */
public class RoadBookPreviewFragment extends RoadBookDetailBaseFragment {
    private NestedScrollView scrollView;
    private TextView titleText;

    public RoadBookPreviewFragment(Activity activity, TrackBean trackBean, List<ResourceBean> resourceList) {
        super(activity, trackBean, resourceList);
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    public void initView() {
        super.initView();
        titleText = (TextView) findView(R.id.titleTv);
        titleText.setText(trackBean.getRoadBookTitle());
        scrollView = (NestedScrollView) findView(R.id.scrollView);
        // Starting at the decor view covers the whole window, not only this fragment's layout.
        bindClickListeners((ViewGroup) getActivity().getWindow().getDecorView());
    }

    @Override
    public void onItemClick(View view, int position) {
        finish();
    }

    // 递归为所有子视图设置点击监听，点击任意位置关闭预览
    private void bindClickListeners(ViewGroup vg) {
        // The outer try guards reading the children; the inner try is per child, so one failing
        // child does not stop its siblings from being bound.
        try {
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = vg.getChildAt(i);
                try {
                    childAt.setOnClickListener(this);
                    if (childAt instanceof ViewGroup) {
                        // Recurses into nested groups, so the recursion goes as deep as the view
                        // tree.
                        bindClickListeners((ViewGroup) childAt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // With a null resourceList the detail view keeps whatever the base class set up.
        if (resourceList != null) {
            detailView.setEditable(false);
            detailView.setResourceList(resourceList);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Lets the user pick photos of a trip from a three-column grid and returns the chosen ones to the
 * caller. The constructor splits the incoming selection string with splitImages and titles the
 * page by pageType. refreshData sets up the title bar and loads photos through TrackPresenter,
 * pre-checking those already selected and dropping those whose file is gone. Each selection change
 * calls onSelectChanged, which refreshes the add button. Tapping that button returns the checked
 * images in the "imgs" extra with RESULT_OK and finishes the page.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.listener.OnSelectChangeListener;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.MyCenter.adapter.TrackPhotoAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.presenter.TrackPresenter;

import java.util.List;

public class TrackPhotoPickPage<T extends BasePresenter> extends BaseFragment2<T> implements OnSelectChangeListener {
    private View emptyLayout;
    private RecyclerView recyclerView;
    private TrackPhotoAdapter photoAdapter;
    private TrackBean track;
    /**
     * Holds the local paths selected when the page opened; each loaded photo's local path is
     * compared against them to pre-check it.
     */
    private List<String> selectedUrls;
    /**
     * A value of 1002 uses the travel-picture title and the first pair of title-bar buttons; any
     * other value uses the select-photos title and the second pair.
     */
    private int pageType;
    private LinearLayout titleLeftLayout;
    private LinearLayout titleLeft1Layout;
    private LinearLayout titleRightLayout;
    private LinearLayout titleRight1Layout;

    public TrackPhotoPickPage(Activity activity, String imgs, TrackBean trackBean, int pageType) {
        super(activity, activity, false);
        this.track = trackBean;
        selectedUrls = splitImages(imgs);
        this.pageType = pageType;
        if (pageType == 1002) {
            titleBar.setTitle(getContext().getResources().getString(R.string.roadbook_travel_picture));
        } else {
            titleBar.setTitle(getContext().getResources().getString(R.string.track_select_photos));
        }
        // This listener does nothing; the add action is handled by the ll_title_right and
        // ll_title_right1 views in onClick.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * This is a linear scan, so checking all photos costs photos times selected paths comparisons.
     */
    private boolean isSelected(ResourceBean res) {
        for (String url : selectedUrls) {
            if (url.equals(res.getOriginalUrlLocal())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectChanged(int pos) {
        refreshDoneButton();
    }

    private void loadPhotos() {
        try {
            ((TrackPresenter) presenter).getPhotos(track, new Callback<List<ResourceBean>>() {
                @Override
                public void onResult(List<ResourceBean> result) {
                    // index steps back after each remove so the shifted item is not skipped.
                    // Photos with missing files are gone before setData, so they never appear in
                    // the grid.
                    for (int index = 0; index < result.size(); index++) {
                        if (FileUtils.exists(result.get(index).getOriginalUrlLocal())) {
                            if (isSelected(result.get(index))) {
                                result.get(index).setCheck(true);
                            }
                        } else {
                            result.remove(index);
                            index--;
                        }
                    }
                    photoAdapter.setData(result);
                    // The button is refreshed after setData so pre-checked photos are counted; for
                    // example, two matched paths show the add label followed by (2).
                    refreshDoneButton();
                    // An empty result shows the no-pictures layout in place of the grid.
                    if (result.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }, pageType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshDoneButton() {
        try {
            // With no checked photos the label is the plain add text in gray. With 3 checked it
            // reads the add text followed by (3) in blue.
            int count = photoAdapter.getCheckedCount();
            String done = getContext().getString(R.string.common_add);
            if (count > 0) {
                done = done + "(" + count + ")";
                titleBar.setRightImage(getContext().getResources().getDrawable(R.drawable.seliv_done));
            } else {
                titleBar.setRightImage(getContext().getResources().getDrawable(R.drawable.title_btn_done_press));
            }
            TextView doneTv = findView(R.id.tv_add);
            doneTv.setText(done);
            int doneColor = count > 0 ? R.color.color_blue : R.color.color_gray3;
            doneTv.setTextColor(getContext().getResources().getColor(doneColor));
            // Only ll_title_right is enabled or disabled here. onClick also checks the count,
            // which covers ll_title_right1 as well.
            findView(R.id.ll_title_right).setEnabled(count > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        // The title-bar layout is set before the null check, so it applies even without a trip;
        // photos load only when there is one.
        if (pageType == 1002) {
            titleLeftLayout.setVisibility(View.VISIBLE);
            titleLeft1Layout.setVisibility(View.GONE);
            titleRightLayout.setVisibility(View.VISIBLE);
            titleRight1Layout.setVisibility(View.GONE);
        } else {
            titleLeftLayout.setVisibility(View.GONE);
            titleLeft1Layout.setVisibility(View.VISIBLE);
            titleRightLayout.setVisibility(View.GONE);
            titleRight1Layout.setVisibility(View.VISIBLE);
            titleBar.setLeftImage(getContext().getResources().getDrawable(R.drawable.seliv_back));
            titleBar.setRightImage(getContext().getResources().getDrawable(R.drawable.title_btn_done_press));
        }
        if (track == null) {
            return;
        }
        loadPhotos();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        try {
            emptyLayout = findView(R.id.empty_ll);
            recyclerView = findView(R.id.recyclerView);
            titleLeftLayout = findView(R.id.ll_title_left);
            titleLeft1Layout = findView(R.id.ll_title_left1);
            titleRightLayout = findView(R.id.ll_title_right);
            titleRight1Layout = findView(R.id.ll_title_right1);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The adapter gets pageType and this page, and setListener routes its selection
            // changes to onSelectChanged.
            photoAdapter = new TrackPhotoAdapter(getContext(), true, pageType, this);
            photoAdapter.setListener(this);
            recyclerView.setAdapter(photoAdapter);
            findView(R.id.arrowIv).setVisibility(View.GONE);
            setText(R.id.empty_tv, getContext().getString(R.string.common_no_pictures));
            setImage(R.id.empty_iv, R.drawable.img_phone_album);
            titleLeftLayout.setOnClickListener(this);
            titleLeft1Layout.setOnClickListener(this);
            titleRightLayout.setOnClickListener(this);
            titleRight1Layout.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_right:
            case R.id.ll_title_right1:
                try {
                    // When nothing is checked the tap does nothing, so the caller gets no result
                    // from this button.
                    if (photoAdapter.getCheckedCount() > 0) {
                        String images = photoAdapter.getCheckedImages();
                        Intent intent = new Intent();
                        intent.putExtra("imgs", images);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_title_left:
            case R.id.ll_title_left1:
                // The back buttons finish without setting a result, so the caller receives no OK
                // and no "imgs" extra.
                finish();
                break;
        }
    }
}

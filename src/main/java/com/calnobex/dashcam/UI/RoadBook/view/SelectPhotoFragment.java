/*
 * Lets the user pick local images from device albums. The chosen paths are kept in selectedPaths
 * and returned to the calling activity under the "imgs" extra, joined with "@@@". Folders are
 * queried through the presenter in the background; the first folder is shown at once, and its
 * images load into a 3-column grid with already-selected paths flagged. Tapping the title slides a
 * folder list in or out, and choosing another folder reloads the grid. canSelectMore caps the
 * selection at 4 in my-center mode and 10 otherwise. Each grid click adds or removes a path and
 * refreshes the add button, which is enabled only when at least one path is chosen.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.anim.AnimationHelper;
import com.android.commonbase.core.listener.OnCountChangeListener;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.task.AsyncCallback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.RoadBook.adapter.SelectFolderAdapter;
import com.calnobex.dashcam.UI.RoadBook.adapter.SelectPhotoGridAdapter;
import com.calnobex.dashcam.UI.RoadBook.model.ImageFolder;
import com.calnobex.dashcam.UI.RoadBook.model.ImageItem;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.roadbook.storage.RoadBookMediaQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 选择本地图片
 */
public class SelectPhotoFragment<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener, OnCountChangeListener, SelectPhotoGridAdapter.SelectPhotoListener {

    private View titleLayout;
    private TextView addText;
    private ImageView arrowIv;

    private RecyclerView gridImageRecycler;
    private RecyclerView listImageRecycler;

    private SelectPhotoGridAdapter gridAdapter;
    private SelectFolderAdapter listAdapter;

    private View emptyLayout;

    /**
     * The single source for the selected count, the grid flags and the returned string; it keeps
     * the order in which paths were picked.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private View gridLayout;
    private View listLayout;
    private boolean isMyCenter = false;

    public SelectPhotoFragment(Activity activity, String imgs, boolean isMyCenter) {
        super(activity, activity, false);
        // The incoming string becomes the starting selection, so images picked earlier show as
        // selected again when their folder loads.
        selectedPaths = splitPaths(imgs);
        this.isMyCenter = isMyCenter;
    }

    /**
     * For example, 3 selected gives the localized add word plus "(3)" in blue at full alpha with
     * the right button enabled; 0 gives the plain word in gray at half alpha with the button
     * disabled.
     */
    private void updateAddButton() {
        int count = getSelectedCount();
        String title = getContext().getString(R.string.common_add);
        if (count > 0) {
            title = title + "(" + count + ")";
        }
        addText.setText(title);
        findView(R.id.ll_title_right).setEnabled(count > 0);
        addText.setAlpha(count > 0 ? 1.f : 0.5f);
        int color = R.color.color_gray3;
        if (count > 0) {
            color = R.color.color_blue;
        }
        addText.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    public void initData() {
        // Folder loading starts here; the grid is filled only after the folder query returns.
        loadFolders();
    }

    private int getSelectedCount() {
        return selectedPaths.size();
    }

    @Override
    public void initView() {
        arrowIv = findView(R.id.arrowIv);
        titleLayout = findView(R.id.titleLayout);
        addText = findView(R.id.tv_add);
        emptyLayout = findView(R.id.empty_ll);

        gridImageRecycler = findView(R.id.gridImageRecyclerView);
        gridImageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gridAdapter = new SelectPhotoGridAdapter(getContext());
        gridAdapter.setOnItemClickListener(itemClickListener);
        gridAdapter.setSelectPhotoListener(this);
        gridAdapter.setCountChangeListener(this);
        gridImageRecycler.setAdapter(gridAdapter);

        listImageRecycler = findView(R.id.listImageRecyclerView);
        listImageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new SelectFolderAdapter(getContext());
        listAdapter.setOnItemClickListener(this);
        listImageRecycler.setAdapter(listAdapter);

        gridLayout = findView(R.id.gridLayout);
        listLayout = findView(R.id.listLayout);

        setText(R.id.empty_tv, getContext().getString(R.string.common_no_pictures));
        setImageResource(R.id.empty_iv, R.drawable.img_phone_album);

        // Brings the button in line with any paths passed in the constructor.
        updateAddButton();
    }

    /*
     * 移除延迟清除动画的任务
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending clearAnimation so it does not run while the fragment is paused.
        if (hideListRunnable != null) {
            handler.removeCallbacks(hideListRunnable);
        }
    }

    @Override
    public void initListener() {
        setOnClick(R.id.ll_title_left, this);
        setOnClick(R.id.ll_title_right, this);
        setOnClick(R.id.titleLayout, this);
    }

    public String joinSelectedPaths() {
        try {
            StringBuilder joined = new StringBuilder();
            for (String path : selectedPaths) {
                if (!TextUtils.isEmpty(path)) {
                    if (joined.length() == 0) {
                        joined.append(path);
                    } else {
                        joined.append("@@@").append(path);
                    }
                }
            }
            return joined.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Back from the title: if the folder panel is open it is closed; otherwise the screen finishes
     * without setting a result.
     */
    public void toggleListPanel() {
        if (listLayout.getVisibility() == View.VISIBLE) {
            hideListPanel();
        } else {
            finish();
        }
    }

    private void showListPanel() {
        listLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animationIn = AnimationHelper.createShowAnimation(null);
        animationIn.setDuration(200L);
        listLayout.startAnimation(animationIn);
        arrowIv.setRotation(180);
    }

    private void hideListPanel() {
        listLayout.setVisibility(View.GONE);
        TranslateAnimation animationOut = AnimationHelper.createHideAnimation(null);
        animationOut.setDuration(200L);
        listLayout.startAnimation(animationOut);
        arrowIv.setRotation(0);

        // The animation is cleared after 200 ms, the same as its duration, so the slide-out plays
        // out first.
        handler.postDelayed(hideListRunnable, 200L);
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    Runnable hideListRunnable = new Runnable() {
        @Override
        public void run() {
            listLayout.clearAnimation();
        }
    };

    /**
     * The folder whose images are currently in the grid; it is compared by reference below.
     */
    private ImageFolder selectedFolder;

    @Override
    public void onItemClick(View v, int position) {
        ImageFolder folder = listAdapter.getItem(position);
        if (selectedFolder != null) {
            // Tapping the folder already shown only closes the panel, without reloading images.
            if (selectedFolder == folder) {
                hideListPanel();
                return;
            }

            selectedFolder = folder;
        } else {
            selectedFolder = folder;
        }

        showFolder(folder);

        hideListPanel();
    }

    @Override
    public boolean canSelectMore() {
        // 个人中心最多4张，行车日志最多10张
        if (getSelectedCount() < (isMyCenter ? 4 : 10)) {
            return true;
        } else {
            // Over the cap, a toast gives the limit for the current mode and false is returned.
            // For example, with isMyCenter false and 10 paths chosen, 10 < 10 fails, so no more
            // can be picked.
            String tip = getContext().getResources().getString(R.string.roadbook_select_photos_max);
            if (isMyCenter) {
                tip = getContext().getResources().getString(R.string.mycenter_fb_image_max);
                showToast(tip);
            } else {
                showToast(tip);
            }
        }
        return false;
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_title_left:
                toggleListPanel();
                break;
            case R.id.ll_title_right:
                // With nothing selected the tap does nothing; the button is also disabled by
                // updateAddButton.
                if (selectedPaths.size() > 0) {
                    String imgs = joinSelectedPaths();
                    Intent intent = new Intent();
                    intent.putExtra("imgs", imgs);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.titleLayout:
                if (listLayout.getVisibility() == View.GONE) {
                    showListPanel();
                } else {
                    hideListPanel();
                }
                break;
        }
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The item's selected flag is read as its new state: if selected, the path is added;
            // if not, List.remove drops the first matching occurrence.
            ImageItem item = (ImageItem) gridAdapter.getItem(position);

            if (item.isSelected()) {
                selectedPaths.add(item.path);
            } else {
                selectedPaths.remove(item.path);
            }
            updateAddButton();
        }
    };

    private boolean isPathSelected(ImageItem image) {
        for (String selected : selectedPaths) {
            // String equality, the same test contains uses in the background query.
            if (selected.equals(image.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载图像文件夹
     */
    private void loadFolders() {
        runAsync(new AsyncCallback() {
            @Override
            public void onResult(Object result) {
                // A null result leaves the panel, grid and empty layout unchanged.
                if (result != null) {
                    List<ImageFolder> folders = (List<ImageFolder>) result;
                    listAdapter.setData(folders);
                    if (folders.size() > 0) {
                        // The title is shown in both cases so the folder list can still be opened.
                        titleLayout.setVisibility(View.VISIBLE);

                        // The first folder is chosen automatically and its images are loaded.
                        selectedFolder = folders.get(0);
                        showFolder(selectedFolder);

                        emptyLayout.setVisibility(View.GONE);
                        gridImageRecycler.setVisibility(View.VISIBLE);

                    } else {
                        titleLayout.setVisibility(View.VISIBLE);

                        emptyLayout.setVisibility(View.VISIBLE);
                        gridImageRecycler.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public Object run() {
                // The presenter must be a RoadBookMediaQuery, or this cast throws.
                return ((RoadBookMediaQuery) presenter).queryAlbums();
            }
        });
    }

    /**
     * The title and the highlighted folder change at once; the images arrive later from the
     * background query. Any exception while starting is printed and the grid is left as it was.
     */
    private void showFolder(ImageFolder folder) {
        try {
            setText(R.id.tv_title, folder.name);
            listAdapter.setCurrentFolder(folder.folderPath);
            // A final copy so the anonymous task can read the path.
            final String folderPath = folder.folderPath;

            runAsync(new AsyncCallback() {
                @Override
                public void onResult(Object result) {
                    if (result != null) {
                        List<ImageItem> list = (List<ImageItem>) result;
                        // Flags are only ever set to true here, for items whose path is already in
                        // selectedPaths.
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (selectedPaths.size() > 0) {
                                    if (isPathSelected(list.get(i))) {
                                        list.get(i).setSelected(true);
                                    }
                                }
                            }

                        }

                        gridAdapter.setData(list);
                        // An empty folder hides the grid and shows the empty layout.
                        if (list.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            gridImageRecycler.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            gridImageRecycler.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public Object run() {
                    // The presenter must be a RoadBookMediaQuery. Items whose path is already
                    // selected are flagged before returning.
                    List<ImageItem> list = ((RoadBookMediaQuery) presenter).queryImagesInDir(folderPath);

                    // contains compares with equals, matching isPathSelected.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        for (ImageItem item : list) {
                            if (selectedPaths.contains(item.path)) {
                                item.setSelected(true);
                            }
                        }
                    }
                    return list;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

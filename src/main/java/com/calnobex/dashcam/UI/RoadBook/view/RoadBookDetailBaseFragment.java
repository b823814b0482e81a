/*
 * Base for pages that show one road book read-only. initView finds detailView and calls
 * setupToolbar. initData hands the trip and photos to detailView and then calls onDataReady, while
 * the map's route callback sets trackReady later. captureScreen saves the view to a timestamped
 * JPEG that getTempImagePath then names, and shareRoadBookImage shares that file. runTask and the
 * dialog builders are helpers for subclasses.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.dialog.builder.DialogBuilder;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.task.AsyncCallback;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Share.ShareUtils;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.ClickFilter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * A road book read-only on a page: its trip and photos in detailView (id detailView), inside the
 * layout's scrollView, which is what captureScreen draws. The page initialises itself once the
 * road book is set; trackReady turns true when the route is on the map. Subclasses set the title
 * bar in setupToolbar and finish the view in onDataReady.
 */
public class RoadBookDetailBaseFragment<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {
    protected TrackBean trackBean;
    protected List<ResourceBean> resourceList;
    protected RoadBookDetailView detailView;
    /**
     * Set from the map's callback, so it may still be false when onDataReady runs; nothing here
     * resets it.
     */
    protected boolean trackReady;
    /**
     * Null until the first captureScreen; each capture replaces it with a new file name.
     */
    private String tempImagePath;

    public RoadBookDetailBaseFragment(Activity activity, TrackBean trackBean, List<ResourceBean> resourceList) {
        super(activity, activity, false);
        this.trackBean = trackBean;
        this.resourceList = resourceList;
        init();
    }

    @Override
    public void initView() {
        detailView = findView(R.id.detailView);
        detailView.setOnItemClickListener(this);
        // setupToolbar runs after detailView is found, so subclasses may use that view there.
        setupToolbar();
    }

    @Override
    public void initData() {
        detailView.setTrack(trackBean, new Runnable() {
            @Override
            public void run() {
                trackReady = true;
            }
        });
        detailView.setResourceList(resourceList);
        // Called right after the rows are built; the route may not be drawn yet.
        onDataReady();
    }

    protected void setupToolbar() {
    }

    /**
     * Runs once the trip and photos are in detailView.
     */
    protected void onDataReady() {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    public ProgressDialog getProgressDialog() {
        // Exposes the base page's loading dialog to code outside this class.
        return getLoadingDialog();
    }

    /**
     * runAsync, with the loading dialog meanwhile when showLoading is true.
     */
    public void runTask(final AsyncCallback task, final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        runAsync(new AsyncCallback() {
            @Override
            public Object run() {
                return task.run();
            }

            @Override
            public void onResult(Object result) {
                // The dialog is hidden before the task's result is delivered, using the same
                // showLoading flag.
                if (showLoading) {
                    hideLoading();
                }
                task.onResult(result);
            }
        });
    }

    /**
     * Saves the road book as it shows (the whole scrollView) as the JPEG at getTempImagePath(),
     * then hands the picture over; null when it could not be saved.
     */
    public void captureScreen(Callback<Bitmap> callback) {
        // The millisecond timestamp gives each capture its own file in the temp directory.
        tempImagePath = StorageDirs.getInstance().getTempDir() + "/roadbook" + System.currentTimeMillis() + ".jpg";
        Bitmap picture = null;
        try {
            View scrollView = findView(R.id.scrollView);
            // Falls back to detailView when the layout has no scrollView.
            ClickFilter.saveViewImage(scrollView != null ? scrollView : detailView, tempImagePath, getActivity());
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so null can
            // reach the callback without an exception.
            picture = BitmapFactory.decodeFile(tempImagePath);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The callback is always called, on the calling thread, and gets null after a failure.
        callback.onResult(picture);
    }

    /** The picture of the last captureScreen. */
    public String getTempImagePath() {
        return tempImagePath;
    }

    /**
     * Captures the road book and offers it in the share sheet.
     */
    public void shareRoadBookImage() {
        captureScreen(new Callback<Bitmap>() {
            @Override
            public void onResult(Bitmap picture) {
                // Shares the file by its path; the decoded picture itself is not used.
                ShareUtils.shareFile(getContext(), getTempImagePath());
            }
        });
    }

    /**
     * A message with an OK button, unshown; an empty message says the picture could not be saved.
     */
    public com.android.commonbase.core.widget.dialog.DialogBuilder createMessageDialog(String message) {
        // This DialogBuilder comes from the widget.dialog package, not the one createConfirmDialog
        // returns; its cancel text is null.
        return new com.android.commonbase.core.widget.dialog.DialogBuilder(getActivity(), "",
                TextUtils.isEmpty(message) ? getContext().getString(R.string.roadbook_save_fail) : message,
                null, getContext().getString(R.string.common_ok));
    }

    @Override
    public DialogBuilder createConfirmDialog(String title, String content, String cancelText, String confirmText) {
        return new DialogBuilder(getActivity(), title, content, cancelText, confirmText);
    }
}

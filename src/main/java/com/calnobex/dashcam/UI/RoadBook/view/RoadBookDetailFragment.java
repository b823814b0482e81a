/*
 * Shows a saved road book read-only with its title, and offers share, edit, save-as-image and
 * delete actions from four layouts whose clicks all reach one onClick. Delete asks for
 * confirmation, removes the track and its resources through the presenter in a background task,
 * then closes the screen. Save captures the screen, copies the temp image file into the app's
 * storage directory off the UI callback, and reports the copied path or shows an error dialog.
 * Editing opens the create screen; a RESULT_OK reply to onActivityResult replaces trackBean and
 * resourceList from the result intent and refreshes the title and detail view.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.core.callback.common.Callback;
import com.android.commonbase.core.dialog.builder.DialogBuilder;
import com.android.commonbase.core.dialog.builder.DialogHolder;
import com.android.commonbase.core.task.AsyncCallback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.RoadBook.CreateRoadBookActivity;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.roadbook.storage.RoadBookMediaQuery;

import java.io.File;
import java.util.List;

/**
 * 描述： 行车日志详情
 */
public class RoadBookDetailFragment extends RoadBookDetailBaseFragment {

    /**
     * Set in initView; onActivityResult writes to it, so the view must exist by the time a result
     * comes back.
     */
    private TextView titleText;

    public RoadBookDetailFragment(Activity activity, TrackBean trackBean, List<ResourceBean> resourceList) {
        super(activity, trackBean, resourceList);
    }


    @Override
    public void initView() {
        super.initView();
        titleText = (TextView) findView(R.id.titleTv);
        // The title comes from the trackBean handed to the constructor; onActivityResult sets it
        // again after an edit.
        titleText.setText(trackBean.getRoadBookTitle());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each of the four action layouts sends its click to this fragment's onClick, which
        // switches on the view id.
        findView(R.id.shareLayout).setOnClickListener(this);
        findView(R.id.editLayout).setOnClickListener(this);
        findView(R.id.saveLayout).setOnClickListener(this);
        findView(R.id.deleteLayout).setOnClickListener(this);
    }

    @Override
    protected void setupToolbar() {
        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        TitleBar.setTitle(getContext().getString(R.string.roadbook_driving_journal));
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        // The detail view is made read-only after the base class has filled it; changes are made
        // in the create screen instead.
        detailView.setEditable(false);

    }

    private void deleteRoadBook() {
        // The delete runs in run(); onResult only closes the screen and does not look at the
        // returned value.
        runAsync(new AsyncCallback() {
            @Override
            public void onResult(Object result) {
                finish();
            }

            @Override
            public Object run() {
                ((RoadBookMediaQuery) presenter).delete(trackBean, resourceList);
                // Always true; onResult finishes whatever the value is.
                return true;
            }
        });
    }

    private void saveImage() {
        try {
            getProgressDialog().show();
            // The bitmap passed to this callback is not used here; the copy step reads the file at
            // getTempImagePath() instead.
            captureScreen(new Callback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    runTask(new AsyncCallback() {
                        @Override
                        public void onResult(Object result) {
                            dismissLoading();
                            String target = (String) result;
                            // Whether the copied file exists decides the outcome: if it does, a
                            // long toast shows the localized prefix plus the full path; if not, a
                            // message dialog with an empty message opens.
                            if (new File(target).exists()) {
                                String alertStr = getContext().getResources().getString(R.string.album_save_to_album_android) + " ";
                                String message = alertStr + target;
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            } else {
                                createMessageDialog("").show();
                            }
                        }

                        @Override
                        public Object run() {
                            String filePath = getTempImagePath();
                            String fileName = FileUtils.getFileName(filePath);
                            // The copy keeps the temp file's name, so a temp file named abc.png
                            // becomes the app directory plus "/abc.png".
                            String targetPath = StorageDirs.getInstance().getSdcardAppDir() + "/" + fileName;
                            FileUtils.copyFile(filePath, targetPath);
                            FileUtils.scanMedia(targetPath, getContext());
                            return targetPath;
                        }
                    }, false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareRoadBook() {
        // trackReady comes from the base class; until the track map has loaded, sharing is refused
        // with a toast.
        if (!trackReady) {
            showToast(getContext().getResources().getString(R.string.track_map_not_load));
            return;
        }
        shareRoadBookImage();
    }

    private void showDeleteDialog() {
        final String strDelRoadBook = getContext().getResources().getString(R.string.roadbook_delete);
        String deleteStr = getContext().getResources().getString(R.string.album_delete);
        String cancelStr = getContext().getResources().getString(R.string.common_cancel);
        // Empty title; the cancel label and the delete label are passed as the two button texts.
        DialogBuilder builder = createConfirmDialog("", strDelRoadBook, cancelStr, deleteStr);
        builder.setConfirmListener(new DialogBuilder.DialogConfirmListener() {
            @Override
            public void onClick(int which, DialogHolder holder) {
                // The dialog is closed before the delete starts, because deleteRoadBook finishes
                // the screen when its task returns.
                holder.dismiss();
                deleteRoadBook();
            }
        });
        builder.setCancelListener(new DialogBuilder.DialogConfirmListener() {
            @Override
            public void onClick(int which, DialogHolder holder) {
                holder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareLayout://share
                shareRoadBook();
                break;
            case R.id.editLayout://edit
                // If the create screen returns RESULT_OK, its data is applied in onActivityResult
                // below.
                CreateRoadBookActivity.start(getActivity(), trackBean, resourceList);
                break;
            case R.id.saveLayout://save
                // If the storage permission check fails, the method returns without saving or
                // showing a message here.
                if (!PermissionHelper.checkStoragePermission(getActivity(), getContext())) return;
                saveImage();
                break;
            case R.id.deleteLayout://delete
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any other result code leaves the current data as it is. The extra keys "trackBean"
            // and "resourceList" must match the ones the returning screen puts into the intent.
            trackBean = (TrackBean) data.getSerializableExtra("trackBean");
            resourceList = (List<ResourceBean>) data.getSerializableExtra("resourceList");
            titleText.setText(trackBean.getRoadBookTitle());
            detailView.setResourceList(resourceList);
        }
    }
}

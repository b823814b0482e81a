/*
 * Shows a full-width popup where the user picks album filter options in four exclusive groups:
 * sort, resource type, status and camera screen. The chosen filter is returned through a
 * ResultCallback on confirm. The constructor copies the passed filter, finds the buttons, wires
 * the clicks and marks the buttons from the copy. A click on an unselected button selects it,
 * clears the others in its group and writes the group's states into the copy. Cancel only
 * dismisses, so the callback never receives those edits.
 */
package com.calnobex.dashcam.dialogs;

import android.app.Activity;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.device.connection.DeviceManager;

public class AlbumFilterPopup extends BasePopup implements View.OnClickListener {

    private View rootView;

    private ResultCallback callback;
    private AlbumFilterBean filter;

    /**
     * Order matters here: bindViews must run before bindClickListeners and refreshSelection,
     * because both use the button fields that bindViews assigns.
     */
    public AlbumFilterPopup(Activity context, AlbumFilterBean filter, ResultCallback callback) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_album_filter, null);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        update();

        // All edits go to this new object from the copy constructor; the caller's filter is used
        // only to build it.
        this.filter = new AlbumFilterBean(filter);
        this.callback = callback;

        bindViews(rootView);
        bindClickListeners();

        refreshSelection();
    }

    /**
     * Sets each button's selected state from its own flag in the filter. The method is public, so
     * it can be called again to resync the buttons with the filter.
     */
    public void refreshSelection() {
        journeyButton.setSelected(filter.isSortTrackType());
        timeButton.setSelected(filter.isSortTimeType());

        allResourceButton.setSelected(filter.isResourceAllType());
        videoButton.setSelected(filter.isResourceVideoType());
        photoButton.setSelected(filter.isResourcePhotoType());

        allStatusButton.setSelected(filter.isStatusAllType());
        localStatusButton.setSelected(filter.isStatusLocalType());

        allScreenButton.setSelected(filter.isScreenAllType());
        frontScreenButton.setSelected(filter.isScreenFrontType());
        rearScreenButton.setSelected(filter.isScreenRearType());
    }

    /**
     * These fields are assigned in bindViews, not at declaration, so they are null until bindViews
     * runs.
     */
    private Button journeyButton;
    private Button timeButton;

    private Button allResourceButton;
    private Button videoButton;
    private Button photoButton;

    private Button allStatusButton;
    private Button localStatusButton;

    private LinearLayout screenLayout;
    private Button allScreenButton;
    private Button frontScreenButton;
    private Button rearScreenButton;

    private View cancelView;
    private View confirmView;

    public void bindViews(View rootView) {
        //sort
        journeyButton = rootView.findViewById(R.id.btn_albumfilter_journey);
        timeButton = rootView.findViewById(R.id.btn_albumfilter_time);
        //resource
        allResourceButton = rootView.findViewById(R.id.btn_albumfilter_all);
        videoButton = rootView.findViewById(R.id.btn_albumfilter_video);
        photoButton = rootView.findViewById(R.id.btn_albumfilter_photo);
        //status
        allStatusButton = rootView.findViewById(R.id.btn_albumfilter_allstatus);
        localStatusButton = rootView.findViewById(R.id.btn_albumfilter_statuslocal);
        //screen
        screenLayout = rootView.findViewById(R.id.ll_albumfilter_screen);
        allScreenButton = rootView.findViewById(R.id.btn_albumfilter_screen_allstatus);
        frontScreenButton = rootView.findViewById(R.id.btn_albumfilter_screen_front);
        rearScreenButton = rootView.findViewById(R.id.btn_albumfilter_screen_rear);

        cancelView = rootView.findViewById(R.id.tv_cancel);
        confirmView = rootView.findViewById(R.id.tv_confirm);

        // The screen row is hidden for single-camera devices, but its buttons are still bound, and
        // refreshSelection still sets their states from the filter.
        if(DeviceManager.getInstance().isDualCamera()){
            screenLayout.setVisibility(View.VISIBLE);
        }else{
            screenLayout.setVisibility(View.GONE);
        }
    }

    public void bindClickListeners() {
        journeyButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);

        allResourceButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        allStatusButton.setOnClickListener(this);
        localStatusButton.setOnClickListener(this);

        allScreenButton.setOnClickListener(this);
        frontScreenButton.setOnClickListener(this);
        rearScreenButton.setOnClickListener(this);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.btn_albumfilter_journey:
                    // Acts like a radio button: tapping the choice that is already selected leaves
                    // it selected instead of toggling it off. In both cases both sort flags are
                    // then copied from the buttons into the filter, so the filter mirrors what is
                    // shown.
                    if (!journeyButton.isSelected()) {
                        journeyButton.setSelected(true);
                        timeButton.setSelected(false);
                    }

                    filter.setSortTrackType(journeyButton.isSelected());
                    filter.setSortTimeType(timeButton.isSelected());
                    break;
                case R.id.btn_albumfilter_time:
                    if (!timeButton.isSelected()) {
                        timeButton.setSelected(true);
                        journeyButton.setSelected(false);
                    }

                    filter.setSortTrackType(journeyButton.isSelected());
                    filter.setSortTimeType(timeButton.isSelected());
                    break;
                case R.id.btn_albumfilter_all:
                    // The same radio pattern across three buttons. For example, tapping video
                    // while all is selected gives all false, video true and photo false, and those
                    // three values are written to the filter.
                    if (!allResourceButton.isSelected()) {
                        allResourceButton.setSelected(true);
                        videoButton.setSelected(false);
                        photoButton.setSelected(false);
                    }

                    filter.setResourceAllType(allResourceButton.isSelected());
                    filter.setResourceVideoType(videoButton.isSelected());
                    filter.setResourcePhotoType(photoButton.isSelected());
                    break;
                case R.id.btn_albumfilter_video:
                    if (!videoButton.isSelected()) {
                        allResourceButton.setSelected(false);
                        videoButton.setSelected(true);
                        photoButton.setSelected(false);
                    }

                    filter.setResourceAllType(allResourceButton.isSelected());
                    filter.setResourceVideoType(videoButton.isSelected());
                    filter.setResourcePhotoType(photoButton.isSelected());
                    break;
                case R.id.btn_albumfilter_photo:
                    if (!photoButton.isSelected()) {
                        allResourceButton.setSelected(false);
                        videoButton.setSelected(false);
                        photoButton.setSelected(true);
                    }

                    filter.setResourceAllType(allResourceButton.isSelected());
                    filter.setResourceVideoType(videoButton.isSelected());
                    filter.setResourcePhotoType(photoButton.isSelected());
                    break;
                case R.id.btn_albumfilter_allstatus:
                    // The status group has two choices; the screen group below has three and
                    // follows the resource group's pattern.
                    if (!allStatusButton.isSelected()) {
                        allStatusButton.setSelected(true);
                        localStatusButton.setSelected(false);
                    }

                    filter.setStatusAllType(allStatusButton.isSelected());
                    filter.setStatusLocalType(localStatusButton.isSelected());
                    break;
                case R.id.btn_albumfilter_statuslocal:
                    if (!localStatusButton.isSelected()) {
                        allStatusButton.setSelected(false);
                        localStatusButton.setSelected(true);
                    }

                    filter.setStatusAllType(allStatusButton.isSelected());
                    filter.setStatusLocalType(localStatusButton.isSelected());
                    break;
                case R.id.btn_albumfilter_screen_allstatus:
                    if (!allScreenButton.isSelected()) {
                        allScreenButton.setSelected(true);
                        frontScreenButton.setSelected(false);
                        rearScreenButton.setSelected(false);
                    }

                    filter.setScreenAllType(allScreenButton.isSelected());
                    filter.setScreenFrontType(frontScreenButton.isSelected());
                    filter.setScreenRearType(rearScreenButton.isSelected());
                    break;
                case R.id.btn_albumfilter_screen_front:
                    if (!frontScreenButton.isSelected()) {
                        allScreenButton.setSelected(false);
                        frontScreenButton.setSelected(true);
                        rearScreenButton.setSelected(false);
                    }

                    filter.setScreenAllType(allScreenButton.isSelected());
                    filter.setScreenFrontType(frontScreenButton.isSelected());
                    filter.setScreenRearType(rearScreenButton.isSelected());
                    break;
                case R.id.btn_albumfilter_screen_rear:
                    if (!rearScreenButton.isSelected()) {
                        allScreenButton.setSelected(false);
                        frontScreenButton.setSelected(false);
                        rearScreenButton.setSelected(true);
                    }

                    filter.setScreenAllType(allScreenButton.isSelected());
                    filter.setScreenFrontType(frontScreenButton.isSelected());
                    filter.setScreenRearType(rearScreenButton.isSelected());
                    break;
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_confirm:
                    // The callback receives the edited copy before the popup closes.
                    callback.onResult(filter);
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            // Any exception during a click, including one thrown by the callback, is reported. If
            // it happens before dismiss, the popup stays open.
            ErrorLogger.report(e);
        }
    }
}

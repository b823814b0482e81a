/*
 * Runs the road book editor. initView fills in the title and an editable RoadBookDetailView from
 * the trip and a private copy of the photos. The Add button's popup leads to the two pickers,
 * whose results are merged in onActivityResult. The detail view is handed this same list, so a
 * photo removed there is gone from it too. collect writes the typed title and descriptions into
 * the trip before a preview or a save.
 */
package com.calnobex.dashcam.UI.RoadBook.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.android.commonbase.core.task.BackgroundTask;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.UI.RoadBook.PhoneAlbumActivity;
import com.calnobex.dashcam.UI.RoadBook.RoadBookPreviewActivity;
import com.calnobex.dashcam.UI.RoadBook.TrackPhotoPickActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.dialogs.AddDescriptionPopup;
import com.calnobex.dashcam.helper.DateUtils;
import com.calnobex.dashcam.roadbook.storage.RoadBookSaver;
import com.samomo.dashcam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Makes or edits a road book from a trip: a title, photos added from the trip's pictures or the
 * phone's album (each picker adds what was picked), a description for each photo; preview and
 * save. Saving (RoadBookSaver, the presenter) answers the host's caller with RESULT_OK and the
 * road book as "trackBean" and "resourceList".
 */
public class CreateRoadBookFragment<T extends BasePresenter> extends BaseFragment2<T> implements AddDescriptionPopup.DescriptionListener {
    /**
     * Request code for the trip picture picker. onActivityResult does not check it, so an OK
     * result from either picker is merged the same way.
     */
    public static final int REQUEST_TRAVEL_PICTURE = 1301;
    private final TrackBean track;
    private final ArrayList<ResourceBean> resources;
    private EditText titleEdit;
    private RoadBookDetailView detailView;

    public CreateRoadBookFragment(Activity activity, TrackBean track, List<ResourceBean> resources) {
        super(activity, activity, false);
        this.track = track;
        // Copied so edits here never change the caller's list; a null list starts empty.
        this.resources = resources != null ? new ArrayList<>(resources) : new ArrayList<ResourceBean>();
    }

    @Override
    public void initView() {
        titleBar.setTitle(getContext().getString(R.string.roadbook_driving_journal));
        titleBar.setLeftIcon(getContext().getDrawable(R.drawable.seliv_back));
        titleEdit = findView(R.id.et_roadbook_title);
        titleEdit.setText(track.getRoadBookTitle());
        detailView = findView(R.id.detailView);
        // No route callback is passed, as nothing in this class waits for the map.
        detailView.setTrack(track, null);
        detailView.setEditable(true);
        detailView.setResourceList(resources);
    }

    @Override
    public void initListener() {
        setOnClick(R.id.btn_roadbook_add, this);
        setOnClick(R.id.btn_roadbook_preview, this);
        setOnClick(R.id.btn_roadbook_save, this);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so one press cannot open two popups or start two saves.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_roadbook_add:
                AddDescriptionPopup popup = new AddDescriptionPopup(getActivity(), true);
                popup.setListener(this);
                popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_roadbook_preview:
                // The preview gets the trip after collect, together with its own copy of the photo
                // list.
                RoadBookPreviewActivity.start(getActivity(), collect(), new ArrayList<>(resources));
                break;
            case R.id.btn_roadbook_save:
                save();
                break;
        }
    }

    @Override
    public void onTravelPictureClick() {
        // The current paths go along joined with "@@@", so the picker receives what is already in
        // the road book.
        TrackPhotoPickActivity.start(getActivity(), joinPaths(), track, 1002, REQUEST_TRAVEL_PICTURE);
    }

    @Override
    public void onPhoneAlbumClick() {
        PhoneAlbumActivity.start(getActivity(), joinPaths(), false);
    }

    /**
     * The pickers answer with "imgs": the paths picked, "@@@"-joined; those not in the road book
     * yet are added at its end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Typed descriptions are written into the photos first, because setResourceList below
        // rebuilds every row from the photos and would drop any text not yet saved.
        detailView.collectDescriptions();
        List<String> present = splitPaths(joinPaths());
        for (String path : splitPaths(data.getStringExtra("imgs"))) {
            // Adding each new path to present also drops repeats within the picked list; for
            // example, with a and b present, picking b, c and c adds c once.
            if (!present.contains(path)) {
                ResourceBean photo = new ResourceBean();
                photo.setFileName(new File(path).getName());
                photo.setOriginalUrlLocal(path);
                // The photo's time is the file's last-modified time; File.lastModified gives 0 for
                // a missing file, so the date becomes the epoch.
                photo.setOriginalFileCreateTime(DateUtils.toDateTimeString(new Date(new File(path).lastModified())));
                resources.add(photo);
                present.add(path);
            }
        }
        detailView.setResourceList(resources);
    }

    private String joinPaths() {
        List<String> paths = new ArrayList<>();
        for (ResourceBean resource : resources) {
            paths.add(resource.getOriginalUrlLocal());
        }
        // Paths follow the order of the photo list; with no photos the result holds no path.
        return TextUtils.join("@@@", paths);
    }

    /**
     * The trip with the title and the photos with their descriptions as entered.
     */
    private TrackBean collect() {
        detailView.collectDescriptions();
        // Mutates the trip in place and returns the same object, so preview and save see the same
        // title.
        track.setRoadBookTitle(titleEdit.getText().toString().trim());
        return track;
    }

    /**
     * Needs a title and a photo; copies the files and saves on a worker, then answers.
     */
    private void save() {
        collect();
        // The title is checked after trimming, so a title made only of spaces counts as missing.
        if (TextUtils.isEmpty(track.getRoadBookTitle()) || resources.isEmpty()) {
            showToast(getContext().getString(R.string.roadbook_need_title_photo));
            return;
        }
        runInBackground(new BackgroundTask() {
            @Override
            public Object run() {
                ((RoadBookSaver) presenter).saveTrack(track, resources);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                Intent answer = new Intent();
                answer.putExtra("trackBean", track);
                // The caller receives the list as saved, with its descriptions and any removals.
                answer.putExtra("resourceList", resources);
                getActivity().setResult(Activity.RESULT_OK, answer);
                finish();
            }
        }, true);
    }
}

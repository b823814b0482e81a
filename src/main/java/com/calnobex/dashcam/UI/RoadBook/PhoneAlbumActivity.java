/*
 * Hosts the phone-album picker. The picker page becomes the presenter, and a RoadBookMediaQuery
 * over it becomes the binder. A storage permission check follows once the page is attached, and a
 * grant triggers a reload.
 */
package com.calnobex.dashcam.UI.RoadBook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calnobex.dashcam.UI.RoadBook.view.SelectPhotoFragment;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.PermissionHelper;
import com.calnobex.dashcam.roadbook.storage.RoadBookMediaQuery;
import com.samomo.dashcam.R;

/**
 * Host of the phone-album picker (UI.RoadBook.view.SelectPhotoFragment, with RoadBookMediaQuery
 * reading the phone's pictures), which answers the caller with RESULT_OK and "imgs", the chosen
 * paths joined by "@@@". Without leave to read the pictures it asks, and lists them once given.
 */
public class PhoneAlbumActivity extends BaseNormalActivity {
    /**
     * The request code passed to startActivityForResult; the caller receives the answer under it.
     */
    private static final int REQUEST_CODE = 1200;

    /**
     * imgs: the paths already chosen, joined by "@@@"; isMyCenter: opened from the feedback
     * form rather than from a road book. The answer arrives in the caller's onActivityResult.
     */
    public static void start(Activity activity, String imgs, boolean isMyCenter) {
        Intent intent = new Intent(activity, PhoneAlbumActivity.class);
        intent.putExtra("imgs", imgs);
        // Read back in initPresenter, defaulting to false when absent.
        intent.putExtra("isMyCenter", isMyCenter);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_phone_album);
    }

    @Override
    public void initPresenter() {
        SelectPhotoFragment page = new SelectPhotoFragment(this, getIntent().getStringExtra("imgs"),
                getIntent().getBooleanExtra("isMyCenter", false));
        presenter = page;
        binder = new RoadBookMediaQuery<>(page);
        page.attachView();
        // Runs after attachView, so a later reload has an attached page to fill.
        PermissionHelper.checkStoragePermission(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and requestCode is not, so any grant reloads the list.
        // An empty array means the request was interrupted, and a denial leaves the page as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.reload();
        }
    }
}

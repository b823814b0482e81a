package com.calnobex.dashcam.UI.RoadBook;

import android.app.Activity;
import android.content.Intent;

import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;

/**
 * Host of the phone-album picker (UI.RoadBook.view.SelectPhotoFragment), which answers the
 * caller with RESULT_OK and "imgs", the chosen paths joined by "@@@". So far only its start
 * contract is here; the road-book work builds the picker page on it.
 */
public class PhoneAlbumActivity extends BaseNormalActivity {
    private static final int REQUEST_CODE = 1200;

    /**
     * imgs: the paths already chosen, joined by "@@@"; isMyCenter: opened from the feedback
     * form rather than from a road book. The answer arrives in the caller's onActivityResult.
     */
    public static void start(Activity activity, String imgs, boolean isMyCenter) {
        Intent intent = new Intent(activity, PhoneAlbumActivity.class);
        intent.putExtra("imgs", imgs);
        intent.putExtra("isMyCenter", isMyCenter);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

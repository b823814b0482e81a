/*
 * Turns a bare file path into a file URI and hands it to Universal Image Loader with the app's
 * shared display options.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture in an ImageView through the app's image loader (set up by AppApplication) with
 * its usual options. The picture is a local file path (e.g. a photo picked from the phone) or a
 * URL; it is loaded off the UI thread. An empty path leaves the view as it is.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String path, ImageView imageView) {
        // A null view also returns quietly.
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            String uri = path.startsWith("/") ? "file://" + path : path;
            ImageLoader.getInstance().displayImage(uri, imageView, AppApplication.getDisplayOptions());
        } catch (Exception e) {
            // A failure is only logged, and the view keeps what it was already showing.
            ErrorLogger.log(e);
        }
    }
}

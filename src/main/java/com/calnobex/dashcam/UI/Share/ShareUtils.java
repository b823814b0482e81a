/*
 * Offers one existing file to a share-sheet chooser as a JPEG. The file is exposed as a content
 * URI through FileProvider, and any failure, such as a path outside the provider's declared roots,
 * is logged rather than thrown.
 */
package com.calnobex.dashcam.UI.Share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.File;

/**
 * Hands a file to the apps the user picks in Android's share sheet. Files are offered through
 * the app's FileProvider (authority "<package>.fileprovider", see res/xml/file_paths.xml).
 */
public class ShareUtils {

    /**
     * Shares a JPEG; does nothing when the file is missing.
     */
    public static void shareFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            // getUriForFile throws for a file outside the provider's roots; the catch below logs
            // it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, null);
            // NEW_TASK lets the chooser start even when the context is not an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

/*
 * Checks and requests the app's runtime permissions through the AndroidX compat helpers. The
 * location pair is checked as a whole and requested together under REQUEST_CODE. The picture
 * permission is chosen by Android version and requested alone under STORAGE_REQUEST_CODE, so an
 * activity's onRequestPermissionsResult can tell the two answers apart by their code.
 * hasPermission and requestPermission only forward to their plural forms.
 */
package com.calnobex.dashcam.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permissions the app asks for: location, without which Android hides the Wi-Fi name and
 * access point, so the app cannot tell which dashcam Wi-Fi the phone is on; and reading the
 * phone's pictures, to attach them.
 */
public class PermissionHelper {
    /**
     * hasPermissions returns true only when both fine and coarse location are granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final int REQUEST_CODE = 1100;
    /**
     * Must stay different from REQUEST_CODE so that the two permission answers can be told apart.
     */
    private static final int STORAGE_REQUEST_CODE = 1101;

    public static boolean hasPermissions(Context context) {
        // Stops at the first permission that is not granted; when none is missing, the loop ends
        // and the method returns true.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context) {
        return hasPermissions(context);
    }

    public static void requestPermission(Activity activity, Context context) {
        requestPermissions(activity, context);
    }

    /**
     * Asks the user; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, Context context) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Whether the app may read the phone's pictures (READ_MEDIA_IMAGES from Android 13 on,
     * READ_EXTERNAL_STORAGE before). When it may not, the user is asked and false is returned;
     * the caller lets the user try again once it is granted.
     */
    public static boolean checkStoragePermission(Activity activity, Context context) {
        // API level 33 is Android 13, which moved picture access to READ_MEDIA_IMAGES; earlier
        // versions only know READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, STORAGE_REQUEST_CODE);
        return false;
    }
}

/*
 * Builds a text "versionName|model|release" once, at construction, from the package manager and
 * PhoneInfoUtils, and hands it out unchanged.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Describes this install (app version and phone) for log events.
 */
public class InfoProvider {
    private final StringBuilder info = new StringBuilder();

    public InfoProvider(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the app's own package can't be found; a null versionName
        // is appended as "null".
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        info.append(version).append('|').append(PhoneInfoUtils.getPhoneModel())
                .append('|').append(PhoneInfoUtils.getPhoneVersion());
    }

    public CharSequence getInfo() {
        // Returns the builder itself, not a String copy.
        return info;
    }
}

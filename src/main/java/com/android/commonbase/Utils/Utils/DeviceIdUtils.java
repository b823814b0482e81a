/*
 * Hashes the Android id into a name-based UUID, so the same id always gives the same UUID string.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this phone, derived from its Android id.
 */
public class DeviceIdUtils {

    public static String getPhoneUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null id into the text "null" instead of throwing.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }
}

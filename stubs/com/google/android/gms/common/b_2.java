package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (GoogleApiAvailability, under the
 * obfuscated name and members the app calls), which can't run here. It always reports the
 * services present, so the app goes on to the Play Store link.
 */
public class b_2 {
    private static final b_2 instance = new b_2();

    /**
     * getInstance().
     */
    public static b_2 o() {
        return instance;
    }

    /**
     * isGooglePlayServicesAvailable(context): 0 is ConnectionResult.SUCCESS.
     */
    public int c(Context context) {
        return 0;
    }
}

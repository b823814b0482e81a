package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check, which can't run here. It always
 * reports the services present, so the app goes on to the Play Store link.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * 0 is ConnectionResult.SUCCESS.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored; the real call inspects the installed services.
        return 0;
    }
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (see GoogleMap).
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

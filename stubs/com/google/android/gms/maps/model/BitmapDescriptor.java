package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (see GoogleMap): a marker icon, here the drawable it was
 * made from.
 */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

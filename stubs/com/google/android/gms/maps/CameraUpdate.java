package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services Maps (see GoogleMap): a camera that shows these bounds with
 * this padding in pixels.
 */
public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * Not in the real, opaque CameraUpdate.
     */
    public LatLngBounds getBounds() {
        return bounds;
    }
}

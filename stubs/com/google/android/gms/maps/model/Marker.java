package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (see GoogleMap): a marker on the map.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public float getRotation() {
        return options.getRotation();
    }

    /** The drawable of its icon, 0 when it has none. */
    public int getIconResource() {
        return options.getIcon() == null ? 0 : options.getIcon().resourceId;
    }
}

package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services Maps (see GoogleMap): a filled shape on the map.
 */
public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}

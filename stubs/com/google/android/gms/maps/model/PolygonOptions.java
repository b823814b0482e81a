package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services Maps (see GoogleMap), under the names the app calls:
 * G2 is addAll, H2 fillColor, R2 strokeColor, S2 strokeWidth, T2 zIndex.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10f;
    private float zIndex;

    public PolygonOptions G2(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions H2(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions R2(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions S2(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions T2(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}

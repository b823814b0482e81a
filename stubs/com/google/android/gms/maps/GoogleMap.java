package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services Maps, which can't run here: a map that keeps the markers,
 * lines, shapes and camera it is given (read back with getMarkers, getPolylines, getPolygons,
 * getCamera) and draws them as plain shapes on a blank background, with no tiles. Use it on the
 * main thread, as the real one.
 */
public final class GoogleMap {
    private final MapCanvas view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;

    GoogleMap(MapCanvas view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        view.postInvalidate();
        return polygon;
    }

    /** A null update is refused with NullPointerException, as by the real one. */
    public void animateCamera(CameraUpdate update) {
        // Jumps at once; the real map animates the move.
        moveCamera(update);
    }

    /**
     * No check of the view's size here, whereas the real map throws IllegalStateException for a
     * bounds update before layout.
     */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        camera = update;
        view.postInvalidate();
    }

    /** Removes markers, lines and shapes; the camera stays. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** False when the style is not a JSON array of rules. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Only looks for a leading "[", where the real map parses the rules, so other malformed
        // JSON still gives true.
        return style == null || style.getJson().trim().startsWith("[");
    }

    /** The stand-in has no tiles to load: the callback comes on the next turn of the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    /** Draws the map as it is now into a bitmap of the view's size and hands it over. */
    public void snapshot(final SnapshotReadyCallback callback) {
        int width = view.getWidth() > 0 ? view.getWidth() : 640;
        int height = view.getHeight() > 0 ? view.getHeight() : 400;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.drawMap(new Canvas(bitmap), width, height);
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** The last camera update, null before the first. */
    public CameraUpdate getCamera() {
        return camera;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }
}

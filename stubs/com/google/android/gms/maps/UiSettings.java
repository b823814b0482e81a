package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services Maps (see GoogleMap), under the names the app calls: a is
 * setCompassEnabled, b setMapToolbarEnabled, c setZoomControlsEnabled. The stand-in draws none
 * of them; it only keeps the values.
 */
public final class UiSettings {
    private boolean compass = true;
    private boolean toolbar = true;
    private boolean zoomControls = true;

    public void a(boolean enabled) {
        compass = enabled;
    }

    public void b(boolean enabled) {
        toolbar = enabled;
    }

    public void c(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean isMapToolbarEnabled() {
        return toolbar;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }
}

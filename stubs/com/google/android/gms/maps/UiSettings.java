package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services Maps (see GoogleMap). The stand-in draws none of these
 * controls; it only keeps the values.
 */
public final class UiSettings {
    private boolean compass = true;
    private boolean toolbar = true;
    private boolean zoomControls = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        toolbar = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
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

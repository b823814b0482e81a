package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker (see GoogleAnalytics): keeps each hit it is sent. The
 * one-letter switches are the names the app's code calls: exception reporting (Y), advertising id
 * collection (W) and automatic screen tracking (X).
 */
public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }

    public void Y(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void W(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void X(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public String getTrackingId() {
        return trackingId;
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}

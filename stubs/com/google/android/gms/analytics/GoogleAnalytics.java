package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Google Analytics, which can't run here: it hands out trackers that keep the hits
 * they are sent, so a run or test can read them back. It sends nothing anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Application application;

    private GoogleAnalytics(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, application);
    }
}

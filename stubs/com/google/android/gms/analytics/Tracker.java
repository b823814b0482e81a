package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker (see GoogleAnalytics): keeps each hit it is sent. Automatic
 * screen tracking sends a screen view for each activity started.
 */
public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    /**
     * With automatic screen tracking on, each activity of the application that starts adds a
     * screen-view hit named after its class ("cd").
     */
    Tracker(String trackingId, Application application) {
        this.trackingId = trackingId;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (autoActivityTracking) {
                    send(new HitBuilders.ScreenViewBuilder().set("cd", activity.getClass().getName()).build());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }

    /**
     * Only records the flag; unlike the real tracker, no uncaught-exception handler is installed,
     * so crashes add no hit.
     */
    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    /**
     * Only stored; the real tracker then also collects the advertising ID.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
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

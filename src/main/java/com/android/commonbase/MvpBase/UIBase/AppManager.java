/*
 * Singleton that keeps Activity references in creation order, taken from lifecycle callbacks, and
 * finishes the newest one or all of them on request. Only create and destroy events touch the
 * list; the other callbacks are empty. Every list access holds the instance's lock, so the finish
 * methods see a stable list.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open activities, kept from the Application's activity lifecycle callbacks:
 * an activity joins when it is created and leaves when it is destroyed. BaseApplication registers
 * it at start.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Starts keeping the stack of this application's activities, forgetting any of an earlier one.
     */
    public synchronized void register(Application application) {
        // Activities created before register is called are never tracked, since no create callback
        // reaches this object for them.
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes the activity created last of those still open.
     */
    public synchronized void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    /**
     * Finishes every open activity, which closes the app.
     */
    public synchronized void finishAll() {
        // Iterates a copy, so the loop is not disturbed if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}

/*
 * Stores itself in a static field when the app starts and registers with AppManager. getSettings,
 * getConfig and getPrefs all forward to getPreferences.
 */
package com.android.commonbase.base;

import android.app.Application;

import com.android.commonbase.MvpBase.UIBase.AppManager;
import com.android.commonbase.tools.prefs.PreferenceUtils;

/**
 * Base of the app's Application: keeps the instance, hands out the one preference store and keeps
 * the activity stack (AppManager).
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getApplication returns null before the Application has been created.
        application = this;
        AppManager.getInstance().register(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public PreferenceUtils getPreferences() {
        // Each call asks PreferenceUtils.getInstance, with this Application as the context.
        return PreferenceUtils.getInstance(this);
    }

    public PreferenceUtils getSettings() {
        return getPreferences();
    }

    public PreferenceUtils getConfig() {
        return getPreferences();
    }

    public PreferenceUtils getPrefs() {
        return getPreferences();
    }
}

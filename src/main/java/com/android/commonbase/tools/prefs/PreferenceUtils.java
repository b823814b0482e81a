/*
 * Lazily creates one shared instance and one SharedPreferences file, both held in static fields,
 * on the first getInstance call. Every getter and setter then reads or writes that one file, with
 * fixed defaults for missing keys and asynchronous apply() writes.
 */
package com.android.commonbase.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.commonbase.base.BaseApplication;

/**
 * The app's one preference store. Every helper that reads or writes settings goes through this
 * class, so a key written in one screen is the same key read in another.
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "app_preferences";
    private static PreferenceUtils instance;
    private static SharedPreferences preferences;

    /**
     * For the names other callers know this store by; they share its one file.
     */
    protected PreferenceUtils() {
    }

    /**
     * A null context falls back to the application, since some pages ask before their own context
     * field is set.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // Only the first call uses its context; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            // The application context is preferred, so the static field does not hold on to an
            // activity.
            Context app = context != null ? context.getApplicationContext() : BaseApplication.getApplication();
            preferences = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            instance = new PreferenceUtils();
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after the write sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Like getBoolean, but true until the key is written: for prompts that show until the user
     * turns them off.
     */
    public boolean getFlag(String key) {
        return preferences.getBoolean(key, true);
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // Missing keys read as 0, the same as a stored 0; the two cannot be told apart.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}

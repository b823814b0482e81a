package com.android.commonbase.tools.prefs;

/**
 * The app's preference store (PreferenceUtils) under the name these callers use.
 */
public class PreferenceStore extends PreferenceUtils {
}

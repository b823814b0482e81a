package com.android.commonbase.core.prefs;

import com.android.commonbase.tools.prefs.PreferenceUtils;

/**
 * The app's preference store (PreferenceUtils) under the name these callers use.
 */
public class PreferenceHelper extends PreferenceUtils {
}

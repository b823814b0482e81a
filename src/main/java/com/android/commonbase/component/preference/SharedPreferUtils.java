package com.android.commonbase.component.preference;

import com.android.commonbase.tools.prefs.PreferenceUtils;

/**
 * The app's preference store (PreferenceUtils) under the name these callers use.
 */
public class SharedPreferUtils extends PreferenceUtils {
}

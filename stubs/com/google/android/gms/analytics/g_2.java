package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in screen-view hit builder (see GoogleAnalytics), under the name the app's code calls:
 * g sets a custom dimension, d builds the hit.
 */
public class g_2 extends HitBuilders.HitBuilder<g_2> {
    public g_2() {
        set("t", "screenview");
    }

    public g_2 g(int index, String dimension) {
        return set("cd" + index, dimension);
    }

    public Map<String, String> d() {
        return build();
    }
}

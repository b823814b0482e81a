/*
 * Holds string constants for the app's server links and its firmware table: href values that
 * banners are compared against, the fallback banner image, the help site's base, and a fixed JSON
 * body. That body's data.relList pairs each deviceNum with a list of entries giving firmNum,
 * firmVersionOut and hardVersionOut.
 */
package com.calnobex.dashcam.common.constant;

/**
 * Fixed values that the app shares with its server.
 */
public class ApiConstants {
    /** Banner links that open a screen of the app instead of a web page. */
    public static final String HELP_HREF = "app://help";
    public static final String PRODUCT_HREF = "app://product";
    /**
     * DETAIL_HREF starts with PRODUCT_HREF, so a prefix check for PRODUCT_HREF also matches it.
     */
    public static final String DETAIL_HREF = "app://product/detail";
    /** The picture of the banner the app shows when the server gives none: its own. */
    public static final String DEFAULT_BANNER_URL = "android.resource://com.samomo.dashcam/drawable/banner_vava_details";

    /**
     * The help web site's address, ending in "/": the help centre loads it with "?lang=", and
     * "dashcamIntro?lang=" / "installationGuide?lang=" / "faq?lang=" under it. A setting, so runs
     * and tests point it at their stand-in server.
     */
    public static String HELP_BASE_URL = "http://127.0.0.1:8080/help/";

    /**
     * The firmware versions each dashcam model works with, by the model codes that the dashcam
     * reports as its device and firmware numbers: newest first, oldest last.
     */
    public static final String UPDATE_RELATION_JSON = "{\"code\":\"200\",\"data\":{\"relList\":["
            + "{\"deviceNum\":\"P010102\",\"list\":["
            + "{\"firmNum\":\"P010102\",\"firmVersionOut\":\"1.2.0\",\"hardVersionOut\":\"1.0\"},"
            + "{\"firmNum\":\"P010102\",\"firmVersionOut\":\"1.0.0\",\"hardVersionOut\":\"1.0\"}]},"
            + "{\"deviceNum\":\"P010201\",\"list\":["
            + "{\"firmNum\":\"P010201\",\"firmVersionOut\":\"2.1.0\",\"hardVersionOut\":\"2.0\"}]}]}}";
}

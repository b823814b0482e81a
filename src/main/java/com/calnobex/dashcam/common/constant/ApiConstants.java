package com.calnobex.dashcam.common.constant;

/**
 * Fixed values that the app shares with its server.
 */
public class ApiConstants {
    /** Banner links that open a screen of the app instead of a web page. */
    public static final String HELP_HREF = "app://help";
    public static final String PRODUCT_HREF = "app://product";
    public static final String DETAIL_HREF = "app://product/detail";

    /**
     * The firmware versions each dashcam model works with: newest first, oldest last.
     */
    public static final String UPDATE_RELATION_JSON = "{\"code\":\"200\",\"data\":{\"relList\":["
            + "{\"deviceNum\":\"P010102\",\"list\":["
            + "{\"firmNum\":\"F010102\",\"firmVersionOut\":\"1.2.0\",\"hardVersionOut\":\"1.0\"},"
            + "{\"firmNum\":\"F010102\",\"firmVersionOut\":\"1.0.0\",\"hardVersionOut\":\"1.0\"}]},"
            + "{\"deviceNum\":\"P010201\",\"list\":["
            + "{\"firmNum\":\"F010201\",\"firmVersionOut\":\"2.1.0\",\"hardVersionOut\":\"2.0\"}]}]}}";
}

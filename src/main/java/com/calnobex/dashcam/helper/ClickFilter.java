package com.calnobex.dashcam.helper;

/**
 * Guards against double taps, and turns a dashcam MAC into its folder name.
 */
public class ClickFilter {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when this tap follows the last accepted one within half a second; such a tap is dropped.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; an empty MAC gives "".
     */
    public static String toFolderName(String mac) {
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }
}

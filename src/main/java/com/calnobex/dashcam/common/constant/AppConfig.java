/*
 * A static develop flag: any nonzero value passed to setDevelop, such as 2, makes isDevelop return
 * true.
 */
package com.calnobex.dashcam.common.constant;

/**
 * Build-wide switches read from resources at start.
 */
public class AppConfig {
    private static int develop;

    public static void setDevelop(int value) {
        develop = value;
    }

    public static boolean isDevelop() {
        return develop != 0;
    }
}

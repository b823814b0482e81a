/*
 * Plain int constants shared by three kinds of comparison, plus one mutable static string, type,
 * that any code may read or write.
 */
package com.calnobex.dashcam.common.constant;

/**
 * Connection modes (compared with AppApplication.getConnectionMode()), device types
 * (getDeviceType()) and connect types (getConnectType()). Each value is distinct.
 */
public class ConnectType {
    public static final int DEFAULT = 0;
    public static final int WIFI = 1;
    public static final int POSITION_INDEXED = 2;
    public static final int ANBA = 3;
    public static final int C = 4;

    /**
     * The type of the dashcam last seen on Wi-Fi; "" when none is attached.
     */
    public static String type = "";
}

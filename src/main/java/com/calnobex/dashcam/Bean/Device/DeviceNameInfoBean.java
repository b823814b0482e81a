/*
 * Maps the dashcam's name answer through Gson; the name is reached as getLIST().getDeviceName(),
 * and getLIST() is null when the answer has no LIST.
 */
package com.calnobex.dashcam.Bean.Device;

import com.google.gson.annotations.SerializedName;

/**
 * The name the dashcam goes by, e.g. {"LIST":{"DeviceName":"My dashcam"}}.
 */
public class DeviceNameInfoBean {
    @SerializedName("LIST")
    private LISTBean list;

    public LISTBean getLIST() {
        return list;
    }

    public static class LISTBean {
        @SerializedName("DeviceName")
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }
    }
}

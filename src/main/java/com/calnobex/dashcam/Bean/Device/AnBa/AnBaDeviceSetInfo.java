/*
 * Mirrors the settings answer from an AnBa device, keeping only the user-set nickname under data.
 */
package com.calnobex.dashcam.Bean.Device.AnBa;

/**
 * Settings read from an AnBa device.
 */
public class AnBaDeviceSetInfo {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String nickname; //device name set by the user

        public String getNickname() {
            return nickname;
        }
    }
}

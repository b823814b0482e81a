/*
 * Maps the status switches through Gson and turns their raw ints into booleans.
 */
package com.calnobex.dashcam.Bean.Device;

import com.google.gson.annotations.SerializedName;

/**
 * The dashcam's status switches, e.g. {"LIST":{"Recording":1,"SdCard":1}}.
 */
public class DeviceSwitchInfoBean {
    @SerializedName("LIST")
    private LISTBean list;

    public LISTBean getLIST() {
        return list;
    }

    public static class LISTBean {
        @SerializedName("Recording")
        private int recording; //1 while the dashcam records, else 0
        @SerializedName("SdCard")
        private int sdCard = 1; //0 when the dashcam has no SD card

        public boolean isRecording() {
            // Only exactly 1 counts as recording, while hasSdCard treats any non-zero value as
            // present.
            return recording == 1;
        }

        public boolean hasSdCard() {
            return sdCard != 0;
        }
    }
}

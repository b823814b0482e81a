/*
 * Firmware-check answer: the inherited code and msg decide success, and data then tells whether a
 * newer firmware exists and where to get it.
 */
package com.android.commonbase.Api.vava.UpdateFirmware;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

/**
 * The answer to UpdateFirmwareApi.getFirmwareUpdate.
 */
public class UpdateFirmwareRespone extends BaseRespone {
    public DataBean data;

    public static class DataBean {
        public String firmVersionOut; //the newer version, empty when there is none
        public String remark; //release notes; the page shows the part before "<split>"
        public String url; //where the firmware file is downloaded from
        public String md5; //MD5 of the file, lower-case hex

        /**
         * True when the server offers a firmware newer than the dashcam's.
         */
        public boolean hasVersion() {
            // Null and "" both mean no update; any other text, even a single space, counts as one.
            return firmVersionOut != null && !firmVersionOut.isEmpty();
        }
    }
}

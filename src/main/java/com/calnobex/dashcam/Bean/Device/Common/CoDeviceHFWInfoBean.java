/*
 * Holds the device's hardware and firmware identifiers as public fields with getters. It formats
 * the public firmware and hardware versions for display through one shared helper, which trims
 * whitespace and drops a single leading V or v.
 */
package com.calnobex.dashcam.Bean.Device.Common;

import java.io.Serializable;

/**
 * Hardware and firmware information read from the device. It is also kept inside DeviceInfoBean,
 * which travels in an Intent, so it must be Serializable.
 */
public class CoDeviceHFWInfoBean implements Serializable {
    public String deviceNum; //device number, e.g. "P010203"
    public String hardDeviceNum; //hardware device number, preferred over deviceNum when set
    public String hardVersionOut; //public hardware version
    public String firmNum; //firmware number
    public String firmDeviceNum; //device number the firmware is built for
    public String firmVersionOut; //public firmware version, e.g. "1.2.0"
    public String firmVersionIn; //internal firmware version, a decimal number such as "4416"
    public String firmCode; //firmware code
    public String firmSecret; //firmware secret

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getHardDeviceNum() {
        return hardDeviceNum;
    }

    public String getFirmNum() {
        return firmNum;
    }

    public String getFirmDeviceNum() {
        return firmDeviceNum;
    }

    public String getFirmVersionOut() {
        return firmVersionOut;
    }

    public String getFirmVersionIn() {
        return firmVersionIn;
    }

    public String getFirmCode() {
        return firmCode;
    }

    public String getFirmSecret() {
        return firmSecret;
    }

    /**
     * The firmware version for display, without a leading "V" because callers add their own.
     * Null gives "".
     */
    public String getVersionOutFormat() {
        return formatVersion(firmVersionOut);
    }

    /**
     * The hardware version for display, formatted like getVersionOutFormat().
     */
    public String getHardVersionOutFormat() {
        return formatVersion(hardVersionOut);
    }

    /**
     * Only one letter is removed: " V1.2.0 " trims to "V1.2.0" and becomes "1.2.0", while "vV1"
     * becomes "V1".
     */
    private static String formatVersion(String version) {
        if (version == null) {
            return "";
        }
        String result = version.trim();
        if (result.startsWith("V") || result.startsWith("v")) {
            // Trimming again after the cut turns "V 1.2.0" into "1.2.0" instead of " 1.2.0".
            result = result.substring(1).trim();
        }
        return result;
    }
}

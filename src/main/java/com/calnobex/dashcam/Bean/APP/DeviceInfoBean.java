/*
 * Stored device record keyed by MAC address, with hardware and firmware details and user settings
 * as public fields. equals and hashCode both use only the MAC, so two beans with the same address
 * count as one in lists, sets and map keys, whatever their other fields hold.
 */
package com.calnobex.dashcam.Bean.APP;

import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;

import java.io.Serializable;

/**
 * A stored device, identified by its MAC address. It is passed in an Intent, so it and its parts
 * are Serializable.
 */
public class DeviceInfoBean implements Serializable {
    public String mac; //device MAC address, e.g. "AA:BB:CC:DD:EE:FF"
    public CoDeviceHFWInfoBean fwInfoBean; //hardware and firmware information
    public DeviceSetInfoBean deviceSetInfoBean; //user settings of the device

    public String getMac() {
        return mac;
    }

    public CoDeviceHFWInfoBean getFWInfoBean() {
        return fwInfoBean;
    }

    public DeviceSetInfoBean getDeviceSetInfoBean() {
        return deviceSetInfoBean;
    }

    /**
     * Two beans are equal when their MAC addresses are equal, so a bean read again from storage
     * can be found in, and removed from, a list read earlier.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceInfoBean)) {
            return false;
        }
        DeviceInfoBean other = (DeviceInfoBean) o;
        // Two beans with a null MAC are equal to each other; a null MAC and a non-null MAC never
        // are.
        return mac == null ? other.mac == null : mac.equals(other.mac);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal MACs give equal hash codes, and a null MAC hashes to 0.
        return mac == null ? 0 : mac.hashCode();
    }

    public static class DeviceSetInfoBean implements Serializable {
        public String deviceName; //name the user gave the device

        public String getDeviceName() {
            return deviceName;
        }
    }
}

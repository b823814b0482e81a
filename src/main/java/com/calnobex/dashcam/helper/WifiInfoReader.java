/*
 * Reads the current Wi-Fi connection from the system WifiManager and returns plain strings, never
 * null: the network name without its quotes, and the access point's address. getSsid and
 * getWifiName forward to getSSID, and getMacAddress forwards to getBSSID.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is on.
 */
public class WifiInfoReader {
    private final WifiManager wifiManager;

    public WifiInfoReader(Context context) {
        // Takes the application context, so the reader keeps no reference to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The network name without the quotes Android puts around it; "" when not on Wi-Fi.
     */
    public String getSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports UNKNOWN_SSID both when the phone is not on Wi-Fi and when location
        // permission is missing, and both cases return "".
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Removes every double quote, so "\"Cam_01\"" becomes Cam_01; a quote inside the name
        // itself would be removed as well.
        return ssid.replace("\"", "");
    }

    public String getBSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // A null connection info and a null BSSID both give "".
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public String getSsid() {
        return getSSID();
    }

    /**
     * The address of the access point (BSSID), which the app keeps as the dashcam's MAC.
     */
    public String getMacAddress() {
        return getBSSID();
    }

    public String getWifiName() {
        return getSSID();
    }
}

package com.calnobex.dashcam.config.constants;

/**
 * Where the dashcam is and the command the app probes it with.
 */
public class DeviceConstants {
    /**
     * The dashcam's address: by default the gateway of its Wi-Fi. Runs and tests point it at the
     * dashcam stand-in.
     */
    public static String BASE_URL = "http://192.168.1.254";

    /**
     * A cheap command (the recording status), resolved against BASE_URL by DeviceApi.request.
     */
    public static final String CHECK_DEVICE_URL = "status";
}

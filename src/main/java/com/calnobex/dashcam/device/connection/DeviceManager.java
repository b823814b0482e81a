package com.calnobex.dashcam.device.connection;

/**
 * The dashcam connection: one per process.
 */
public class DeviceManager {
    private static DeviceManager instance;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }
}

package com.calnobex.dashcam.Data.Data;

/**
 * The trips recorded by the dashcam: one per process.
 */
public class TrackDataManager {
    private static TrackDataManager instance;

    public static synchronized TrackDataManager getInstance() {
        if (instance == null) {
            instance = new TrackDataManager();
        }
        return instance;
    }
}

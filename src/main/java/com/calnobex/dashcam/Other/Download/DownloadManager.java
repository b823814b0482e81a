package com.calnobex.dashcam.Other.Download;

/**
 * Downloads media from the dashcam into the album folders: one per process.
 */
public class DownloadManager {
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }
}

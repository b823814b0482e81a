/*
 * Describes one picture folder for the folder list, with equality by folderPath so folders can
 * serve as set or map keys.
 */
package com.calnobex.dashcam.UI.RoadBook.model;

import android.net.Uri;

/**
 * A folder of the phone's pictures, or (folder path "") all of them. path and folderPath are
 * the same value under the two names the callers use.
 */
public class ImageFolder {
    public String name;
    public int imageCount;
    public String path = "";
    public String folderPath = "";
    public String coverPath;
    public Uri coverUri;

    public ImageFolder() {
    }

    public ImageFolder(String name, int imageCount, String folderPath, Uri coverUri) {
        this.name = name;
        this.imageCount = imageCount;
        this.path = folderPath;
        this.folderPath = folderPath;
        this.coverUri = coverUri;
    }

    /** Folders are the same when their paths are. */
    @Override
    public boolean equals(Object o) {
        // Only folderPath counts: name, count and cover are ignored. A null folderPath on this
        // object throws NullPointerException.
        return o instanceof ImageFolder && folderPath.equals(((ImageFolder) o).folderPath);
    }

    @Override
    public int hashCode() {
        return folderPath.hashCode();
    }
}

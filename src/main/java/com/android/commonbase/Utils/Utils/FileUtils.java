package com.android.commonbase.Utils.Utils;

import java.io.File;

/**
 * File-system helpers.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    /**
     * Makes the directory and its parents if they are missing.
     */
    public static boolean prepareDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}

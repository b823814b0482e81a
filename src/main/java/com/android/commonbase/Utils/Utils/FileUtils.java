/*
 * Static helpers over java.io.File. Several names (fileExists, exists, isFileExists, isFileExist)
 * share one null-safe existence check. The rest copy, list, clear or delete files and ignore
 * failures, apart from copyFile's false result.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File-system helpers.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        // A null path counts as missing instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /**
     * Deletes the files in a directory, keeping the directory.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // File.delete removes only empty folders, so non-empty sub-folders remain; failed
                // deletions are ignored.
                file.delete();
            }
        }
    }

    /**
     * Makes the directory and its parents if they are missing.
     */
    public static boolean prepareDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or was made; false when the path is a plain file
        // or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    /**
     * Adds the files under dir, in sub-folders too, to out; nothing for a missing dir.
     */
    public static void listFiles(String dir, List<File> out) {
        // listFiles returns null for a missing path or a plain file, which ends that branch of the
        // walk without error.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file.getPath(), out);
            } else {
                out.add(file);
            }
        }
    }

    /**
     * Copies src to dst, making dst's folder; false when src can't be read or dst written.
     */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        // A bare file name has no parent folder, so nothing is made for it. If making the folder
        // fails, opening dst throws and the method returns false.
        if (target.getParentFile() != null) {
            prepareDirectory(target.getParent());
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB blocks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete cannot remove a folder that still has
                // contents.
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Tells the phone's media store about a new file, so the gallery shows it.
     */
    public static void scanMedia(String path, Context context) {
        // No MIME types and no completion callback are passed, so the scan reports nothing back to
        // the caller.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}

/*
 * Turns byte counts into short text with 1024-based units.
 */
package com.android.commonbase.Utils.Utils;

import java.util.Locale;

/**
 * Sizes for people to read.
 */
public class FileSizeUtils {

    /**
     * Bytes in B, KB, MB or GB (1024 steps), e.g. 1344000 gives "1.28MB" and 500 gives "500B".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Stops at GB: 5 TB stays as "5120GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Rounds to two decimals, then cuts trailing zeros and a bare dot: 1536 gives 1.50, shown
        // as "1.5KB", and 1024 gives "1KB".
        return String.format(Locale.US, "%.2f", size).replaceAll("\\.?0+$", "") + units[unit];
    }
}

/*
 * Reads the bytes of the data partition that are available to the app and shifts them by 20 bits:
 * 524,287,999 bytes gives 499.
 */
package com.android.commonbase.Utils.Utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Phone storage figures.
 */
public class StorageUtils {

    /**
     * Free space of the phone's internal storage, in MB.
     */
    public static long getFreeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() >> 20;
    }
}

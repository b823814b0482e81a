/*
 * Sends every caught throwable to the common Logger. report and logError are other names for log
 * and do exactly the same thing.
 */
package com.calnobex.dashcam.helper.log;

import com.android.commonbase.core.log.Logger;

/**
 * Records caught exceptions in the app log. It never goes through EventTracker, whose own
 * failures are reported here.
 */
public class ErrorLogger {

    public static void log(Throwable throwable) {
        Logger.logException(throwable);
    }

    public static void report(Throwable throwable) {
        log(throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }
}

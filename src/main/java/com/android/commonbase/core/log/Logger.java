/*
 * Writes log lines, each prefixed with its LogTag, through one synchronized write. Each public
 * method maps to a priority: log is INFO, print and debug are DEBUG, and e and the exception
 * methods are ERROR. The settings come from init and sit in static fields, so lines logged before
 * init use the tag "app" and reach neither logcat below ERROR nor any file.
 */
package com.android.commonbase.core.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log: lines go to logcat, and when file logging is on, to one file a day in the log
 * directory given to init.
 */
public class Logger {
    private static String appTag = "app";
    private static String logDir;
    private static boolean debug;
    private static boolean writeFile;

    /**
     * The last argument is kept for the caller's level setting; every line is written.
     */
    public static void init(String tag, String dir, boolean isDebug, boolean toFile, int level) {
        appTag = tag;
        logDir = dir;
        debug = isDebug;
        writeFile = toFile;
    }

    public static void log(String message, LogTag tag) {
        write(Log.INFO, message, tag);
    }

    public static void print(String message, LogTag tag) {
        write(Log.DEBUG, message, tag);
    }

    public static void debug(String message, LogTag tag) {
        write(Log.DEBUG, message, tag);
    }

    public static void e(String message, LogTag tag) {
        write(Log.ERROR, message, tag);
    }

    public static void logException(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // The whole stack trace goes out as one ERROR message under DEFAULT.
        write(Log.ERROR, trace.toString(), LogTag.DEFAULT);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    /**
     * Synchronized so that lines from several threads don't interleave in the file; the date
     * formats are made anew on each call.
     */
    private static synchronized void write(int priority, String message, LogTag tag) {
        String line = tag + ": " + message;
        // With debug false, only ERROR lines reach logcat.
        if (debug || priority >= Log.ERROR) {
            Log.println(priority, appTag, line);
        }
        // Errors always reach the file, so a user's feedback can carry them.
        if ((writeFile || priority >= Log.ERROR) && logDir != null) {
            Date now = new Date();
            // Locale.US keeps the digits Latin. The file is named yyyy-MM-dd.log for the day in
            // the device's time zone, and lines are appended to it.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            try (FileWriter writer = new FileWriter(new File(logDir, day + ".log"), true)) {
                writer.write(time + " " + line + "\n");
            } catch (Exception ignored) {
                // A full or missing log directory must not break the caller.
            }
        }
    }
}

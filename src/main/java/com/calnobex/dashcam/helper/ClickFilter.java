/*
 * Small static helpers for screens: a double-tap guard timed on the wall clock and shared by all
 * callers, a mapping from MAC to folder name, and saving a view to a JPEG file. The view is drawn
 * on the UI thread and the file is written on the calling thread.
 */
package com.calnobex.dashcam.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Guards against double taps, turns a dashcam MAC into its folder name, and saves a view as a
 * picture.
 */
public class ClickFilter {
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Shared by all callers, so a tap on one button also blocks a tap on another within the
     * interval; it starts at 0, so the first tap passes.
     */
    private static long lastClickTime;

    /**
     * True when this tap follows the last accepted one within half a second; such a tap is dropped.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: with a tap accepted at 1000 ms, a tap at 1400 is dropped and does not move
        // lastClickTime, so a tap at 1500 passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; an empty MAC gives "".
     */
    public static String toFolderName(String mac) {
        // Null gives ""; colons are stripped and letters upper-cased, so "aa:bb" and "AA:BB" map
        // to the same folder.
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }

    /**
     * Saves what the view shows as a JPEG at path (a scroll view with all its content, white
     * behind). The view is drawn on the UI thread; called from another thread, this waits for
     * that and writes the file on the calling thread.
     */
    public static void saveViewImage(View view, String path, Activity activity) throws IOException, InterruptedException {
        // A scroll view is only as tall as its window, so its first child is drawn instead to
        // capture the whole content; an empty scroll view is drawn itself.
        final View content = (view instanceof NestedScrollView || view instanceof ScrollView)
                && ((android.view.ViewGroup) view).getChildCount() > 0 ? ((android.view.ViewGroup) view).getChildAt(0) : view;
        final Bitmap[] bitmap = new Bitmap[1];
        final CountDownLatch drawn = new CountDownLatch(1);
        Runnable draw = new Runnable() {
            @Override
            public void run() {
                // Width and height are at least 1 because createBitmap rejects zero, so a view
                // that is not yet laid out still gives a 1 by 1 picture.
                bitmap[0] = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap[0]);
                // JPEG keeps no transparency, so the background is filled white before the view
                // draws.
                canvas.drawColor(Color.WHITE);
                content.draw(canvas);
                drawn.countDown();
            }
        };
        // On the UI thread the draw runs at once; waiting on the latch there would block forever,
        // because the posted runnable could never run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            draw.run();
        } else {
            activity.runOnUiThread(draw);
            // Blocks the calling thread until the draw on the UI thread has run; the latch also
            // makes the bitmap written there visible here.
            drawn.await();
        }
        // try-with-resources closes the stream even when compress throws; 90 is the JPEG quality
        // on a scale of 0 to 100.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

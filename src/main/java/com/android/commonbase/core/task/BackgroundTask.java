/*
 * onFinish takes Object, so implementers cast the result back to its type.
 */
package com.android.commonbase.core.task;

/**
 * Work for a page's runInBackground: run() off the UI thread, then onFinish(result) on it.
 */
public interface BackgroundTask {
    Object run();

    void onFinish(Object result);
}

/*
 * onResult takes Object, so implementers cast the result back to its type.
 */
package com.android.commonbase.core.task;

/**
 * Work for a page's runAsync: run() off the UI thread, then onResult(result) on it.
 */
public interface AsyncCallback {
    Object run();

    void onResult(Object result);
}

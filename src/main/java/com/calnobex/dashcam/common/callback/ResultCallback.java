/*
 * One callback that carries any result as an Object.
 */
package com.calnobex.dashcam.common.callback;

/**
 * Hands a screen's result back to whoever opened it.
 */
public interface ResultCallback {
    void onResult(Object result);
}

package com.calnobex.dashcam.common.callback;

/**
 * A ResultCallback under the name its callers use; what a null result means is up to the caller.
 */
public interface ObjectCallback extends ResultCallback {
}

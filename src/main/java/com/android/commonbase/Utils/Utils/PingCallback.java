/*
 * Abstract with empty bodies, so a caller subclasses it, usually anonymously, and overrides only
 * the events it handles.
 */
package com.android.commonbase.Utils.Utils;

/**
 * The answer of a reachability check. Callers override what they need. On failure the checkers
 * call both onFail and onFailure, two names that callers use for the same event.
 */
public abstract class PingCallback {

    public void onSuccess() {
    }

    public void onFail() {
    }

    public void onFailure() {
    }
}

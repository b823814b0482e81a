/*
 * Single method, so a lambda can implement it; T is the result type.
 */
package com.android.commonbase.core.callback.common;

/**
 * Receives the result of a task once it is done.
 */
public interface Callback<T> {
    void onResult(T result);
}

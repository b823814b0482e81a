/*
 * Empty default bodies let each view override only the callbacks it needs, and a presenter may
 * call any of them on any view.
 */
package com.android.commonbase.MvpBase.UIBase;

/**
 * Callbacks a presenter may send to its view. Every one is optional.
 */
public interface MvpView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onDeviceConnected() {
    }

    default void onDeviceDisconnected() {
    }

    default void onLoadStart() {
    }

    default void onLoadFinish() {
    }
}

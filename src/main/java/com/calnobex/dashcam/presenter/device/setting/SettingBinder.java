/*
 * Each subclass names one dashcam menu item and a value, calls send, and forwards the boolean
 * result to its page through report, so every setting page gets the same loading dialog, threading
 * and result flow. Subclasses that keep a local copy of the value override onSaved.
 */
package com.calnobex.dashcam.presenter.device.setting;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceApi;

/**
 * Base of the setting binders: sends one setting to the dashcam on a worker while the page shows
 * its loading dialog, then, on the UI thread, hides it and reports whether the dashcam took the
 * value. Call send on the UI thread (a tap).
 */
public abstract class SettingBinder<V extends BaseFragment2> extends BasePresenter<V> {
    protected final V page;

    protected SettingBinder(V page) {
        super(page);
        // Kept with its full type V so subclasses can call their own page's onSaveResult without a
        // cast.
        this.page = page;
    }

    protected void send(final String name, final String value) {
        page.showLoading();
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean saved = DeviceApi.setSetting(name, value);
                if (saved) {
                    // onSaved runs only when setSetting returned true, so a stored copy such as a
                    // Wi-Fi preference changes only after the dashcam accepted the value.
                    onSaved(value);
                }
                // The page is touched only on the UI thread; hideLoading comes before report so
                // the dialog is gone before the result is shown.
                page.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.hideLoading();
                        report(saved);
                    }
                });
            }
        });
    }

    protected void send(String name, int value) {
        // Numeric options go out as decimal text, for example 5 becomes "5".
        send(name, String.valueOf(value));
    }

    /**
     * Runs on the worker once the dashcam took the value, before the page hears of it.
     */
    protected void onSaved(String value) {
    }

    /**
     * Hands the result to the page's onSaveResult.
     */
    protected abstract void report(boolean saved);
}

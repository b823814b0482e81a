/*
 * Presenter of the live view page. bind prepares the page. start subscribes to the disconnect
 * event and fetches the stream URL on a ThreadUtils worker, and switchRecord sends record commands
 * the same way. Each worker result goes back through activity.runOnUiThread, and the app's
 * recording flag changes only after the dashcam confirms.
 */
package com.calnobex.dashcam.mvp.binder;

import android.app.Activity;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.Impl.DevicePlayPresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DialogHelper;

import rx.functions.Action1;

/**
 * Talks to the dashcam for live view: the stream's URL, recording on and off, and the
 * "rxbus_wifidisconnect_device" event. Device calls run on worker threads; the page hears back
 * on the UI thread.
 */
public class DevicePlayBinder extends BasePresenter<DevicePlayPresenter> {
    private final DevicePlayPresenter page;
    private final Activity activity;

    public DevicePlayBinder(DevicePlayPresenter page) {
        super(page);
        this.page = page;
        this.activity = page.getActivity();
    }

    public void bind() {
        // Only initialises the page; no dashcam call is made until start runs.
        page.init();
    }

    public void start() {
        // Subscribed before the URL fetch is queued, so a disconnect that happens during the fetch
        // is still heard.
        page.addSubscription(RxBus.getInstance().toObservable("rxbus_wifidisconnect_device", Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // The page hears of the disconnect on the UI thread, whatever thread
                        // posted the event.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                page.onDeviceDisconnected();
                            }
                        });
                    }
                }));
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A blocking call to the dashcam, which is why it runs on the worker.
                final String url = DeviceApi.getLiveUrl();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty URL shows the no-video state instead of playing.
                        if (TextUtils.isEmpty(url)) {
                            page.showNoVideo();
                        } else {
                            page.play(url);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the dashcam to start or stop recording; the app keeps what it confirms. A failure shows
     * DialogHelper's notice; the start notice offers Retry.
     */
    public void switchRecord(final boolean record) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Calls startRecord or stopRecord according to the requested state; each returns
                // whether the dashcam accepted the command.
                final boolean done = record ? DeviceApi.startRecord() : DeviceApi.stopRecord();
                if (done) {
                    // Stored only on success, and before the page is told, so the app's flag
                    // follows the dashcam.
                    AppApplication.getInstance().setRecording(record);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page.onRecordChanged(record);
                        }
                    });
                } else if (record) {
                    DialogHelper.showStartRecordFailed(activity, activity, new DialogHelper.ResultCallback() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onConfirm(boolean confirmed) {
                            // Retry runs the whole start again on a new worker, whatever the value
                            // of confirmed; dismissing the notice does nothing.
                            switchRecord(true);
                        }
                    });
                } else {
                    // A failed stop offers no retry and only shows its notice.
                    DialogHelper.showStopRecordFailed(activity, activity);
                }
            }
        });
    }
}

/*
 * Shows live playback from the device. initPresenter builds the DevicePlayPresenter and its
 * binder, hands over the static play callback, binds views and then listeners, and asks the shared
 * connection monitor to check the link. The back key first returns a landscape screen to portrait
 * and exits playback only from portrait.
 */
package com.calnobex.dashcam.UI.Device;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.commonbase.Utils.Utils.WindowUtils;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.Impl.DevicePlayPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.device.connection.DeviceConnectionMonitor;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.mvp.binder.DevicePlayBinder;
import com.calnobex.dashcam.common.callback.ResultCallback;

public class DevicePlayActivity extends BaseNormalActivity {


    /**
     * Static, so one value is shared by every instance. Each initPresenter passes whatever it
     * holds at that moment to the presenter.
     */
    private static ResultCallback playCallback;


    @Override
    public void initPresenter() {

        DevicePlayPresenter presenter = new DevicePlayPresenter(this, this, false);
        this.presenter = presenter;
        // The callback goes into the presenter before the binder binds views and attaches listeners.
        this.binder = new DevicePlayBinder(presenter);

        presenter.setPlayCallback(playCallback);
        //控件绑定
        ((DevicePlayBinder) this.binder).bind();
        //绑定事件监听
        ((DevicePlayBinder) this.binder).start();

        // Runs on every initPresenter, after views and listeners are bound.
        DeviceConnectionMonitor.getInstance().checkConnection();

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_play);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                //横屏状态点击返回键,变为竖屏
                if (WindowUtils.getScreenRotation(this) == Configuration.ORIENTATION_LANDSCAPE) {

                    ((DevicePlayPresenter) presenter).switchMode(1, false);

                } else {
                    //竖屏状态点击返回键,退出直播
                    ((DevicePlayPresenter) presenter).exitPlay();
                }
                // Back is consumed in both orientations. Only an exception from the presenter,
                // after being logged, lets the key fall through to the default handling.
                return true;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

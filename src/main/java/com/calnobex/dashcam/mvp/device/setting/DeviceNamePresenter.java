/*
 * Sends a new name as the NAME setting, and onSaved copies it into the AppApplication and into the
 * DeviceInfoBean kept by AppDataManager, while report hands the outcome to the page.
 */
package com.calnobex.dashcam.mvp.device.setting;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.DeviceNamePage;
import com.calnobex.dashcam.presenter.device.setting.SettingBinder;

/**
 * Renames the dashcam. The stored current dashcam gets the new name before the page hears of it,
 * since the page then tells the Device tab to show the stored name again.
 */
public class DeviceNamePresenter<V extends DeviceNamePage> extends SettingBinder<V> {

    public DeviceNamePresenter(V page) {
        super(page);
    }

    public void saveName(String name) {
        send(DeviceMenuListBean.NAME, name);
    }

    @Override
    protected void onSaved(String name) {
        AppApplication app = AppApplication.getInstance();
        app.setDeviceName(name);
        DeviceInfoBean device = AppDataManager.getInstance(app).getDeviceInfo();
        // With no stored device, only the in-memory name on the application changes.
        if (device != null) {
            // A device stored without settings info gets an empty one, so the name has somewhere
            // to go.
            if (device.deviceSetInfoBean == null) {
                device.deviceSetInfoBean = new DeviceInfoBean.DeviceSetInfoBean();
            }
            device.deviceSetInfoBean.deviceName = name;
            // The whole device is written back, so its other stored fields keep the values just
            // read.
            AppDataManager.getInstance(app).saveDeviceInfo(device);
        }
    }

    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

/*
 * Detects a firmware change on the connected dashcam by comparing the version it reports now with
 * the one stored for the current device. It then writes the new version into the stored device, so
 * each change is reported only once.
 */
package com.calnobex.dashcam.device.connection;

import android.text.TextUtils;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;

/**
 * Firmware checks of the connected dashcam.
 */
public class DeviceFirmwareUtils {

    /**
     * True once after the dashcam's firmware version changed since the current device was stored:
     * new firmware numbers its files afresh, so the app's file count and orientation must be
     * reset. The stored firmware info is updated, so the next call gives false. Blocks; false when
     * the dashcam does not answer or no device is stored.
     */
    public static boolean needsReset() {
        // Queried first, so a dashcam that does not answer (null) ends the check with false
        // whatever is stored.
        CoDeviceHFWInfoBean firmware = DeviceApi.getFirmwareInfo();
        AppDataManager data = AppDataManager.getInstance(AppApplication.getInstance());
        DeviceInfoBean device = data.getDeviceInfo();
        // TextUtils.equals treats two nulls as equal, so a stored and a reported outer version
        // that are both null count as no change and give false.
        if (firmware == null || device == null || device.fwInfoBean == null
                || TextUtils.equals(firmware.getFirmVersionOut(), device.fwInfoBean.getFirmVersionOut())) {
            return false;
        }
        // Only these four firmware fields are copied; the hardware fields in the stored bean keep
        // their values.
        device.fwInfoBean.firmNum = firmware.firmNum;
        device.fwInfoBean.firmDeviceNum = firmware.firmDeviceNum;
        device.fwInfoBean.firmVersionOut = firmware.firmVersionOut;
        device.fwInfoBean.firmVersionIn = firmware.firmVersionIn;
        data.saveDeviceInfo(device);
        return true;
    }
}

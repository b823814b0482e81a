/*
 * Gathers the app, phone, device and user details sent with a feedback report. buildFeedbackDetail
 * fills a structured FeedbackBody.DetailJson. buildFeedbackSummary instead joins text sections
 * built by getPhoneInfoText, getDeviceInfoText and getUserInfoText. Both paths find the current
 * device by looking up, in AppDataManager, the MAC saved under the "device_mac" preference, and
 * getDeviceModelName turns hardware numbers into model labels. The text helpers catch and log
 * their own exceptions, so a failure cuts short only that section, which still returns what was
 * appended.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;
import android.os.Build;

import com.android.commonbase.Api.vava.feedback.FeedbackBody;
import com.android.commonbase.Utils.Utils.DeviceIdUtils;
import com.android.commonbase.Utils.Utils.PhoneInfoUtils;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedbackHelper {
    /**
     * Exact, case-sensitive matches on known hardware numbers; several numbers share one label,
     * and null or any unmatched value gives an empty string.
     */
    public static String getDeviceModelName(String deviceNum) {
        if (deviceNum == null) {
            return "";
        }
        if (deviceNum.equals("P010101")) {
            return "CD001 ANYTEK";
        } else if (deviceNum.equals("P010102")) {
            return "CD001";
        } else if (deviceNum.equals("P010201")) {
            return "VD005";
        } else if (deviceNum.equals("P010202")) {
            return "VD002";
        } else if (deviceNum.equals("P010203")) {
            return "VD004";
        } else if (deviceNum.equals("P010204")) {
            return "VD009";
        } else if (deviceNum.equals("P010206")) {
            return "VD002 cost down";
        }  else if (deviceNum.equals("P090101")) {
            return "VD002 cost down";
        } else if (deviceNum.equals("P010208")) {
            return "VD009 cost down";
        } else if (deviceNum.equals("P090102")) {
            return "VD009 cost down";
        }  else if (deviceNum.equals("P090104")) {
            return "VD009 jixingwei";
        } else if (deviceNum.equals("P090103")) {
            return "VD002 jixingwei";
        }else {
            return "";
        }
    }

    public static FeedbackBody.DetailJson buildFeedbackDetail(Context context) {
        FeedbackBody.DetailJson.AppJsonBean appJsonBean = new FeedbackBody.DetailJson.AppJsonBean();
        // The app version is a fixed string here, not read from the installed package.
        appJsonBean.appVersion = "02.07.02.01";

        FeedbackBody.DetailJson.PhoneJsonBean phoneJsonBean = new FeedbackBody.DetailJson.PhoneJsonBean();
        phoneJsonBean.phoneBrand = PhoneInfoUtils.getPhoneBrand();
        phoneJsonBean.phoneModel = PhoneInfoUtils.getPhoneModel();
        phoneJsonBean.phoneVersion = PhoneInfoUtils.getPhoneVersion();
        // The phone UUID is filled in only below Android 10 (API 29); on newer systems phoneUUID
        // is left unset.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.Q) {
            phoneJsonBean.phoneUUID = DeviceIdUtils.getPhoneUUID(context);
        }
        Locale locale = PhoneInfoUtils.getLocale(context);
        // A null locale leaves region and language as empty strings.
        phoneJsonBean.phoneRegion = locale ==null? "": locale.getCountry();
        phoneJsonBean.phoneLang = locale ==null? "": locale.getLanguage();
        phoneJsonBean.phoneResolution = PhoneInfoUtils.getScreenResolution(context);

        FeedbackBody.DetailJson.DeviceJsonBean currentDeviceBean = new FeedbackBody.DetailJson.DeviceJsonBean();
        String currentMac = AppApplication.getInstance().getPreferences().getString("device_mac");
        DeviceInfoBean currentDevice = AppDataManager.getInstance(context).getDevieInfo(currentMac);

        List<FeedbackBody.DetailJson.DeviceJsonBean> devices = new ArrayList<>();
        List<DeviceInfoBean> deviceList =  AppDataManager.getInstance(context).getDevieInfoList();

        // the connected device goes first, the other known devices follow
        if (currentDevice != null && currentDevice.getFWInfoBean() != null) {
            currentDeviceBean.deviceType = getDeviceModelName(currentDevice.getFWInfoBean().getHardDeviceNum());
            currentDeviceBean.deviceVersion = currentDevice.getFWInfoBean().getHardVersionOutFormat();
            currentDeviceBean.firmVersion = currentDevice.getFWInfoBean().getVersionOutFormat();
            // Removing the current device from deviceList keeps the loop below from listing it a
            // second time.
            deviceList.remove(currentDevice);

            devices.add(currentDeviceBean);
        }

        // The other devices follow in the order AppDataManager returned them.
        if (deviceList != null && deviceList.size() > 0) {
            for (DeviceInfoBean device : deviceList) {
                // A device stored without firmware info is left out.
                if (device.getFWInfoBean() == null) {
                    continue;
                }
                FeedbackBody.DetailJson.DeviceJsonBean otherDeviceBean = new FeedbackBody.DetailJson.DeviceJsonBean();
                otherDeviceBean.deviceType = getDeviceModelName(device.getFWInfoBean().getHardDeviceNum());
                otherDeviceBean.deviceVersion = device.getFWInfoBean().getHardVersionOutFormat();
                otherDeviceBean.firmVersion = device.getFWInfoBean().getVersionOutFormat();
                devices.add(otherDeviceBean);
            }
        }

        FeedbackBody.DetailJson detailJson = new FeedbackBody.DetailJson();
        detailJson.appJson = appJsonBean;
        detailJson.phoneJson = phoneJsonBean;
        detailJson.devicesJson = devices;
        return detailJson;
    }

    /**
     * Yields just "DeviceInfo:" when no current device with firmware info is stored. Otherwise it
     * appends seven fields, each ending in "|": the firmware device number, version, code and
     * secret, the saved MAC, then the BSSID and SSID from WifiInfoReader.
     */
    public static String getDeviceInfoText(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("DeviceInfo:");
            String currentMac = AppApplication.getInstance().getPreferences().getString("device_mac");
            DeviceInfoBean currentDevice = AppDataManager.getInstance(context).getDevieInfo(currentMac);
            if (currentDevice != null && currentDevice.getFWInfoBean() != null) {
                // The Wi-Fi reader is made only once a device is found, and it uses the
                // application rather than the passed context.
                WifiInfoReader wifiInfoReader = new WifiInfoReader(AppApplication.getInstance());

                String currentSSID = wifiInfoReader.getSSID();
                String currentBSSID = wifiInfoReader.getBSSID();

                sb.append(currentDevice.getFWInfoBean().getFirmDeviceNum() + "|");
                sb.append(currentDevice.getFWInfoBean().getFirmVersionOut() + "|");
                sb.append(currentDevice.getFWInfoBean().getFirmCode() + "|");
                sb.append(currentDevice.getFWInfoBean().getFirmSecret() + "|");
                sb.append(currentMac+"|");
                sb.append(currentBSSID+"|");
                sb.append(currentSSID+"|");
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return sb.toString();
    }

    /**
     * Sections are joined with "----" in this order: WifiNotice, PhoneInfo, DeviceInfo, UserInfo.
     * The WifiNotice value is the result of isGpsEnabled().
     */
    public static String buildFeedbackSummary(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("WifiNotice:" + AppApplication.getInstance().isGpsEnabled() + "----");
            sb.append(getPhoneInfoText(context) + "----");
            sb.append(getDeviceInfoText(context) + "----");
            sb.append(getUserInfoText(context));
        } catch (Exception ex) {

            ErrorLogger.log(ex);
        }
        return sb.toString();
    }

    /**
     * Brand, model, OS version, ROM size, resolution and RAM size each end in "|"; the locale info
     * comes last, with no separator after it.
     */
    public static String getPhoneInfoText(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("PhoneInfo:");
            sb.append(PhoneInfoUtils.getPhoneBrand() + "|");
            sb.append(PhoneInfoUtils.getPhoneModel() + "|");
            sb.append(PhoneInfoUtils.getPhoneVersion() + "|");
            sb.append(PhoneInfoUtils.getRomSize() + "|");
            sb.append(PhoneInfoUtils.getScreenResolution(context) + "|");
            sb.append(PhoneInfoUtils.getRamSize(context) + "|");
            sb.append(PhoneInfoUtils.getLocaleInfo(context));


        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return sb.toString();
    }

    /**
     * Appends "account:" and the account only when user info is stored; otherwise the section is
     * just "UserInfo:".
     */
    public static String getUserInfoText(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("UserInfo:");
            UserInfoBean userInfo = AppDataManager.getInstance(context).getUserInfo();
            if (userInfo != null) {
                sb.append("account:" + userInfo.getUserAccount());
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return sb.toString();
    }

}

/*
 * Holds one diagnosis record in three groups: app, device and phone. Each getter turns its group
 * into text through GsonUtils, so the groups can travel as separate strings. A missing group
 * becomes an empty object.
 */
package com.android.commonbase.Api.vava.ReportRecord;

import com.android.commonbase.Utils.Utils.GsonUtils;

public class ReportRecord {
    public int id;
    public AppJsonBean appJson;
    public DeviceJsonBean deviceJson;
    public PhoneJsonBean phoneJson;

    /**
     * A null group yields the literal "{}" without calling GsonUtils. Callers never get null for
     * an absent group.
     */
    public String getAppJSON() {
        return appJson != null ? GsonUtils.toJson(appJson, 1) : "{}";
    }

    public String getDeviceJSON() {
        return deviceJson != null ? GsonUtils.toJson(deviceJson, 1) : "{}";
    }

    public String getPhoneJSON() {
        return phoneJson != null ? GsonUtils.toJson(phoneJson, 1) : "{}";
    }

    /**
     * Each of the three nested beans stores every value as a String, including flags and times.
     */
    public static class AppJsonBean {
        public String appVersion; //App版本号
        public String appDeviceWifiStatus; //App连接设备Wi-Fi状态
        public String appNetworkStatus; //app网络状态
    }

    public static class DeviceJsonBean {
        public String deviceType; //设备类型
        public String firmVersion; //固件版本号
        public String deviceVersion; //设备硬件版本
        public String deviceNum; //设备编码
        public String diagnosisResult; //诊断结果
        public String diagnosisDatetime; //诊断时间
    }

    public static class PhoneJsonBean {
        public String phoneLang; //语言
        public String phoneModel; //手机型号
        public String phoneBrand; //手机品牌
        public String phoneVersion; //手机系统版本
        public String phoneResolution; //分辨率
        public String phonePrisonBreak; //是否越狱
        public String phoneRegion; //区域
        public String phoneUUID; //手机唯一识别码
    }
}

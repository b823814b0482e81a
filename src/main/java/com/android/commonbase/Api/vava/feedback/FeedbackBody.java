/*
 * Request body of a feedback message: free-text fields, a type label, picture URLs and a nested
 * DetailJson that groups app, phone and device facts into their own objects. All members are
 * public fields with no logic, so the caller fills in every value before the body is sent.
 */
package com.android.commonbase.Api.vava.feedback;

import java.util.List;

/**
 * Request body for a feedback message together with structured app, phone and device details.
 */
public class FeedbackBody {
    public String title; //feedback title
    public String content; //feedback description
    public String contact; //contact email
    public String type; //feedback type label, e.g. "C101"
    public DetailJson detailJson; //app, phone and device details
    public List<String> imgs; //URLs of the uploaded pictures, at most four

    /**
     * The structured details; the device list may hold several devices, the connected one first.
     */
    public static class DetailJson {
        /**
         * Each of the three parts is its own object nested inside detailJson, not flattened into
         * the top-level fields.
         */
        public AppJsonBean appJson;
        public PhoneJsonBean phoneJson;
        public List<DeviceJsonBean> devicesJson;

        public static class AppJsonBean {
            public String appVersion; //app version
        }

        public static class PhoneJsonBean {
            public String phoneBrand; //phone brand
            public String phoneModel; //phone model
            public String phoneVersion; //OS version
            public String phoneUUID; //phone unique id, only below Android 10
            public String phoneRegion; //country of the locale
            public String phoneLang; //language of the locale
            public String phoneResolution; //screen resolution
        }

        public static class DeviceJsonBean {
            public String deviceType; //model name
            public String deviceVersion; //hardware version
            public String firmVersion; //firmware version
        }
    }
}

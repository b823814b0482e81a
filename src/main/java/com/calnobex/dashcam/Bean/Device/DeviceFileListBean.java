/*
 * Maps the card's file list JSON to objects. Gson's SerializedName ties the capitalised JSON keys
 * to the lower-case Java fields, and the list stays null when the answer has no LIST.
 */
package com.calnobex.dashcam.Bean.Device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The files on the dashcam's card, e.g.
 * {"LIST":[{"Name":"20240101_101500.mp4","Path":"/media/20240101_101500.mp4","Type":1,"Size":2042,"Time":"2024-01-01 10:15:00"}]}.
 */
public class DeviceFileListBean {
    @SerializedName("LIST")
    private List<FileBean> list;

    public List<FileBean> getLIST() {
        return list;
    }

    public static class FileBean {
        @SerializedName("Name")
        public String name; //file name, unique on the card
        @SerializedName("Path")
        public String path; //download path on the dashcam, resolved against its address
        @SerializedName("Type")
        public int type; //0 snapshot, 1 loop recording, 2 emergency recording, 3 GPS track of a recording
        /**
         * A long, so files larger than 2 GB still fit.
         */
        @SerializedName("Size")
        public long size; //bytes
        /**
         * Text as the dashcam sends it, not parsed into a date here.
         */
        @SerializedName("Time")
        public String time; //when it was taken, "yyyy-MM-dd HH:mm:ss"

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        public long getSize() {
            return size;
        }

        public String getTime() {
            return time;
        }
    }
}

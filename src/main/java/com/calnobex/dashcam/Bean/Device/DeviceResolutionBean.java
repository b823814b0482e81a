/*
 * Maps the dashcam's resolution list through Gson into a LIST of Items. Each item has the index
 * the dashcam takes, a display name, a width-by-height size and a frame rate. To show the current
 * resolution, a caller matches an item's Index against the menu setting's Value.
 */
package com.calnobex.dashcam.Bean.Device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The video resolutions the dashcam records in, e.g.
 * {"LIST":{"Item":[{"Index":0,"Name":"1440P","Size":"2560x1440","FrameRate":30}]}}. The current one
 * is the Value of the menu's "resolution" setting. Serializable because the list travels in
 * intent extras.
 */
public class DeviceResolutionBean implements Serializable {
    @SerializedName("LIST")
    private LISTBean list;

    public LISTBean getLIST() {
        return list;
    }

    public static class LISTBean implements Serializable {
        @SerializedName("Item")
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean implements Serializable {
            @SerializedName("Index")
            private int index; //the value the dashcam takes for this resolution
            @SerializedName("Name")
            private String name;
            @SerializedName("Size")
            private String size; //width x height
            @SerializedName("FrameRate")
            private int frameRate;

            public int getIndex() {
                return index;
            }

            public String getName() {
                return name;
            }

            public String getSize() {
                return size;
            }

            public int getFrameRate() {
                return frameRate;
            }
        }
    }
}

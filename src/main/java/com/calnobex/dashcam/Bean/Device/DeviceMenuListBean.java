/*
 * Maps the dashcam's settings menu JSON through Gson. A LIST holds Items, each with a Cmd name, a
 * numeric Value or a Text, and an optional MenuList of Options. Callers look a setting up by its
 * Cmd with LISTBean.find, read its current value, and offer the option indexes it lists. The
 * constants give the Cmd names to look for.
 */
package com.calnobex.dashcam.Bean.Device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The dashcam's settings menu: each setting with its current value and the options it offers, e.g.
 * {"LIST":{"Item":[{"Cmd":"rec_time","Value":3,"MenuList":{"Option":[{"Index":0},{"Index":1},{"Index":3}]}},
 * {"Cmd":"ssid","Text":"Dashcam_01"}]}}. Serializable because option lists travel in intent extras.
 */
public class DeviceMenuListBean implements Serializable {
    /*
     * The Cmd of each setting. The option settings take an option's Index; for screen saver,
     * watermark, frequency, fatigue driving, auto shutdown and language the indexes are 0, 1, 2...
     * in menu order, so an option's row is its index. NAME is the dashcam's name, which the menu
     * leaves out (DeviceApi.getDeviceNameInfo reads it).
     */
    public static final String REC_TIME = "rec_time";
    public static final String RESOLUTION = "resolution";
    public static final String GSENSOR = "gsensor";
    public static final String SCREEN_SAVER = "screen_saver";
    public static final String WATERMARK = "watermark";
    public static final String FREQUENCY = "frequency";
    public static final String FATIGUE_DRIVING = "fatigue_driving";
    public static final String AUTO_SHUTDOWN = "auto_shutdown";
    public static final String LANGUAGE = "language";
    public static final String SSID = "ssid";
    public static final String PASSWORD = "password";
    public static final String CARD_TOTAL = "card_total";
    public static final String CARD_FREE = "card_free";
    public static final String NAME = "name";

    /**
     * Null when the answer has no LIST, so getLIST() must be checked before find is called.
     */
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

        /**
         * The setting with this command name, or null when the dashcam has none.
         */
        public ItemBean find(String cmd) {
            // A menu without an Item array leaves item null, and every lookup then gives null.
            if (item != null) {
                // A linear scan in menu order; when two items share a Cmd, the first one wins.
                for (ItemBean setting : item) {
                    // Calling equals on cmd rather than on the item's name lets items without a
                    // Cmd be skipped without failing, but cmd itself must not be null.
                    if (cmd.equals(setting.cmd)) {
                        return setting;
                    }
                }
            }
            return null;
        }

        public static class ItemBean implements Serializable {
            @SerializedName("Cmd")
            private String cmd; //the setting's name, also the name DeviceApi.setSetting sends
            /**
             * An int that stays 0 when the JSON item has no Value, so a text setting reads as 0
             * here.
             */
            @SerializedName("Value")
            private int value; //the current option index, or a number (card sizes in MB)
            @SerializedName("Text")
            private String text; //the current value of a text setting (Wi-Fi name and password)
            /**
             * Null when the JSON item has no MenuList; callers must check it before listing
             * options.
             */
            @SerializedName("MenuList")
            private MenuListBean menuList;

            public String getCmd() {
                return cmd;
            }

            public int getValue() {
                return value;
            }

            public String getText() {
                return text;
            }

            public MenuListBean getMenuList() {
                return menuList;
            }

            public static class MenuListBean implements Serializable {
                @SerializedName("Option")
                private List<OptionBean> option;

                public List<OptionBean> getOption() {
                    return option;
                }

                public static class OptionBean implements Serializable {
                    @SerializedName("Index")
                    private int index; //the value the dashcam takes for this option

                    public int getIndex() {
                        return index;
                    }
                }
            }
        }
    }
}

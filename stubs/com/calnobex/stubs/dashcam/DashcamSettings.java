package com.calnobex.stubs.dashcam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dashcam's settings, as DashcamServer keeps them: each menu setting with the option indexes
 * it offers and its current value, the Wi-Fi name and password, and the card's size. It answers
 * the "menu" and "resolution" commands and takes "setting?NAME=VALUE", refusing what the dashcam
 * refuses: an index it does not offer, a Wi-Fi name that is not 1-32 of [.a-zA-Z0-9_-], a Wi-Fi
 * password that is not 8-63 of them.
 */
class DashcamSettings {
    private static final String TEXT = "[.a-zA-Z0-9_-]";
    private static final int CARD_TOTAL_MB = 30436;

    private final Map<String, int[]> options = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();

    DashcamSettings() {
        offer("rec_time", 3, 0, 1, 3, 5);
        offer("resolution", 0, 0, 1, 2);
        offer("gsensor", 2, 0, 1, 2, 3);
        offer("screen_saver", 0, 0, 1, 2, 3);
        offer("watermark", 1, 0, 1, 2);
        offer("frequency", 0, 0, 1);
        offer("fatigue_driving", 0, 0, 1, 2, 3);
        offer("auto_shutdown", 0, 0, 1, 2, 3);
        offer("language", 0, 0, 1, 2, 3, 4, 5);
        values.put("ssid", "Dashcam_01");
        values.put("password", "12345678");
    }

    private void offer(String name, int value, int... indexes) {
        options.put(name, indexes);
        values.put(name, String.valueOf(value));
    }

    /**
     * The current value of a setting (an option index, or the text), or null.
     */
    String get(String name) {
        return values.get(name);
    }

    /**
     * False, keeping the old value, when the dashcam refuses the value or has no such setting.
     */
    boolean set(String name, String value) {
        boolean valid;
        if ("ssid".equals(name)) {
            valid = value.matches(TEXT + "{1,32}");
        } else if ("password".equals(name)) {
            valid = value.matches(TEXT + "{8,63}");
        } else if (options.containsKey(name)) {
            valid = false;
            for (int index : options.get(name)) {
                valid |= String.valueOf(index).equals(value);
            }
        } else {
            return false;
        }
        if (valid) {
            values.put(name, value);
        }
        return valid;
    }

    Map<String, Object> menu(int cardUsedMb) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, int[]> setting : options.entrySet()) {
            List<Object> indexes = new ArrayList<>();
            for (int index : setting.getValue()) {
                indexes.add(map("Index", index));
            }
            Map<String, Object> item = item(setting.getKey(), "Value", Integer.parseInt(values.get(setting.getKey())));
            item.put("MenuList", map("Option", indexes));
            items.add(item);
        }
        items.add(item("ssid", "Text", values.get("ssid")));
        items.add(item("password", "Text", values.get("password")));
        items.add(item("card_total", "Value", CARD_TOTAL_MB));
        items.add(item("card_free", "Value", CARD_TOTAL_MB - cardUsedMb));
        return map("LIST", map("Item", items));
    }

    Map<String, Object> resolutions() {
        List<Object> items = new ArrayList<>();
        items.add(resolution(0, "1440P", "2560x1440", 30));
        items.add(resolution(1, "1080P", "1920x1080", 60));
        items.add(resolution(2, "720P", "1280x720", 30));
        return map("LIST", map("Item", items));
    }

    private static Map<String, Object> resolution(int index, String name, String size, int frameRate) {
        Map<String, Object> item = map("Index", index);
        item.put("Name", name);
        item.put("Size", size);
        item.put("FrameRate", frameRate);
        return item;
    }

    private static Map<String, Object> item(String cmd, String key, Object value) {
        Map<String, Object> item = map("Cmd", cmd);
        item.put(key, value);
        return item;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}

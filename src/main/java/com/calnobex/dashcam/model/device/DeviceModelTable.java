/*
 * Holds fixed lookup tables describing each dashcam device type: comma-separated model codes, a
 * title string, preview and update images, a flag and a URL, all keyed by type ids 1 to 7.
 * getInstance lazily creates one shared instance and fills every table through initMaps on that
 * first call. The getDeviceImage, getTestImage and getUpdateImage switches map one model code
 * straight to a drawable, using the same model groups as the codes table. Getters return the
 * internal maps themselves, so changes made by callers are seen by every other user of the shared
 * instance.
 */
package com.calnobex.dashcam.model.device;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class DeviceModelTable {

    /**
     * Created and filled on the first getInstance call and reused afterwards.
     */
    private static DeviceModelTable instance;
    /**
     * Values are comma-separated model codes; for example type 3 covers four codes, and a single
     * code string must be split before matching.
     */
    private Map<Integer, String> codes;
    private Map<Integer, Integer> titleIds;
    private Map<Integer, Integer> previewImages;
    private Map<Integer, Integer> updateImages;
    /**
     * Every type is given flag 0 here.
     */
    private Map<Integer, Integer> flags;
    /**
     * Every type is given the same URL string here.
     */
    private Map<Integer, String> urls;

    /**
     * Only creates empty maps; an object made directly with this constructor stays empty, because
     * initMaps runs only from getInstance.
     */
    public DeviceModelTable() {
        super();
        codes = new HashMap<>();
        titleIds = new HashMap<>();
        previewImages = new HashMap<>();
        updateImages = new HashMap<>();
        flags = new HashMap<>();
        urls = new HashMap<>();
    }

    public static DeviceModelTable getInstance() {
        if (instance == null) {
            // The maps are filled once, right after creation, so later calls return the same
            // filled instance without touching the maps again.
            instance = new DeviceModelTable();
            AppApplication.getInstance();
            instance.initMaps();
        }
        return instance;
    }

    // Maps are keyed by device type id
    private void initMaps(){
        // Each type id gets one entry in all six maps. Types 5, 6 and 7 use the same drawable for
        // preview and update, while types 1 to 4 have a separate update drawable.
        codes.put(5, "P010204,P010209,P010208,P090102");
        titleIds.put(5, R.string.common_vavadash_009_2k);
        previewImages.put(5, R.drawable.img_device_009_2k);
        updateImages.put(5, R.drawable.img_device_009_2k);
        flags.put(5, 0);
        urls.put(5, "www.baidu.com");

        codes.put(6, "P090104");
        titleIds.put(6, R.string.common_vavadash_009_4k);
        previewImages.put(6, R.drawable.img_device_009_4k);
        updateImages.put(6, R.drawable.img_device_009_4k);
        flags.put(6, 0);
        urls.put(6, "www.baidu.com");

        codes.put(7, "P010207");
        titleIds.put(7, R.string.common_vavadash_0019_4k);
        previewImages.put(7, R.drawable.img_device_019_4k);
        updateImages.put(7, R.drawable.img_device_019_4k);
        flags.put(7, 0);
        urls.put(7, "www.baidu.com");

        codes.put(4, "P010203");
        titleIds.put(4, R.string.common_vavadash_4k);
        previewImages.put(4, R.drawable.img_device_004);
        updateImages.put(4, R.drawable.img_update_004);
        flags.put(4, 0);
        urls.put(4, "www.baidu.com");

        codes.put(3, "P010202,P090103,P010206,P090101");
        titleIds.put(3, R.string.common_vavadash_dual);
        previewImages.put(3, R.drawable.img_device_002);
        updateImages.put(3, R.drawable.img_update_002);
        flags.put(3, 0);
        urls.put(3, "www.baidu.com");

        codes.put(2, "P010201");
        titleIds.put(2, R.string.common_vavadash_2k);
        previewImages.put(2, R.drawable.img_device_005);
        updateImages.put(2, R.drawable.img_update_005);
        flags.put(2, 0);
        urls.put(2, "www.baidu.com");

        codes.put(1, "P010101,P010102");
        titleIds.put(1, R.string.common_vavadash);
        previewImages.put(1, R.drawable.img_device_001);
        updateImages.put(1, R.drawable.img_update_001);
        flags.put(1, 0);
        urls.put(1, "www.baidu.com");
    }

    /**
     * Uses the same model groups as codes. For example "P090103" belongs to type 3 and gives
     * img_device_002, which matches previewImages for type 3. An unknown or null model returns 0.
     */
    public int getDeviceImage(String model){
        int res = 0;
        // String.valueOf turns a null model into "null", which matches no case, so the switch
        // cannot throw a NullPointerException.
        switch (String.valueOf(model)) {
            case "P010101" :
            case "P010102" :
                res = R.drawable.img_device_001;
                break;
            case "P010202" :
            case "P010206" :
            case "P090101" :
            case "P090103" :
                res = R.drawable.img_device_002;
                break;
            case "P010203" :
                res = R.drawable.img_device_004;
                break;
            case "P010201" :
                res = R.drawable.img_device_005;
                break;
            case "P010204" :
            case "P010208" :
            case "P010209" :
            case "P090102" :
                res = R.drawable.img_device_009_2k;
                break;
            case "P090104" :
                res = R.drawable.img_device_009_4k;
                break;
            case "P010207" :
                res = R.drawable.img_device_019_4k;
                break;
        }
        return res;
    }

    /**
     * Returns the shared map itself; adding or removing entries changes it for every caller.
     */
    public Map<Integer, Integer> getPreviewImages() {
        return previewImages;
    }

    public Map<Integer, Integer> getUpdateImages() {
        return updateImages;
    }

    public Map<Integer, Integer> getFlags() {
        return flags;
    }

    public Map<Integer, String> getCodes() {
        return codes;
    }

    public Map<Integer, Integer> getTitleIds() {
        return titleIds;
    }

    /**
     * Same model groups as getDeviceImage, with test drawables. Unknown and null models return 0.
     */
    public int getTestImage(String model){
        int res = 0;
        // String.valueOf keeps a null model from throwing; it matches no case and leaves res at 0.
        switch (String.valueOf(model)) {
            case "P010101" :
            case "P010102" :
                res = R.drawable.img_test_001;
                break;
            case "P010202" :
            case "P010206" :
            case "P090101" :
            case "P090103" :
                res = R.drawable.img_test_002;
                break;
            case "P010203" :
                res = R.drawable.img_test_004;
                break;
            case "P010201" :
                res = R.drawable.img_test_005;
                break;
            case "P010204" :
            case "P010208" :
            case "P010209" :
            case "P090102" :
                res = R.drawable.img_test_009_2k;
                break;
            case "P090104" :
                res = R.drawable.img_test_009_4k;
                break;
            case "P010207" :
                res = R.drawable.img_test_019_4k;
                break;
        }
        return res;
    }

    /**
     * Maps model codes to update drawables, with the same groups and the same 0 result for unknown
     * or null models. For types 5 to 7 this differs from updateImages: "P090104" gives
     * img_update_009_4k here, while updateImages holds img_device_009_4k for type 6.
     */
    public int getUpdateImage(String model){
        int res = 0;
        switch (String.valueOf(model)) {
            case "P010101" :
            case "P010102" :
                res = R.drawable.img_update_001;
                break;
            case "P010202" :
            case "P010206" :
            case "P090101" :
            case "P090103" :
                res = R.drawable.img_update_002;
                break;
            case "P010203" :
                res = R.drawable.img_update_004;
                break;
            case "P010201" :
                res = R.drawable.img_update_005;
                break;
            case "P010204" :
            case "P010208" :
            case "P010209" :
            case "P090102" :
                res = R.drawable.img_update_009_2k;
                break;
            case "P090104" :
                res = R.drawable.img_update_009_4k;
                break;
            case "P010207" :
                res = R.drawable.img_update_019_4k;
                break;
        }
        return res;
    }

    /**
     * Returns the shared URL map keyed by type id, not a copy.
     */
    public Map<Integer, String> getUrls() {
        return urls;
    }
}

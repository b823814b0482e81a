/*
 * Shows the dashcam's settings and opens them. readSettings fetches the menu, resolutions, name
 * and firmware from the device on a worker, stores them on the UI thread and calls show. show
 * hides each row whose setting the menu lacks and labels the rest through describe. A tap goes
 * through onClick to open, which turns the setting's options into codes and a selected row and
 * starts that setting's screen with reload, so any reported change reads everything again. The
 * static callback set by start is used only when a password change closes this screen.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.widget.TitleBar;
import com.calnobex.dashcam.Bean.Device.Common.CoDeviceHFWInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean.LISTBean.ItemBean;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean;
import com.calnobex.dashcam.Bean.Device.DeviceNameInfoBean;
import com.calnobex.dashcam.Bean.Device.DeviceResolutionBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.adapter.WatermarkAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.ClickFilter;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.calnobex.dashcam.Bean.Device.DeviceMenuListBean.*;

/**
 * The dashcam's settings: a row for each setting its menu has, showing the current value, plus
 * its name and its info. A row opens that setting's screen; when one reports a saved value the
 * settings are read again. A new Wi-Fi password takes the dashcam's Wi-Fi down, so this screen
 * then closes and tells its caller true.
 */
public class DeviceSetActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * SETTINGS, ROWS and VALUES are parallel arrays: index i pairs a setting command with its row
     * and its value text, so all three must keep the same order and length.
     */
    private static final String[] SETTINGS = {REC_TIME, RESOLUTION, SCREEN_SAVER, GSENSOR, WATERMARK, FREQUENCY,
            FATIGUE_DRIVING, AUTO_SHUTDOWN, LANGUAGE, SSID, PASSWORD};
    private static final int[] ROWS = {R.id.ll_deviceset_rectime, R.id.ll_deviceset_resolution, R.id.ll_deviceset_screensave,
            R.id.ll_deviceset_sensor, R.id.ll_deviceset_watermark, R.id.ll_deviceset_frequency, R.id.ll_deviceset_fatigue,
            R.id.ll_deviceset_shutdown, R.id.ll_deviceset_language, R.id.ll_deviceset_wifiname, R.id.ll_deviceset_wifipwd};
    private static final int[] VALUES = {R.id.tv_deviceset_rectime, R.id.tv_deviceset_resolution, R.id.tv_deviceset_screensave,
            R.id.tv_deviceset_sensor, R.id.tv_deviceset_watermark, R.id.tv_deviceset_frequency, R.id.tv_deviceset_fatigue,
            R.id.tv_deviceset_shutdown, R.id.tv_deviceset_language, R.id.tv_deviceset_wifiname, R.id.tv_deviceset_wifipwd};
    /** The labels of the option codes, as the setting pages show them. */
    private static final int[] MINUTES = {0, 1, 3, 5};
    /**
     * Code 3 means 4 hours of fatigue driving; code 0 is shown as off.
     */
    private static final int[] HOURS = {0, 1, 2, 4};
    private static final int[] SENSITIVITIES = {R.string.device_gsenor_never, R.string.device_gsenor_low,
            R.string.device_gsenor_medium, R.string.device_gsenor_high};
    private static final int[] LANGUAGES = {R.string.device_lan_english, R.string.device_lan_deutsch, R.string.device_lan_japan,
            R.string.device_lan_espanol, R.string.device_lan_french, R.string.device_lan_italiano};

    /**
     * Static, so each start replaces the previous caller's callback, and the callback outlives the
     * activity that set it.
     */
    private static ResultCallback callback;
    private DeviceMenuListBean.LISTBean menu;
    private List<DeviceResolutionBean.LISTBean.ItemBean> resolutions;
    private String deviceName;
    private CoDeviceHFWInfoBean firmware;

    /**
     * Handed to every setting screen; a non-null result means a value was saved, so all settings
     * are read again.
     */
    private final ResultCallback reload = new ResultCallback() {
        @Override
        public void onResult(Object data) {
            if (data != null) {
                readSettings();
            }
        }
    };

    /**
     * Only a non-null result counts; the caller then receives true after this screen is finished.
     */
    private final ResultCallback passwordChanged = new ResultCallback() {
        @Override
        public void onResult(Object data) {
            if (data != null) {
                finish();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }
    };

    public static void start(Context context, ResultCallback callback) {
        DeviceSetActivity.callback = callback;
        context.startActivity(new Intent(context, DeviceSetActivity.class));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_set);
    }

    @Override
    public void initPresenter() {
        TitleBar titleBar = findViewById(R.id.tb_deviceset);
        titleBar.setTitle(getString(R.string.mycenter_settings));
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
        findViewById(R.id.ll_deviceset_name).setOnClickListener(this);
        findViewById(R.id.ll_deviceset_info).setOnClickListener(this);
        // Listeners are set before the first read completes, so a setting row tapped before then
        // finds menu null and opens nothing.
        readSettings();
    }

    /**
     * Reads the menu, the resolutions, the name and the firmware on a worker and shows them.
     */
    private void readSettings() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Four blocking device calls in a row, kept off the UI thread. Any of them may
                // return null, which is checked on the UI thread.
                final DeviceMenuListBean menuList = DeviceApi.getMenuList();
                final DeviceResolutionBean resolutionList = DeviceApi.getResolutionList();
                final DeviceNameInfoBean name = DeviceApi.getDeviceNameInfo();
                final CoDeviceHFWInfoBean firmwareInfo = DeviceApi.getFirmwareInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menu = menuList == null ? null : menuList.getLIST();
                        // Missing resolution data becomes an empty list, so resolutions is never
                        // null for describe, open and resolutionRow.
                        resolutions = resolutionList == null || resolutionList.getLIST() == null || resolutionList.getLIST().getItem() == null
                                ? new ArrayList<DeviceResolutionBean.LISTBean.ItemBean>() : resolutionList.getLIST().getItem();
                        // The device is marked as having a single resolution only when exactly one
                        // item came back; an empty list does not count as single.
                        DeviceManager.getDevice().setOnlyResolution(resolutions.size() == 1);
                        deviceName = name == null || name.getLIST() == null ? null : name.getLIST().getDeviceName();
                        firmware = firmwareInfo;
                        show();
                    }
                });
            }
        });
    }

    private void show() {
        // A null menu is taken as a lost connection: the toast shows, and the loop below hides
        // every setting row.
        if (menu == null) {
            Toast.makeText(this, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < SETTINGS.length; i++) {
            // A setting that find does not return hides its row and blanks its value.
            ItemBean item = menu == null ? null : menu.find(SETTINGS[i]);
            findViewById(ROWS[i]).setVisibility(item == null ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(VALUES[i])).setText(item == null ? "" : describe(item));
        }
        findViewById(R.id.ll_deviceset_name).setVisibility(deviceName == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_deviceset_name)).setText(deviceName);
        findViewById(R.id.ll_deviceset_info).setVisibility(firmware == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_deviceset_info)).setText(firmware == null ? "" : firmware.getFirmVersionOut());
    }

    /**
     * The current value as its page labels it; "" for a code the app has no label for.
     */
    private String describe(ItemBean item) {
        // Labels use the value as an index; e.g. a GSENSOR value of 2 picks the medium label, and
        // a code past an array's end throws and falls to the catch.
        int value = item.getValue();
        String minutes = " " + getString(R.string.common_minute_min);
        try {
            switch (item.getCmd()) {
                case REC_TIME:
                    // Record time is the value itself in minutes; e.g. 3 becomes "3" followed by
                    // the minute label.
                    return value + minutes;
                case RESOLUTION:
                    // Finds the resolution whose index equals the value. An unknown value gives
                    // -1, get throws, and the label becomes "".
                    DeviceResolutionBean.LISTBean.ItemBean resolution = resolutions.get(resolutionRow(value));
                    // Over Wi-Fi the resolution's name is shown; otherwise its size and frame
                    // rate, written as size/frameRate followed by fps.
                    return AppApplication.getInstance().getConnectionMode() == ConnectType.WIFI ? resolution.getName()
                            : resolution.getSize() + "/" + resolution.getFrameRate() + "fps";
                case SCREEN_SAVER:
                case AUTO_SHUTDOWN:
                    return value == 0 ? getString(R.string.common_off) : MINUTES[value] + minutes;
                case GSENSOR:
                    return getString(SENSITIVITIES[value]);
                case WATERMARK:
                    return WatermarkAdapter.labels(this, true).get(value);
                case FREQUENCY:
                    return value == 0 ? "50Hz" : "60Hz";
                case FATIGUE_DRIVING:
                    return value == 0 ? getString(R.string.common_off) : HOURS[value] + " " + getString(R.string.device_hours);
                case LANGUAGE:
                    return getString(LANGUAGES[value]);
                case SSID:
                    return item.getText();
                // PASSWORD and any command not listed reach here, so the password row shows no
                // value.
                default:
                    return "";
            }
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so a screen is not opened twice.
        if (ClickFilter.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_deviceset_name) {
            DeviceSetOptionActivity.startDeviceName(this, deviceName, reload);
        } else if (id == R.id.ll_deviceset_info) {
            // The info row is visible only when firmware was read, so firmware is set whenever the
            // row can be tapped.
            DeviceSetOptionActivity.startDashcamInfo(this, firmware.getFirmDeviceNum(), firmware.getFirmVersionOut(), storage());
        } else {
            for (int i = 0; i < ROWS.length; i++) {
                // A setting tapped before the menu loads, or one missing from the menu, opens
                // nothing.
                if (ROWS[i] == id && menu != null && menu.find(SETTINGS[i]) != null) {
                    open(menu.find(SETTINGS[i]));
                }
            }
        }
    }

    /**
     * Opens the setting's screen with the row of its current value.
     */
    private void open(ItemBean item) {
        // A setting without options gives empty codes, so its row is -1.
        List<OptionBean> options = item.getMenuList() == null || item.getMenuList().getOption() == null
                ? new ArrayList<OptionBean>() : item.getMenuList().getOption();
        List<Integer> codes = new ArrayList<>();
        for (OptionBean option : options) {
            codes.add(option.getIndex());
        }
        int value = item.getValue();
        // row is the value's position among the option codes, or -1 when the current value is not
        // one of them; e.g. codes [0, 1, 3] with value 3 give row 2.
        int row = codes.indexOf(value);
        switch (item.getCmd()) {
            case REC_TIME:
                DeviceSetRecTimeActivity.start(this, options, recordTimeRow(options, value), reload);
                break;
            case RESOLUTION:
                DeviceSetResolutionActivity.start(this, resolutions, resolutionRow(value), reload);
                break;
            case SCREEN_SAVER:
                DeviceSetScreenProtectActivity.start(this, codes, row, reload);
                break;
            case GSENSOR:
                DeviceSetSensorActivity.start(this, options, row, reload);
                break;
            case WATERMARK:
                // Tells the watermark screen whether the dashcam offers more than two options.
                DeviceSetWaterMarkActivity.start(this, row, codes.size() > 2, reload);
                break;
            case FREQUENCY:
                DeviceSetOptionActivity.start(this, DeviceSetOptionActivity.FREQUENCY, codes, row, reload);
                break;
            case FATIGUE_DRIVING:
                DeviceSetOptionActivity.start(this, DeviceSetOptionActivity.FATIGUE_DRIVING, codes, row, reload);
                break;
            case AUTO_SHUTDOWN:
                DeviceSetOptionActivity.start(this, DeviceSetOptionActivity.AUTO_SHUTDOWN, codes, row, reload);
                break;
            case LANGUAGE:
                DeviceSetOptionActivity.start(this, DeviceSetOptionActivity.LANGUAGE, codes, row, reload);
                break;
            case SSID:
                DeviceSetWifiNameActivity.start(this, item.getText(), reload);
                break;
            default:
                // The single field needs the current password; without it the two-field form
                // asks for the new one twice.
                if (TextUtils.isEmpty(item.getText())) {
                    // Only the two-field form gets reload; the single field gets passwordChanged,
                    // which closes this screen.
                    DeviceSetWifiPwdConfActivity.start(this, reload);
                } else {
                    DeviceSetWifiPwdActivity.start(this, item.getText(), passwordChanged);
                }
        }
    }

    /**
     * The row RecordTimePage shows value in: it lists only the options whose index is not 0. In
     * POSITION_INDEXED mode the dashcam's value is that row already.
     */
    private static int recordTimeRow(List<OptionBean> options, int value) {
        if (AppApplication.getInstance().getConnectionMode() == ConnectType.POSITION_INDEXED) {
            return value;
        }
        // Example: option indices [0, 1, 2, 3] with value 2. Index 0 adds no row, index 1 moves
        // row to 1, and index 2 matches and returns 1.
        int row = 0;
        for (OptionBean option : options) {
            if (option.getIndex() == value) {
                return row;
            }
            if (option.getIndex() != 0) {
                row++;
            }
        }
        // -1 when no option has the value.
        return -1;
    }

    private int resolutionRow(int value) {
        for (int row = 0; row < resolutions.size(); row++) {
            if (resolutions.get(row).getIndex() == value) {
                return row;
            }
        }
        // -1 when no resolution has that index; describe then falls back to "".
        return -1;
    }

    /**
     * The card's free and total space, e.g. "11.7 GB free of 29.7 GB".
     */
    private String storage() {
        ItemBean total = menu == null ? null : menu.find(CARD_TOTAL);
        ItemBean free = menu == null ? null : menu.find(CARD_FREE);
        if (total == null || free == null) {
            return "";
        }
        // Both values come from the menu in megabytes; e.g. 12000 free becomes "11.7 GB".
        return getString(R.string.device_storage_free, gigabytes(free.getValue()), gigabytes(total.getValue()));
    }

    private static String gigabytes(int megabytes) {
        // Locale.US keeps the decimal point a dot whatever the phone's language; 30400 MB gives
        // "29.7 GB".
        return String.format(Locale.US, "%.1f GB", megabytes / 1024f);
    }
}

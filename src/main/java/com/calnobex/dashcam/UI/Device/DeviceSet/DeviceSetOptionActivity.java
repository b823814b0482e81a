/*
 * Opens one of six setting pages in a single activity. The start methods pack the page number and
 * either the option codes and selected row or the texts into the intent. initView picks that
 * page's layout, and initPresenter builds the matching page and its mvp presenter and hands it the
 * data and the callback. The callback sits in a static field, so open must set it before the
 * activity starts, and a later open replaces it.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnobex.dashcam.UI.Device.DeviceSet.option.AutoShutdownPage;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.DashcamInfoPage;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.DeviceNamePage;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.FatigueDrivingPage;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.FrequencyPage;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.LanguagePage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.AutoShutdownPresenter;
import com.calnobex.dashcam.mvp.device.setting.DeviceNamePresenter;
import com.calnobex.dashcam.mvp.device.setting.FatigueDrivingPresenter;
import com.calnobex.dashcam.mvp.device.setting.FrequencyPresenter;
import com.calnobex.dashcam.mvp.device.setting.LanguagePresenter;
import com.samomo.dashcam.R;

import java.io.Serializable;
import java.util.List;

/**
 * Hosts the setting pages that have no screen of their own, one page per start: the option lists
 * of light frequency, fatigue driving, auto shutdown and language, the dashcam's name, and the
 * read-only dashcam info. As in the other DeviceSet screens, the last start() supplies the callback.
 */
public class DeviceSetOptionActivity extends BaseNormalActivity {
    /**
     * Page numbers double as indices into LAYOUTS, so the two must keep the same order.
     */
    public static final int FREQUENCY = 0;
    public static final int FATIGUE_DRIVING = 1;
    public static final int AUTO_SHUTDOWN = 2;
    public static final int LANGUAGE = 3;
    public static final int DEVICE_NAME = 4;
    public static final int DASHCAM_INFO = 5;
    private static final int[] LAYOUTS = {R.layout.activity_device_set_frequency, R.layout.activity_device_set_fatigue_driving,
            R.layout.activity_device_set_auto_shutdown, R.layout.activity_device_set_language,
            R.layout.activity_device_set_device_name, R.layout.activity_device_set_dashcam_info};

    /**
     * Shared by every instance; each open overwrites it, and the info page sets it to null.
     */
    private static ResultCallback callback;
    private static String extraPage = "extra_page";
    private static String extraDatalist = "extra_datalist";
    private static String extraPosition = "extra_position";
    private static String extraTexts = "extra_texts";

    /**
     * One of the option lists: page is FREQUENCY, FATIGUE_DRIVING, AUTO_SHUTDOWN or LANGUAGE, codes
     * the option codes in the dashcam's order, position the selected row.
     */
    public static void start(Context context, int page, List<Integer> codes, int position, ResultCallback callback) {
        Bundle bundle = new Bundle();
        // Stored as Serializable, so the codes travel in the intent as a list and are read back
        // with getSerializable in initPresenter.
        bundle.putSerializable(extraDatalist, (Serializable) codes);
        bundle.putInt(extraPosition, position);
        open(context, page, bundle, callback);
    }

    public static void startDeviceName(Context context, String name, ResultCallback callback) {
        Bundle bundle = new Bundle();
        // The name travels as a one-element text array and is read back as texts[0].
        bundle.putStringArray(extraTexts, new String[]{name});
        open(context, DEVICE_NAME, bundle, callback);
    }

    public static void startDashcamInfo(Context context, String deviceNumber, String firmware, String storage) {
        Bundle bundle = new Bundle();
        // Order matters: initPresenter reads the device number, firmware and storage as texts[0],
        // texts[1] and texts[2].
        bundle.putStringArray(extraTexts, new String[]{deviceNumber, firmware, storage});
        open(context, DASHCAM_INFO, bundle, null);
    }

    private static void open(Context context, int page, Bundle bundle, ResultCallback callback) {
        // Set before startActivity, so it is in place when initPresenter reads it.
        DeviceSetOptionActivity.callback = callback;
        bundle.putInt(extraPage, page);
        context.startActivity(new Intent(context, DeviceSetOptionActivity.class).putExtras(bundle));
    }

    @Override
    public void initView() {
        // A missing page extra falls back to the frequency layout.
        setContentView(LAYOUTS[getIntent().getIntExtra(extraPage, FREQUENCY)]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initPresenter() {
        Bundle extras = getIntent().getExtras();
        // Each page reads only its own extras: codes and position are null and 0 for the name and
        // info pages, and texts is null for the option lists.
        List<Integer> codes = (List<Integer>) extras.getSerializable(extraDatalist);
        int position = extras.getInt(extraPosition);
        String[] texts = extras.getStringArray(extraTexts);
        switch (extras.getInt(extraPage)) {
            case FREQUENCY:
                // Each page is kept as presenter and wired to its own mvp presenter as binder,
                // then given its data and the callback from the last open.
                presenter = new FrequencyPage(this, this, false);
                binder = new FrequencyPresenter<>((FrequencyPage) presenter);
                ((FrequencyPage) presenter).setOptions(codes, position, callback);
                break;
            case FATIGUE_DRIVING:
                presenter = new FatigueDrivingPage(this, this, false);
                binder = new FatigueDrivingPresenter<>((FatigueDrivingPage) presenter);
                ((FatigueDrivingPage) presenter).setOptions(codes, position, callback);
                break;
            case AUTO_SHUTDOWN:
                presenter = new AutoShutdownPage(this, this, false);
                binder = new AutoShutdownPresenter<>((AutoShutdownPage) presenter);
                ((AutoShutdownPage) presenter).setOptions(codes, position, callback);
                break;
            case LANGUAGE:
                presenter = new LanguagePage(this, this, false);
                binder = new LanguagePresenter<>((LanguagePage) presenter);
                ((LanguagePage) presenter).setOptions(codes, position, callback);
                break;
            case DEVICE_NAME:
                presenter = new DeviceNamePage(this, this, false);
                binder = new DeviceNamePresenter<>((DeviceNamePage) presenter);
                ((DeviceNamePage) presenter).setData(callback, texts[0]);
                break;
            default:
                // The info page gets no binder, and it is given the three texts but no callback.
                presenter = new DashcamInfoPage(this, this, true);
                ((DashcamInfoPage) presenter).setInfo(texts[0], texts[1], texts[2]);
        }
    }
}

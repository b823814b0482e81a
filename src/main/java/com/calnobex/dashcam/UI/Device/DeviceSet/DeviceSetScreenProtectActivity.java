/*
 * Opens a screen that chooses among a list of Integer values and reports the result through a
 * ResultCallback. start() parks the callback in a static field and puts the list and selected
 * index into the intent. initPresenter() creates a ScreenSaverPage, wraps it in a
 * ScreenProtectSetBinder and gives it the list, index and callback through setData.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.ScreenSaverPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.ScreenProtectSetBinder;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.Serializable;
import java.util.List;

public class DeviceSetScreenProtectActivity extends BaseNormalActivity {

    /**
     * Static: holds the callback from the last start() until another call replaces it.
     */
    private static ResultCallback callback;
    private static String extraDatalist = "extra_datalist";
    private static String extraPosition = "extra_position";

    public static void start(Context context, List<Integer> datalist, int position, ResultCallback callback) {
        try {
            DeviceSetScreenProtectActivity.callback = callback;
            Bundle bundle = new Bundle();
            // Integer elements serialize, but the list itself must be a Serializable
            // implementation or this cast throws and the catch only logs it.
            bundle.putSerializable(extraDatalist, (Serializable) datalist);
            bundle.putSerializable(extraPosition, position);
            Intent intent = new Intent(context, DeviceSetScreenProtectActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new ScreenSaverPage(this, this, false);
        binder = new ScreenProtectSetBinder<>((ScreenSaverPage) presenter);
        // Unchecked cast: element types are not verified here, only when the page reads them.
        List<Integer> datalist = (List<Integer>) getIntent().getExtras().getSerializable(extraDatalist);
        int position = getIntent().getExtras().getInt(extraPosition);
        ((ScreenSaverPage)presenter).setData(datalist, position, callback);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_screen_save);
    }

}

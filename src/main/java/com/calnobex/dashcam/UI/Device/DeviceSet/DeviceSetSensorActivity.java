/*
 * Opens a screen for picking one option bean from a list and returns the choice through a
 * ResultCallback. start() stores the callback in a static field and packs the list and selected
 * index into the intent's bundle. initPresenter() builds a GSensorPage, wraps it in a
 * GSensorPresenter, reads both extras back and calls setData with them and the stored callback.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.GSensorPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.GSensorPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.Serializable;
import java.util.List;

public class DeviceSetSensorActivity extends BaseNormalActivity {
    /**
     * Not carried by the intent; any later start() overwrites it before this screen reads it.
     */
    private static ResultCallback callback;
    private static String extraDatalist = "extra_datalist";
    private static String extraPosition = "extra_position";

    public static void start(Context context, List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> datalist, int position, ResultCallback callback) {
        try {
            DeviceSetSensorActivity.callback = callback;
            Bundle bundle = new Bundle();
            // Throws ClassCastException for a non-Serializable list implementation, which the
            // catch logs, leaving no screen started.
            bundle.putSerializable(extraDatalist, (Serializable) datalist);
            bundle.putSerializable(extraPosition, position);
            Intent intent = new Intent(context, DeviceSetSensorActivity.class);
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
        presenter = new GSensorPage(this, this, false);
        binder = new GSensorPresenter<>((GSensorPage) presenter);
        // Reads the same key start() wrote; the unchecked cast trusts that the caller passed
        // option beans.
        List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> datalist = (List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean>) getIntent().getExtras().getSerializable(extraDatalist);
        // Stored as a boxed Integer via putSerializable, which getInt still reads; 0 if absent.
        int position = getIntent().getExtras().getInt(extraPosition);
        ((GSensorPage) presenter).setData(datalist, position, callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_sensor);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

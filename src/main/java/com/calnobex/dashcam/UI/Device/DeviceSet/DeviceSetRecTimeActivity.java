/*
 * Opens a screen for picking one entry from a list of option beans and reports the choice through
 * a ResultCallback. start() puts the caller's callback in a static field, because the callback
 * never goes into the intent, and bundles the list with the selected index. initPresenter() then
 * builds a RecordTimePage, wraps it in a RecTimeSetBinder and passes it the unpacked list, index
 * and stored callback.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.RecordTimePage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.RecTimeSetBinder;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.Serializable;
import java.util.List;

public class DeviceSetRecTimeActivity extends BaseNormalActivity {

    /**
     * Static, so a second start() before this screen reads the field replaces the first caller's
     * callback; initPresenter() sees whichever was stored last.
     */
    private static ResultCallback callback;
    private static String extraDatalist = "extra_datalist";
    private static String extraPosition = "extra_position";

    public static void start(Context context, List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> datalist, int position, ResultCallback callback) {
        try {
            DeviceSetRecTimeActivity.callback = callback;
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException if the list implementation is not Serializable;
            // the catch logs it and the screen never opens.
            bundle.putSerializable(extraDatalist, (Serializable) datalist);
            bundle.putSerializable(extraPosition, position);
            Intent intent = new Intent(context, DeviceSetRecTimeActivity.class);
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
        presenter = new RecordTimePage(this, this, false);
        binder = new RecTimeSetBinder<>((RecordTimePage) presenter);
        List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> datalist =
                (List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean>) getIntent().getExtras().getSerializable(extraDatalist);
        // The index went in through putSerializable as a boxed Integer, which getInt reads back; a
        // missing key gives 0.
        int position = getIntent().getExtras().getInt(extraPosition);
        ((RecordTimePage) presenter).setOptions(datalist, position, callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_rec_time);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

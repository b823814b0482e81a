/*
 * Launches a screen that picks one DeviceResolutionBean item from a list and reports back through
 * a ResultCallback. start() keeps the callback in a static field and bundles the item list with
 * the chosen index. initPresenter() then creates a ResolutionPage, attaches a ResolutionPresenter
 * to it and hands the list, index and stored callback to setData.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.Device.DeviceResolutionBean;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.ResolutionPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.ResolutionPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.Serializable;
import java.util.List;

public class DeviceSetResolutionActivity extends BaseNormalActivity {

    /**
     * Shared by every instance of this screen and overwritten on each start(), so the page
     * receives the most recent caller's callback.
     */
    private static ResultCallback callback;
    private static String extraDatalist = "extra_datalist";
    private static String extraPosition = "extra_position";

    public static void start(Context context, List<DeviceResolutionBean.LISTBean.ItemBean> datalist, int position, ResultCallback callback) {
        try {
            DeviceSetResolutionActivity.callback = callback;
            Bundle bundle = new Bundle();
            // A list type that is not Serializable fails this cast; the exception is only logged
            // by the catch below, and startActivity is never reached.
            bundle.putSerializable(extraDatalist, (Serializable) datalist);
            bundle.putSerializable(extraPosition, position);
            Intent intent = new Intent(context, DeviceSetResolutionActivity.class);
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
        presenter = new ResolutionPage(this, this, false);
        // The binder wraps the page created on the line above, so these two lines must keep this
        // order.
        binder = new ResolutionPresenter<>((ResolutionPage) presenter);
        List<DeviceResolutionBean.LISTBean.ItemBean> datalist =
                (List<DeviceResolutionBean.LISTBean.ItemBean>) getIntent().getExtras().getSerializable(extraDatalist);
        int position = getIntent().getExtras().getInt(extraPosition);
        ((ResolutionPage) presenter).setData(datalist, position, callback);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_resolution);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

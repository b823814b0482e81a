/*
 * Opens a screen configured by an int position and a boolean flag rather than a list, and reports
 * back through a ResultCallback. start() stores the callback statically and writes both values
 * with the typed putInt and putBoolean calls. initPresenter() creates a WatermarkPage, wraps it in
 * a WaterMarkSetBinder and calls setData with the position, speedRow and callback.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.option.WatermarkPage;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WaterMarkSetBinder;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DeviceSetWaterMarkActivity extends BaseNormalActivity {

    /**
     * Static, so only the callback from the latest start() reaches the page.
     */
    private static ResultCallback callback;
    private static String extraWaterPosition = "extra_water_position";
    private static String extraWaterBefore = "extra_water_before";

    public static void start(Context context, int position, boolean speedRow, ResultCallback callback) {
        try {
            DeviceSetWaterMarkActivity.callback = callback;
            Bundle bundle = new Bundle();
            bundle.putInt(extraWaterPosition, position);
			// speedRow is stored under extraWaterBefore, and initPresenter reads that same key
			// back into speedRow, so the two key names must stay matched.
			bundle.putBoolean(extraWaterBefore, speedRow);
            Intent intent = new Intent(context, DeviceSetWaterMarkActivity.class);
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
        presenter = new WatermarkPage(this,this,false);
        binder = new WaterMarkSetBinder<>((WatermarkPage) presenter);
        // Missing keys fall back to 0 here and to false on the next line.
        int position = getIntent().getExtras().getInt(extraWaterPosition);
		boolean speedRow = getIntent().getExtras().getBoolean(extraWaterBefore);
		((WatermarkPage) presenter).setData(position, speedRow, callback);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_device_set_water_mark);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

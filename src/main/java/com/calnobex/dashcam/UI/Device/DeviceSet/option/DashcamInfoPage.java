/*
 * Displays the dashcam's device number, firmware version and storage text on a read-only page.
 * initViews looks up the three text views and setInfo later fills them. setInfo posts the update
 * to the UI thread so it can be called from another thread, and it relies on initViews having run
 * so the views exist.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.MvpBase.UIBase.MvpView;

public class DashcamInfoPage<T extends BasePresenter> extends BaseFragment2<T> implements MvpView {
    private TextView deviceNumberView;
    private TextView firmwareView;
    private TextView storageView;

    public DashcamInfoPage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_dashcam_info));
        deviceNumberView = findContentView(R.id.tv_deviceset_devicenum);
        firmwareView = findContentView(R.id.tv_deviceset_firmversion);
        storageView = findContentView(R.id.tv_deviceset_storage);
    }

    @Override
    public void setupListeners() {

    }

    /**
     * The strings are shown exactly as given, with no formatting; an exception while posting is
     * logged, not thrown.
     */
    public void setInfo(final String deviceNumber, final String firmware, final String storage) {
        try {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceNumberView.setText(deviceNumber);
                    firmwareView.setText(firmware);
                    storageView.setText(storage);
                }
            });
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void close() {
        getHostActivity().finish();
    }

}

/*
 * Shows the recording segment lengths the dashcam offers and saves the chosen one through
 * RecTimeSetBinder. setOptions keeps the raw option beans and builds a minute label for every
 * option whose index is not 0, and bindData builds the adapter from those labels and the starting
 * row. A tap turns the row back into a value for the presenter, either the option's own index or
 * the row itself, depending on the app's connection mode. onSaveResult then highlights the row on
 * the UI thread and, after the success dialog is confirmed, finishes the activity and reports
 * true.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.RecordTimeView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.RecTimeSetBinder;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;
import com.android.commonbase.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecordTimePage<T extends BasePresenter> extends BaseFragment2<T> implements RecordTimeView, OnItemClickListener {
    private RecyclerView recyclerView;
    private List<String> items;
    /**
     * Raw options from the device menu, kept so onItemClick can map a row back to its option
     * index.
     */
    private List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> options;
    private OptionAdapter adapter;

    /**
     * Starting row for the adapter, set in setOptions and read in bindData.
     */
    private int initialPosition;
    private ResultCallback callback;
    /**
     * Row of the last tap, used to move the highlight after a successful save.
     */
    private int selectedIndex;

    public RecordTimePage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void bindData() {
        // Uses items and initialPosition from setOptions, so that call has to come first.
        adapter = new OptionAdapter(getContext(), items, initialPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_rec_time));
        recyclerView = findView(R.id.rv_deviceset_rectime);
    }

    @Override
    public void setupListeners() {

    }

    public void setOptions(List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> options, int initSelectionIdx, ResultCallback callback) {
        this.options = options;
        this.callback = callback;
        List<String> items = new ArrayList<>();
        // Options with index 0 get no row; for option indexes [0, 1, 3, 5] the rows are 1, 3 and 5
        // minutes.
        for (int i = 0; i < this.options.size(); i++) {
            int index = this.options.get(i).getIndex();
            if (index != 0) {
                items.add(index + " " + getContext().getResources().getString(R.string.common_minute_min));
            }
        }
        this.items = items;
        this.initialPosition = initSelectionIdx;
        refreshData();
    }

    @Override
    public void close() {
        getHostActivity().finish();
    }

    @Override
    public void onSaveResult(final boolean result) {
        try {
            // Handled on the UI thread because the loading view, adapter and dialogs are updated
            // here.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (result) {
                        adapter.setSelected(selectedIndex);
                        adapter.refresh();
                        showSuccessDialog("").setCallback(new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                getHostActivity().finish();
                                callback.onResult(true);
                            }
                        }).show();
                    } else {
                        showFailDialog("").setCallback(null).show();
                    }
                }
            });

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            selectedIndex = position;
            // The first option is not listed, so the list position is shifted by one
            int index = options.get(position + 1).getIndex();
            // In POSITION_INDEXED mode the row itself is sent; with options [0, 1, 3, 5], tapping
            // the 3-minute row sends 3 otherwise and 1 in this mode.
            if (AppApplication.getInstance().getConnectionMode() == ConnectType.POSITION_INDEXED) {
                index = position;
            }
            ((RecTimeSetBinder)presenter).saveRecordTime(index);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {

    }
}

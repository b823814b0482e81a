/*
 * Lets the user pick a watermark setting and sends the pick to WaterMarkSetBinder. setData stores
 * its values and calls refreshContent. onCreateContent hands them to the adapter, using the
 * recyclerView found in initViews. A tap records clickedIndex. onSaveResult moves the adapter
 * selection there and closes the page on success, or shows a fail dialog.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.widget.dialog.callback.DialogCallback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.common.adapter.WatermarkAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.WaterMarkSetBinder;
import com.calnobex.dashcam.UI.Device.view.WatermarkView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

/**
 * Watermark setting page. Its rows come from WatermarkAdapter, built from the mode and speedRow
 * flag given to setData.
 */
public class WatermarkPage<T extends BasePresenter> extends BaseFragment2<T> implements WatermarkView, OnItemClickListener {

    private RecyclerView recyclerView;
    private WatermarkAdapter adapter;
    /**
     * Only passed to WatermarkAdapter; nothing else on this page reads it.
     */
    private int mode;
    /**
     * Read both by the adapter and by every save request from onItemClick.
     */
    private boolean speedRow;
    private ResultCallback resultCallback;
    private int clickedIndex;


    public WatermarkPage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    @Override
    public void onCreateContent() {
        // mode and speedRow are read here, so setData must run first for the adapter to get them.
        adapter = new WatermarkAdapter(getContext(), mode, speedRow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_watermark));
        recyclerView = findView(R.id.rv_deviceset_watermark);
    }

    @Override
    public void bindListeners() {

    }

    public void setData(int mode, boolean speedRow, ResultCallback resultCallback) {
        this.mode = mode;
        this.speedRow = speedRow;
        this.resultCallback = resultCallback;
        refreshContent();
    }

    @Override
    public void onSaveResult(final boolean result) {
        try {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (result) {
                        adapter.setSelectedPosition(clickedIndex);
                        adapter.notifyDataSetChanged();
                        showSuccessDialog("")
                                .setOnDismissCallback(new DialogCallback() {
                                    @Override
                                    public void onDismiss() {
                                        getHostActivity().finish();
                                        // resultCallback from setData is called without a null
                                        // check.
                                        resultCallback.onResult(true);
                                    }
                                })
                                .show();
                    } else {
                        showFailDialog("")
                                .setOnDismissCallback(null)
                                .show();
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
            // The row position is sent as the watermark value, together with the speedRow flag from
            // setData. Nothing on this page changes that flag.
            clickedIndex = position;
            ((WaterMarkSetBinder) presenter).setWatermark(position, speedRow);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onBack() {
        // Closes the host activity without calling resultCallback.
        getHostActivity().finish();
    }

    @Override
    public void onClick(View view) {

    }
}

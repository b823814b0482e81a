/*
 * Lists the recording resolutions and sends the tapped one to the presenter. It follows the same
 * setData, onCreateContent and onSaveResult flow as the other option pages. Labels depend on the
 * connection mode, rows keep the order of the given items, and selectedIndex is used as a row
 * position directly. A tap on a new row records it in clickedIndex. It then either saves through
 * ResolutionPresenter or, when the device reports a single resolution, reports success at once.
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
import com.calnobex.dashcam.Bean.Device.DeviceResolutionBean;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.constant.ConnectType;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.ResolutionPresenter;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.ResolutionView;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.device.connection.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class ResolutionPage<T extends BasePresenter> extends BaseFragment2<T> implements ResolutionView, OnItemClickListener {

    private RecyclerView recyclerView;
    private List<String> itemNames;
    private List<DeviceResolutionBean.LISTBean.ItemBean> items;
    private OptionAdapter adapter;
    private int selectedIndex;
    private ResultCallback resultCallback;
    private int clickedIndex;


    public ResolutionPage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    /**
     * Needs itemNames and selectedIndex from setData and recyclerView from initViews before it
     * runs.
     */
    @Override
    public void onCreateContent() {
        adapter = new OptionAdapter(getContext(), itemNames, selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_resolution));
        recyclerView = findView(R.id.rv_deviceset_resolution);
    }

    @Override
    public void bindListeners() {

    }

    public void setData(List<DeviceResolutionBean.LISTBean.ItemBean> items,int selectedIndex,ResultCallback resultCallback){
        this.items=items;
        this.resultCallback = resultCallback;
        List<String> paramNames = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Over WiFi each row shows the item's name. Otherwise the row joins size and frame
            // rate, so size 1920x1080 at 30 reads 1920x1080/30fps.
            if (AppApplication.getInstance().getConnectionMode() == ConnectType.WIFI) {
                paramNames.add(items.get(i).getName());
            } else {
                String size = items.get(i).getSize();
                String frame=""+items.get(i).getFrameRate();
                String name=size+"/"+frame+"fps";
                paramNames.add(name);
            }

        }
        this.itemNames = paramNames;
        // Used as a row position as given, since rows match items one to one.
        this.selectedIndex = selectedIndex;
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
            // A tap on the row that was selected when setData ran does nothing.
            if (position == selectedIndex) return;
            clickedIndex = position;
            // The presenter receives the item's index, not the row position.
            int index = items.get(position).getIndex();
            // When the device reports only one resolution and exactly one item is listed, nothing
            // is sent. onSaveResult(true) runs straight away, and its success dialog closes the
            // page.
            if(DeviceManager.getDevice().isOnlyResolution() && items.size()==1){
                onSaveResult(true);
            }else {
                ((ResolutionPresenter) presenter).setResolution(index);
            }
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

/*
 * Shows the G-sensor sensitivity choices as a single-selection list and sends the tapped choice to
 * the presenter. setData turns the option beans into labels, listing the last option first, and
 * converts the selected option index into a row position. onCreateContent then builds the adapter
 * from those fields, using the RecyclerView found in initViews. A tap stores the row in
 * clickedIndex and asks GSensorPresenter to set that option's own index. onSaveResult later moves
 * the adapter selection to that row and closes the page on success.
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
import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.GSensorPresenter;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.GSensorView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GSensorPage<T extends BasePresenter> extends BaseFragment2<T> implements GSensorView, OnItemClickListener {


    private RecyclerView recyclerView;
    private List<String> itemNames;
    private List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> options;
    private OptionAdapter adapter;
    private int selectedIndex;
    private ResultCallback resultCallback;
    /**
     * Holds both directions at once: n-1-i is its own inverse, so the same map turns an option
     * index into a row and a row into an option index.
     */
    private Map<Integer, Integer> indexMap;
    private int clickedIndex;

    public GSensorPage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    /**
     * Reads itemNames and selectedIndex from setData and recyclerView from initViews, so both must
     * have run first or the adapter gets nulls.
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
        titleBar.setTitle(getContext().getResources().getString(R.string.device_gsenor_sensibility));
        recyclerView = findView(R.id.rv_deviceset_sensor);
    }

    @Override
    public void bindListeners() {

    }

    public void setData(List<DeviceMenuListBean.LISTBean.ItemBean.MenuListBean.OptionBean> items, int selectedIndex, ResultCallback resultCallback) {
        indexMap = new HashMap<>();
        this.options = items;
        this.resultCallback = resultCallback;
        List<String> paramNames = new ArrayList<>();
        // Options are listed in reverse order; indexMap maps a list position back to its option.
        for (int i = options.size() - 1; i >= 0; i--) {
            int index = options.get(i).getIndex();
            String name = "";
            // Indexes 0 to 3 each pick a sensitivity label. Any other index still takes a row, but
            // with an empty label.
            if (index == 0) {
                name = getContext().getResources().getString(R.string.device_gsenor_never);
            } else if (index == 1) {
                name = getContext().getResources().getString(R.string.device_gsenor_low);
            } else if (index == 2) {
                name = getContext().getResources().getString(R.string.device_gsenor_medium);
            } else if (index == 3) {
                name = getContext().getResources().getString(R.string.device_gsenor_high);
            }
            paramNames.add(name);
            // With 4 options, option 0 is stored under key 0 with value 3, and option 3 under key
            // 3 with value 0. onItemClick looks up by row and still gets the right option.
            indexMap.put(i,options.size()-1-i);
        }
        this.itemNames = paramNames;
        // Turns the option index into a row position: with 4 options, selectedIndex 1 becomes row
        // 2.
        this.selectedIndex = paramNames.size()-1-selectedIndex;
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
                                        // resultCallback is called without a null check, so
                                        // setData must have supplied one.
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
            // Kept so onSaveResult knows which row to select once the result arrives.
            clickedIndex = position;
            // The presenter gets the option's own index, not the row: with 4 options, row 0 sends
            // the index of option 3.
            int index = options.get(indexMap.get(position)).getIndex();
            ((GSensorPresenter) presenter).setSensitivity(index);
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

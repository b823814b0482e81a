/*
 * Lets the user pick the camera's light frequency, 50Hz or 60Hz, from a single-select list and
 * saves it through FrequencyPresenter. setOptions maps option codes to labels and stores the
 * starting row and a result callback, and bindData builds the adapter from them. A tap records the
 * row and asks for the save. onSaveResult handles the reply on the UI thread: on success it
 * highlights the row and shows a dialog whose confirmation finishes the activity and reports true;
 * on failure only a fail dialog appears.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.FrequencyView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.FrequencyPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;
import com.android.commonbase.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FrequencyPage<T extends BasePresenter> extends BaseFragment2<T> implements FrequencyView, OnItemClickListener {
    private RecyclerView recyclerView;
    private List<String> items;
    private OptionAdapter adapter;

    /**
     * Option codes matched in setOptions: 0 shows as 50Hz and 1 as 60Hz.
     */
    public static int HZ_50 = 0;
    public static int HZ_60 = 1;

    private int initialPosition;
    private ResultCallback callback;
    /**
     * Row of the last tap, set before the save request so the highlight can follow it on success.
     */
    private int selectedPosition;

    public FrequencyPage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void bindData() {
        // Needs items and initialPosition from setOptions, so that call has to come first.
        adapter = new OptionAdapter(getContext(), items, initialPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_light_frequency));
        recyclerView = findView(R.id.rv_deviceset_frequency);
    }

    @Override
    public void setupListeners() {

    }

    public void setOptions(List<Integer> indexList, int initSelectionIdx, ResultCallback callback) {
        this.callback = callback;
        List<String> items = new ArrayList<>();
        // The labels are fixed text rather than resources, and any code other than 0 or 1 adds no
        // row.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) == HZ_50) {
                items.add("50Hz");
            } else if (indexList.get(i) == HZ_60) {
                items.add("60Hz");
            }
        }
        this.items = items;
        this.initialPosition = initSelectionIdx;
        refreshData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void close() {
        getHostActivity().finish();
    }

    @Override
    public void onSaveResult(final boolean result) {
        try {
            // The reply is handled on the UI thread, where the loading view, adapter and dialogs
            // can be updated.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (result) {
                        adapter.setSelected(selectedPosition);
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
            // Sends the tapped row, which equals the code only while the codes arrive as 0 then 1.
            selectedPosition = position;
            ((FrequencyPresenter)presenter).saveSelection(position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

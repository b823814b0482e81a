/*
 * Offers the fatigue-driving reminder intervals as a single-select list and saves the chosen one
 * through FatigueDrivingPresenter. setOptions turns the device's option codes into hour labels and
 * stores the starting row and a result callback, and bindData builds the adapter from them. A tap
 * stores its row and requests the save. onSaveResult, run on the UI thread, highlights that row
 * and shows a success dialog whose confirmation finishes the activity and reports true; on failure
 * only a fail dialog appears.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.FatigueDrivingView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.FatigueDrivingPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;
import com.android.commonbase.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FatigueDrivingPage<T extends BasePresenter> extends BaseFragment2<T> implements FatigueDrivingView, OnItemClickListener {
    private RecyclerView recyclerView;
    private List<String> items;
    private OptionAdapter adapter;

    /**
     * Codes looked for in setOptions; code 3 is labelled 4 hours, not 3.
     */
    public static int OFF = 0;
    public static int HOURS_1 = 1;
    public static int HOURS_2 = 2;
    public static int HOURS_4 = 3;

    /**
     * Starting row for the adapter, set in setOptions and read in bindData.
     */
    private int initialPosition;
    private ResultCallback callback;
    /**
     * Row of the last tap, kept so the highlight can move to it after a successful save.
     */
    private int selectedPosition;

    public FatigueDrivingPage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void bindData() {
        // Depends on items and initialPosition from setOptions, so setOptions has to run first.
        adapter = new OptionAdapter(getContext(), items, initialPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_fatigue_driving));
        recyclerView = findView(R.id.rv_deviceset_waring);
        TextView rules = findView(R.id.tv_rules);
        rules.setVisibility(View.VISIBLE);
        rules.setText(R.string.device_fatigue_driving_tips);
    }

    @Override
    public void setupListeners() {

    }

    public void setOptions(List<Integer> indexList, int initSelectionIdx, ResultCallback callback) {
        this.callback = callback;
        List<String> items = new ArrayList<>();
        // Labels follow indexList order and unknown codes are dropped: [0, 1, 3] gives Off, 1
        // hours label, 4 hours label, while [0, 7, 2] gives just Off and the 2 hours label.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) == OFF) {
                items.add(getContext().getResources().getString(R.string.common_off));
            } else if (indexList.get(i) == HOURS_1) {
                items.add("1 " + getContext().getResources().getString(R.string.device_hours));
            } else if (indexList.get(i) == HOURS_2) {
                items.add("2 " + getContext().getResources().getString(R.string.device_hours));
            } else if (indexList.get(i) == HOURS_4) {
                items.add("4 " + getContext().getResources().getString(R.string.device_hours));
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
            // Posted to the UI thread because the loading view, adapter and dialogs are touched
            // here.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (result) {
                        adapter.setSelected(selectedPosition);
                        adapter.refresh();
                        // true is reported only after the user confirms, right after the activity
                        // is asked to finish.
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
            // The list row is what the presenter is given, not the code it came from.
            selectedPosition = position;
            ((FatigueDrivingPresenter)presenter).saveSelection(position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {

    }
}

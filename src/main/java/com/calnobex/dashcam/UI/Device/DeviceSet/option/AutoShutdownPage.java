/*
 * Shows the dashcam's auto-shutdown choices as a single-select list and sends a tap to the
 * presenter to be saved. A caller first passes option codes, the current selection and a result
 * callback to setOptions, which turns the codes into labels. bindData then builds the adapter from
 * those labels and that starting position. A tap records the list position and asks
 * AutoShutdownPresenter to save it. The answer comes back through onSaveResult, which moves the
 * highlight on success and, once the success dialog is confirmed, finishes the host activity and
 * reports true to the callback.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.AutoShutdownView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.AutoShutdownPresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;
import com.android.commonbase.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AutoShutdownPage<T extends BasePresenter> extends BaseFragment2<T> implements AutoShutdownView, OnItemClickListener {
    private RecyclerView recyclerView;
    private List<String> items;
    private OptionAdapter adapter;

    /**
     * Option codes that setOptions looks for in the list it is given, each matched there to a
     * label.
     */
    public static int OFF = 0;
    public static int MINUTE_1 = 1;
    public static int MINUTE_3 = 2;
    public static int MINUTE_5 = 3;

    /**
     * Row highlighted when the adapter is built; only setOptions sets it and only bindData reads
     * it.
     */
    private int initialPosition;
    private ResultCallback callback;
    /**
     * List position of the last tap, stored before the save request so onSaveResult can highlight
     * the same row once the device accepts it.
     */
    private int selectedPosition;

    public AutoShutdownPage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void bindData() {
        // Reads items and initialPosition, which only setOptions sets, so setOptions has to run
        // before this.
        adapter = new OptionAdapter(getContext(), items, initialPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_auto_shutdown));
        recyclerView = findView(R.id.rv_deviceset_equitment);
        TextView rules = findView(R.id.tv_rules);
        rules.setVisibility(View.VISIBLE);
        rules.setText(R.string.device_auto_shutdown_tips);
    }

    @Override
    public void setupListeners() {

    }

    /**
     * A code outside the four constants adds no label, so list positions can differ from indexList
     * positions: for [0, 9, 3] the list is Off and 5 min, and 5 min sits at position 1.
     */
    public void setOptions(List<Integer> indexList, int initSelectionIdx, ResultCallback callback) {
        this.callback = callback;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) == OFF) {
                items.add(getContext().getResources().getString(R.string.common_off));
            } else if (indexList.get(i) == MINUTE_1) {
                items.add("1 " + getContext().getResources().getString(R.string.common_minute_min));
            } else if (indexList.get(i) == MINUTE_3) {
                items.add("3 " + getContext().getResources().getString(R.string.common_minute_min));
            } else if (indexList.get(i) == MINUTE_5) {
                items.add("5 " + getContext().getResources().getString(R.string.common_minute_min));
            }
        }
        this.items = items;
        this.initialPosition = initSelectionIdx;
        refreshData();
    }

    @Override
    public void onSaveResult(final boolean result) {
        try {
            // Views and dialogs must be touched on the UI thread, so the result is handled there
            // whichever thread reports it.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (result) {
                        adapter.setSelected(selectedPosition);
                        adapter.refresh();
                        // The activity is finished and true is reported only after the user
                        // confirms; a failed save shows a dialog and leaves the page open for
                        // another choice.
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
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The presenter receives the list position, not the option code; in the [0, 9, 3] list
            // above, tapping 5 min sends 1 while its code is 3.
            selectedPosition = position;
            ((AutoShutdownPresenter)presenter).saveSelection(position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void close() {
        getHostActivity().finish();
    }
}

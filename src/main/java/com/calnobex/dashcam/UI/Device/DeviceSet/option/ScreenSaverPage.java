/*
 * Lists screen saver timeouts as a single-selection list and sends the tapped row to the
 * presenter. setData maps each code in the item list to a label: 0 for off, and 1, 2 and 3 for
 * one, three and five minutes. onCreateContent builds the adapter from those labels, using the
 * views found in initViews. onSaveResult applies or rejects the choice when the answer comes back.
 * The static constants hold the codes that setData compares against.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.core.widget.dialog.callback.DialogCallback;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.presenter.device.setting.ScreenProtectSetBinder;
import com.calnobex.dashcam.UI.Device.DeviceSet.view.ScreenSaverView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class ScreenSaverPage<T extends BasePresenter> extends BaseFragment2<T> implements ScreenSaverView, OnItemClickListener {

    /**
     * Codes recognised by setData; an item with any other code gets no row.
     */
    public static int ONE_MINUTE = 1;
    public static int THREE_MINUTES = 2;
    public static int FIVE_MINUTES = 3;
    public static int OFF_VALUE = 0;
    private RecyclerView recyclerView;
    private List<String> itemNames;
    private OptionAdapter adapter;
    private int selectedIndex;
    private ResultCallback resultCallback;
    private int clickedIndex;


    public ScreenSaverPage(Activity activity, Context context, boolean isMainUI) {
        super(activity, context, isMainUI);
    }

    @Override
    public void onCreateContent() {
        // Needs itemNames and selectedIndex from setData and recyclerView from initViews before it
        // runs.
        adapter = new OptionAdapter(getContext(), itemNames, selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_screen_saver));
        recyclerView = findView(R.id.rv_deviceset_screensave);

        // This page also shows a tips text, made visible here before its text is set.
        TextView rules = findView(R.id.tv_rules);
        rules.setVisibility(View.VISIBLE);
        rules.setText(R.string.device_screen_saver_tips);
    }

    @Override
    public void bindListeners() {

    }

    public void setData(List<Integer> items, final int selectedIndex, ResultCallback callback) {
        this.resultCallback = callback;
        List<String> itemName = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Comparing each Integer with an int unboxes it, so a null item throws here. Only
            // codes 0 to 3 add a row, so unknown codes drop out and later rows move up.
            if (items.get(i) == OFF_VALUE) {
                itemName.add(getContext().getResources().getString(R.string.common_off));
            } else if (items.get(i) == ONE_MINUTE) {
                itemName.add("1 " + getContext().getResources().getString(R.string.common_minute_min));
            } else if (items.get(i) == THREE_MINUTES) {
                itemName.add("3 " + getContext().getResources().getString(R.string.common_minute_min));
            } else if (items.get(i) == FIVE_MINUTES) {
                itemName.add("5 " + getContext().getResources().getString(R.string.common_minute_min));
            }

        }
        itemNames = itemName;
        // Used as a row position as given; it lines up with items only when every code was
        // recognised.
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
            // The row position itself is sent as the setting. It equals the code from items when
            // the list is 0, 1, 2, 3 in order, so row 2 then sends 2 for three minutes.
            clickedIndex = position;
            ((ScreenProtectSetBinder) presenter).setScreenSaver(position);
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

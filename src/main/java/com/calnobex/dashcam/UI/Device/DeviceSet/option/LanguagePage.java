/*
 * Lists the languages the dashcam offers as a single-select list and saves the chosen one through
 * LanguagePresenter. setOptions turns language codes into localized names and stores the starting
 * row and a result callback, and bindData builds the adapter from those. A tap records the row and
 * requests the save. onSaveResult, run on the UI thread, highlights the row on success and shows a
 * dialog whose confirmation finishes the activity and reports true; on failure a fail dialog is
 * shown and the page stays open.
 */
package com.calnobex.dashcam.UI.Device.DeviceSet.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.LanguageView;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.adapter.OptionAdapter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.device.setting.LanguagePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.common.ui.dialog.callback.DialogCallback;
import com.android.commonbase.core.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LanguagePage<T extends BasePresenter> extends BaseFragment2<T> implements LanguageView, OnItemClickListener {
    private RecyclerView recyclerView;
    private List<String> items;
    private OptionAdapter adapter;

    /**
     * Language codes as setOptions reads them: English 0, German 1, Japanese 2, Spanish 3, French
     * 4, Italian 5.
     */
    public static int ENGLISH = 0;
    public static int GERMAN = 1;
    public static int JAPANESE = 2;
    public static int SPANISH = 3;
    public static int ITALIAN = 5;
    public static int FRENCH = 4;

    /**
     * Row highlighted when the adapter is built; set only in setOptions.
     */
    private int initialPosition;
    private ResultCallback callback;
    /**
     * Row of the last tap, kept so onSaveResult can highlight it after the device accepts it.
     */
    private int selectedPosition;

    public LanguagePage(Activity activity, Context context, boolean isTouch) {
        super(activity, context, isTouch);
    }

    @Override
    public void bindData() {
        // Reads items and initialPosition, which only setOptions sets, so it must have run before
        // this.
        adapter = new OptionAdapter(getContext(), items, initialPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getResources().getString(R.string.device_equipment_language));
        recyclerView = findView(R.id.rv_deviceset_eqla);
    }

    @Override
    public void setupListeners() {

    }

    public void setOptions(List<Integer> indexList, int initSelectionIdx, ResultCallback callback) {
        this.callback = callback;
        List<String> items = new ArrayList<>();
        // Rows follow indexList order, not the order of these checks: [0, 4, 5] gives English,
        // French, Italiano. Unknown codes add no row, so later rows move up one.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i) == ENGLISH) {
                items.add(getContext().getResources().getString(R.string.device_lan_english));
            } else if (indexList.get(i) == FRENCH) {
                items.add(getContext().getResources().getString(R.string.device_lan_french));
            } else if (indexList.get(i) == SPANISH) {
                items.add(getContext().getResources().getString(R.string.device_lan_espanol));
            } else if (indexList.get(i) == GERMAN) {
                items.add(getContext().getResources().getString(R.string.device_lan_deutsch));
            } else if (indexList.get(i) == ITALIAN) {
                items.add(getContext().getResources().getString(R.string.device_lan_italiano));
            } else if (indexList.get(i) == JAPANESE) {
                items.add(getContext().getResources().getString(R.string.device_lan_japan));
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
            // Moved to the UI thread because the loading view, the adapter and the dialogs are
            // updated here.
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (result) {
                        adapter.setSelected(selectedPosition);
                        adapter.refresh();
                        // The activity finishes and true is reported only once the user confirms
                        // the success dialog.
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
            // The presenter gets the list row; with [0, 4, 5] a tap on French sends 1, not its
            // code 4.
            selectedPosition = position;
            ((LanguagePresenter)presenter).saveSelection(position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}

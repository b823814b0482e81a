/*
 * Lists the user's saved devices that can still have their warranty extended and lets the user
 * pick one to continue with. loadDevices reads the saved device list and drops each device whose
 * MAC appears in the comma-separated EXTENSION_MACS preference, which the form page writes after a
 * successful extension. It then moves the connected device to the top and preselects the first
 * entry. Row taps change the selection and the highlighted row. The continue button opens the
 * extension info screen for the selected device and finishes the host activity when that screen
 * reports back.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.ExtensionInfoActivity;
import com.calnobex.dashcam.UI.MyCenter.adapter.DeviceListAdapter;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.android.commonbase.core.listener.OnItemClickListener;
import com.android.commonbase.tools.prefs.PreferenceUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ExtensionDeviceFragment<T extends BasePresenter> extends BaseFragment2<T> implements OnItemClickListener {
    private DeviceListAdapter deviceAdapter;
    /**
     * After loading, this defaults to the first listed device and row taps change it. It stays
     * null when nothing is listed, and then continue does nothing.
     */
    private DeviceInfoBean selectedDevice;
    private RecyclerView deviceRecycler;
    private View extensionLayout, noDeviceView, continueButton;
    /**
     * Holds the row view currently shown as selected, so the next tap can clear its state.
     */
    private View lastSelectedView;
    private List<DeviceInfoBean> deviceList;
    private Context context;

    public ExtensionDeviceFragment(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
        this.context = context;
    }

    @Override
    public void initTitleBar() {
        TitleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        TitleBar.setTitle(getContext().getResources().getString(R.string.extension_title));
        TitleBar.setRightIcon(getContext().getResources().getDrawable(R.drawable.ic_title_cancle));
        TitleBar.setRightListener(this);
        // loadDevices uses deviceRecycler and the empty-state views, so bindViews must already
        // have run; otherwise the exception is caught and logged inside loadDevices.
        loadDevices();
    }

    @Override
    public void bindViews() {
        extensionLayout = findViewById(R.id.ll_extension);
        deviceRecycler = findViewById(R.id.rv_devices);
        noDeviceView = findViewById(R.id.tv_no_device);
        continueButton = findViewById(R.id.btn_continue);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindListeners() {
        continueButton.setOnClickListener(this);
    }

    private void loadDevices() {
        try {
            if (deviceAdapter == null) {
                deviceAdapter = new DeviceListAdapter(getContext(), getActivity(), deviceRecycler);
            }
            deviceRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            deviceRecycler.setAdapter(deviceAdapter);
            deviceAdapter.setOnItemClickListener(this);

            deviceList = AppDataManager.getInstance(getContext()).getDevieInfoList();
            // Devices whose warranty has already been extended
            List<String> extendedMacs = Arrays.asList(PreferenceUtils.getInstance(context).getString(" EXTENSION_MACS").split(","));
            String currentMac = AppApplication.getInstance().getPreferences().getString("device_mac");

            Iterator<DeviceInfoBean> extendedIterator = deviceList.iterator();
            while (extendedIterator.hasNext()) {
                DeviceInfoBean deviceInfoBean = extendedIterator.next();
                // Each device MAC is matched exactly against the split entries: with a stored
                // value of "m1,m2", devices m1 and m2 are removed and any others remain.
                if (extendedMacs.contains(deviceInfoBean.getMac())) {
                    extendedIterator.remove();
                }
            }

            // Move the currently connected device to the top
            Iterator<DeviceInfoBean> iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                DeviceInfoBean deviceInfoBean = iterator.next();
                if (TextUtils.equals(deviceInfoBean.getMac(), currentMac)) {
                    iterator.remove();
                    // For the list [A, B, C] with C connected, the list becomes [C, A, B].
                    deviceList.add(0, deviceInfoBean);
                    // The loop must end right after the insert: the list was changed outside the
                    // iterator, so another next() would throw ConcurrentModificationException.
                    break;
                }
            }

            // An empty result shows the no-device message instead of the list and leaves
            // selectedDevice unchanged.
            if (deviceList != null && deviceList.size() > 0) {
                noDeviceView.setVisibility(View.GONE);
                extensionLayout.setVisibility(View.VISIBLE);
                selectedDevice = deviceList.get(0);
            } else {
                noDeviceView.setVisibility(View.VISIBLE);
                extensionLayout.setVisibility(View.GONE);
            }
            deviceAdapter.setDevices(deviceList);
            deviceAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the row that is already selected does nothing; otherwise the old row is
        // unhighlighted before the new one is marked.
        if (lastSelectedView == view) return;
        if (lastSelectedView != null) {
            lastSelectedView.setSelected(false);
        }
        view.setSelected(true);
        // position indexes the same filtered and reordered list that was handed to the adapter.
        selectedDevice = deviceList.get(position);
        lastSelectedView = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                if (selectedDevice == null) return;

                // Once the info screen returns a result, the callback closes the whole hosting
                // activity, not just this page.
                ExtensionInfoActivity.start(getActivity(), selectedDevice, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        getActivity().finish();
                    }
                });

                break;
            case R.id.ll_title_right:
                finishPage();
                break;
        }
    }
}

/*
 * Lists the known dashcams and opens the management screen for the one tapped. Every resume asks
 * the presenter to refresh, and the presenter is expected to answer through showDevices.
 * showDevices stores the list that both the adapter and the click handler read by position. When
 * the management screen reports back, the list is refreshed again.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.UI.MyCenter.MyDeviceManagementActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.common.callback.ObjectCallback;
import com.calnobex.dashcam.model.device.DeviceModelTable;
import com.samomo.dashcam.R;

import java.util.List;

/**
 * My devices: every dashcam the app has met, each opening its management screen. The holder
 * fills the list each time the screen resumes, so a dashcam removed meanwhile is gone.
 */
public class MyDevicePresenter<T extends BasePresenter> extends BaseFragment2<T> implements AdapterView.OnItemClickListener {
    // No initialisers: with initNow true the hooks set these inside super().
    private ListView deviceList;
    /**
     * Shown only while the device list is empty. The ListView keeps its place and simply has no
     * rows.
     */
    private TextView emptyView;
    /**
     * Set only by showDevices; onItemClick and DeviceAdapter read it, so showDevices must run
     * before either is used.
     */
    private List<DeviceInfoBean> devices;

    public MyDevicePresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getContext().getString(R.string.device_my_devices));
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        deviceList = findView(R.id.lv_mydevice);
        emptyView = findView(R.id.tv_mydevice_empty);
        deviceList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // The presenter may still be unset when the page first resumes, so the refresh is skipped
        // then.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * devices must not be null, because isEmpty and the adapter both read it directly.
     */
    public void showDevices(List<DeviceInfoBean> devices) {
        this.devices = devices;
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter on each call, rather than a change notice, makes the ListView rebuild all
        // rows from the list just stored.
        deviceList.setAdapter(new DeviceAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's position indexes devices, so this list must be the one the adapter
        // showed. Its MAC identifies the dashcam for the management screen.
        MyDeviceManagementActivity.start(getActivity(), devices.get(position).getMac(), true, new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                // The result is ignored; any answer from the management screen triggers a fresh
                // list.
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });
    }

    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the beans carry no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is written again, so no stale text
            // survives.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_my_device, parent, false);
            DeviceInfoBean device = devices.get(position);
            // Falls back to the default device name when the settings bean is missing or its name
            // is null or empty.
            String name = device.getDeviceSetInfoBean() != null ? device.getDeviceSetInfoBean().getDeviceName() : null;
            // The firmware's device number picks the picture and may be null when no firmware info
            // is stored.
            String model = device.getFWInfoBean() != null ? device.getFWInfoBean().getFirmDeviceNum() : null;
            ((TextView) view.findViewById(R.id.tv_mydevice_name)).setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.device_default_name) : name);
            ((TextView) view.findViewById(R.id.tv_mydevice_model)).setText(device.getMac());
            ((ImageView) view.findViewById(R.id.iv_mydevice_image)).setImageResource(DeviceModelTable.getInstance().getDeviceImage(model));
            return view;
        }
    }
}

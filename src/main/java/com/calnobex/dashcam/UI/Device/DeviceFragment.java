/*
 * Hosts the device tab. initPresenter creates a DeviceImpl as the fragment's device view, wraps it
 * in a DeviceFragmentBinder, initialises device data and then loads the binder, and wires the
 * product picture and name to open DeviceChooseActivity. Results are told apart by result code
 * alone: 1001 carries a chosen ProductBean that becomes the current product, and 1002 makes
 * DeviceImpl enter the device. Any exception while handling a result, such as a null data intent
 * on 1001, is logged and swallowed.
 */
package com.calnobex.dashcam.UI.Device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.UI.Device.Impl.DeviceImpl;
import com.calnobex.dashcam.Utils.Base.BaseFragment;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.mvp.binder.DeviceFragmentBinder;

public class DeviceFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // requestCode is ignored, so a 1002 result from any screen launched by this fragment
            // also enters the device.
            if (resultCode == 1001) {
                ProductBean productBean = (ProductBean) data.getSerializableExtra("extra_devicedata_key");
                // A 1001 result without the product extra leaves the current product unchanged.
                if (productBean != null) {
                    ((DeviceImpl) deviceView).setCurrentProduct(productBean);
                }
            } else if (resultCode == 1002) {
                ((DeviceImpl) this.deviceView).enterDevice();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initPresenter() {

        DeviceImpl deviceImpl = new DeviceImpl(getHostActivity(), getHostView(), false);
        deviceView = deviceImpl;
        binder = new DeviceFragmentBinder(deviceImpl);

        // Device data is initialised before the binder loads.
        deviceImpl.initDeviceData();
        ((DeviceFragmentBinder) binder).load();

        // The product picture and name open the model list, whose result comes back above.
        View.OnClickListener chooseProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), DeviceChooseActivity.class), 1001);
            }
        };
        // getView() is null until onCreateView has produced the view, so initPresenter must run
        // after it or these lines throw.
        getView().findViewById(R.id.iv_device_product).setOnClickListener(chooseProduct);
        getView().findViewById(R.id.tv_device_typename).setOnClickListener(chooseProduct);
    }

}

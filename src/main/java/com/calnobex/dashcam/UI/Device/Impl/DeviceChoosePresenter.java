/*
 * Shows the product names in a ListView and maps a tap back to the ProductBean at the same
 * position, which goes to DeviceChooseBinder. openConnectGuide, called with the chosen product,
 * stores it as this screen's result and starts DeviceConnectActivity with request code 1002.
 * onActivityResult then closes this screen when the guide answers 1002.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.UI.Device.DeviceConnectActivity;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.mvp.binder.DeviceChooseBinder;
import com.samomo.dashcam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of dashcam models. Choosing one sets the screen's result to 1001 with the product
 * under "extra_devicedata_key" and opens the connect guide for it; when the guide reports the
 * Wi-Fi ready (1002), this screen closes with 1002 too.
 */
public class DeviceChoosePresenter<T extends BasePresenter> extends BaseFragment2<T> implements AdapterView.OnItemClickListener {
    private ListView productList;
    /**
     * Kept in the adapter's order, so list row n is products.get(n). It is null until showProducts
     * runs.
     */
    private List<ProductBean> products;

    public DeviceChoosePresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_choose_title));
        productList = findView(R.id.lv_devicechoose);
        productList.setOnItemClickListener(this);
    }

    /**
     * products must not be null, and an empty list shows no rows. The names are built in the same
     * order, so products [A, B] show "A", "B" and a tap on row 1 picks B.
     */
    public void showProducts(List<ProductBean> products) {
        this.products = products;
        List<String> names = new ArrayList<>();
        for (ProductBean product : products) {
            names.add(product.getName());
        }
        productList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((DeviceChooseBinder) presenter).chooseProduct(products.get(position));
    }

    public void openConnectGuide(ProductBean product) {
        // Set before the guide starts, so the product is still the result if this screen closes
        // without a 1002 from the guide.
        getActivity().setResult(1001, new Intent().putExtra("extra_devicedata_key", product));
        Intent intent = new Intent(getActivity(), DeviceConnectActivity.class);
        // The guide gets only the name and the image resource as extras, not the whole
        // ProductBean.
        intent.putExtra("extra_devicetypename_key", product.getName());
        intent.putExtra("extra_devicetypeimage_key", product.getImage());
        getActivity().startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result of 1002 counts. setResult(1002) carries no
        // Intent, so it drops the product extra set in openConnectGuide. Any other result code
        // keeps this screen open.
        if (resultCode == 1002) {
            getActivity().setResult(1002);
            finish();
        }
    }
}

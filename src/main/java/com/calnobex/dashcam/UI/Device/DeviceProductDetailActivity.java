/*
 * Shows a product detail page. startDetail packs the product, an optional banner list entry and a
 * local flag into intent extras under fixed keys. initPresenter reads them back by the same keys
 * and hands them to DeviceDetailPresenter's showProduct.
 */
package com.calnobex.dashcam.UI.Device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.UI.Device.Impl.DeviceDetailPresenter;
import com.calnobex.dashcam.Utils.Base.BaseNormalActivity;
import com.calnobex.dashcam.helper.log.ErrorLogger;

public class DeviceProductDetailActivity extends BaseNormalActivity {


    /**
     * Any exception while building or starting the intent is logged instead of thrown, so the
     * caller gets no signal that the page did not open.
     */
    public static void startDetail(Context context, ProductBean data, GetBannerListRespone.DataBean.ListBean listBean, boolean isLocal) {
        try {
            Intent intent = new Intent(context, DeviceProductDetailActivity.class);
            intent.putExtra("extra_product", data);
            intent.putExtra("extra_baner", listBean);
            intent.putExtra("extra_local", isLocal);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public void initPresenter() {
        presenter = new DeviceDetailPresenter(this, this, false);

        // The keys must match those written by startDetail. Opening this screen without extras
        // makes getExtras() null and throws.
        ProductBean productBean = (ProductBean) getIntent().getExtras().getSerializable("extra_product");
        GetBannerListRespone.DataBean.ListBean listBean = (GetBannerListRespone.DataBean.ListBean) getIntent()
                .getExtras().getSerializable("extra_baner");
        // The local flag defaults to true when the extra is absent.
        boolean isLocal = getIntent().getExtras().getBoolean("extra_local", true);

        // Without a banner entry the page is always treated as local: startDetail(ctx, product,
        // null, false) still reaches showProduct with isLocal true.
        if (listBean == null) {
            isLocal = true;
        }

        ((DeviceDetailPresenter) presenter).showProduct(productBean, listBean, isLocal);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_device_product_detail);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

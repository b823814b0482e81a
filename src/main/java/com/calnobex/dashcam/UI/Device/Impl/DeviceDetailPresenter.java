/*
 * Reuses DeviceBasePage's WebView for one product detail page. showProduct picks one of two
 * layouts: the native product block with the web view hidden, or the banner's web page with the
 * product block hidden and useWebTitle on.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Data.Api.BannerList.GetBannerListRespone;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.samomo.dashcam.R;

/**
 * Product details: a local product shows its picture and name; a banner from the server shows
 * its web page, titled by the banner and then by the page itself.
 */
public class DeviceDetailPresenter<T extends BasePresenter> extends DeviceBasePage<T> {
    private View productLayout;
    private ImageView productImage;
    private TextView productName;

    public DeviceDetailPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        // super.initViews comes first, so webView exists before showProduct uses it.
        super.initViews();
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_detail_title));
        productLayout = findView(R.id.ll_devicedetail_product);
        productImage = findView(R.id.iv_devicedetail_image);
        productName = findView(R.id.tv_devicedetail_name);
    }

    public void showProduct(ProductBean product, GetBannerListRespone.DataBean.ListBean banner, boolean isLocal) {
        // Builds the views first, since showProduct reads and changes them directly.
        init();
        // Example: a banner whose href is "" with isLocal false still shows the product block.
        // Only a non-local call with a banner and a non-empty href loads a web page.
        if (isLocal || banner == null || TextUtils.isEmpty(banner.getHref())) {
            webView.setVisibility(View.GONE);
            // A null product or an image of 0 leaves the layout's picture.
            if (product != null && product.getImage() != 0) {
                productImage.setImageResource(product.getImage());
            }
            // Falls back to device_default_name when there is no product or its name is empty.
            productName.setText(product == null || TextUtils.isEmpty(product.getName())
                    ? getContext().getString(R.string.device_default_name) : product.getName());
        } else {
            productLayout.setVisibility(View.GONE);
            // Turned on here, so the page's own title replaces the banner title set below once it
            // arrives.
            useWebTitle = true;
            // An empty banner title keeps device_detail_title until the page reports its title.
            if (!TextUtils.isEmpty(banner.getTitle())) {
                titleBar.setTitle(banner.getTitle());
            }
            webView.loadUrl(banner.getHref());
        }
    }
}

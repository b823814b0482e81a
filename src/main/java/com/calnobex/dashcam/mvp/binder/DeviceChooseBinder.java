/*
 * Presenter for the product choice page. The product list is shown as soon as the binder is built,
 * so the page must be ready to show it by then. A choice writes the product id before the
 * connection guide opens.
 */
package com.calnobex.dashcam.mvp.binder;

import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Data.Data.AppDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.Device.Impl.DeviceChoosePresenter;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

/**
 * Lists the stored products on its page and remembers the chosen one in "last_choose_product",
 * the preference the Device tab shows its product from.
 */
public class DeviceChooseBinder extends BasePresenter<DeviceChoosePresenter> {
    private final DeviceChoosePresenter page;

    public DeviceChooseBinder(DeviceChoosePresenter page) {
        super(page);
        this.page = page;
        page.showProducts(AppDataManager.getInstance(page.getContext()).getProductList());
    }

    public void chooseProduct(ProductBean product) {
        // The id is stored before the guide opens, so it is already saved whatever happens in the
        // guide.
        AppApplication.getInstance().getPreferences().putInt("last_choose_product", product.getProductId());
        page.openConnectGuide(product);
    }
}

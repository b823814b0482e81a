/*
 * Turns a tapped row of the language list into a write of the LANGUAGE setting through
 * SettingBinder.send, and passes the saved flag back to the page through report.
 */
package com.calnobex.dashcam.mvp.device.setting;

import com.calnobex.dashcam.Bean.Device.DeviceMenuListBean;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.UI.Device.DeviceSet.contract.LanguageView;
import com.calnobex.dashcam.presenter.device.setting.SettingBinder;

/**
 * Sets the dashcam's language. The dashcam lists its codes 0 to 5 in order (English, German,
 * Japanese, Spanish, French, Italian), so the tapped row is the code.
 */
public class LanguagePresenter<V extends BaseFragment2 & LanguageView> extends SettingBinder<V> {

    public LanguagePresenter(V page) {
        super(page);
    }

    /**
     * The row is sent unchanged as the setting value, so it has to stay within the six listed
     * codes.
     */
    public void saveSelection(int row) {
        send(DeviceMenuListBean.LANGUAGE, row);
    }

    /**
     * The page alone decides what to show for the outcome.
     */
    @Override
    protected void report(boolean saved) {
        page.onSaveResult(saved);
    }
}

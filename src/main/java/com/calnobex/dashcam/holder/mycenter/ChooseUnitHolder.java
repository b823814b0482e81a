/*
 * Presenter for the distance unit page. Option 0 is kilometres and option 1 is miles in both
 * loadUnits and chooseUnit, so the list order and the position test must change together.
 */
package com.calnobex.dashcam.holder.mycenter;

import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.MyCenter.pages.ChooseUnitPresenter;
import com.calnobex.dashcam.UI.MyCenter.pages.SettingsReader;
import com.calnobex.dashcam.Utils.Base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kilometres and miles on its page and stores the chosen unit in "is_km" (true for
 * kilometres), then posts "rxbus_change_unit" with that value so that the screens showing
 * distances redraw them.
 */
public class ChooseUnitHolder extends BasePresenter<ChooseUnitPresenter> {
    private final ChooseUnitPresenter page;

    public ChooseUnitHolder(ChooseUnitPresenter page) {
        super(page);
        this.page = page;
    }

    public void loadUnits() {
        AppApplication app = AppApplication.getInstance();
        List<String> names = new ArrayList<>();
        names.add(app.getKilometreUnit());
        names.add(app.getMileUnit());
        // Marks position 0 when SettingsReader.isKm() is true, and 1 otherwise.
        page.showOptions(names, SettingsReader.isKm() ? 0 : 1);
    }

    public void chooseUnit(int position) {
        AppApplication app = AppApplication.getInstance();
        // Any position other than 0, not only 1, chooses miles.
        boolean isKm = position == 0;
        app.getPreferences().putBoolean("is_km", isKm);
        // Posted after the preference is written, with the new isKm value as its payload.
        RxBus.getInstance().post("rxbus_change_unit", isKm);
        // The page receives the display name of the chosen unit, for example the mile name for
        // position 1.
        page.returnUnit(isKm ? app.getKilometreUnit() : app.getMileUnit());
    }
}

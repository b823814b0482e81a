package com.calnobex.dashcam.UI.MyCenter.view;

import com.calnobex.dashcam.UI.MyCenter.contract.IPersonalInfoView;

/**
 * The one-field profile editor, as its presenter sees it: a profile form like the first one.
 */
public interface EditInfoView extends IPersonalInfoView {
}

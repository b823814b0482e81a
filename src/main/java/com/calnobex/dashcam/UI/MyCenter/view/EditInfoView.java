package com.calnobex.dashcam.UI.MyCenter.view;

/**
 * The one-field profile editor, as its presenter sees it.
 */
public interface EditInfoView {
    void onSaveSuccess();
}

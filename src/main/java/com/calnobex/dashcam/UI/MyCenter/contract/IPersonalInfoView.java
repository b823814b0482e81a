/*
 * Lets the presenter report back once the profile has been saved.
 */
package com.calnobex.dashcam.UI.MyCenter.contract;

/**
 * The profile form, as its presenter sees it.
 */
public interface IPersonalInfoView {
    void onSaveSuccess();
}

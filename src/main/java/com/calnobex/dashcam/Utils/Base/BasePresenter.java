/*
 * Ties a page's presenter to its view: building a presenter with a non-null view stores the view
 * and calls its setPresenter with the new presenter, so each side then holds the other. A null
 * view is accepted and simply left unregistered; refresh and requestSettings do nothing at this
 * level.
 */
package com.calnobex.dashcam.Utils.Base;

/**
 * The presenter (binder or holder) of a page. Building one with its view makes it that view's
 * presenter.
 */
public class BasePresenter<T extends BaseView> {
    protected BaseView baseView;

    public BasePresenter(T view) {
        baseView = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    /**
     * Reloads what the presenter shows; presenters with data to reload override it.
     */
    public void refresh() {
    }

    /**
     * Asks the device for its settings; presenters that talk to the dashcam override it.
     */
    public void requestSettings() {
    }
}

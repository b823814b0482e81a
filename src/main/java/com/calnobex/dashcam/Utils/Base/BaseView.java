/*
 * The side of a page its presenter talks to: the Context and hosting Activity it needs, plus the
 * hook through which BasePresenter's constructor registers itself.
 */
package com.calnobex.dashcam.Utils.Base;

import android.app.Activity;
import android.content.Context;

/**
 * The view side of a page: what its presenter may reach.
 */
public interface BaseView {
    Context getContext();

    Activity getHostActivity();

    /**
     * Called by the presenter's constructor, so the view ends up holding its presenter.
     */
    void setPresenter(BasePresenter presenter);
}

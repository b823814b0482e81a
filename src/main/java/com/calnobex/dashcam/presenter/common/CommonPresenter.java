/*
 * Adds no behaviour of its own: every call a page makes goes to BasePresenter, bound to whichever
 * BaseView was passed in.
 */
package com.calnobex.dashcam.presenter.common;

import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Base.BaseView;

/**
 * Base of presenters that work for any page: building one makes it that page's presenter.
 */
public class CommonPresenter extends BasePresenter<BaseView> {
    public CommonPresenter(BaseView view) {
        super(view);
    }
}

package com.calnobex.dashcam.UI.Album.contract;

import com.calnobex.dashcam.Utils.Base.BaseView;
import com.calnobex.dashcam.common.callback.CompressCallback;

/**
 * The video editor as its presenter (VideoEditPresenter) sees it: it is told how a trim ends.
 */
public interface VideoEditContract extends BaseView, CompressCallback {
}

/*
 * The three outcomes a video trim reports: success with the saved album entry, failure, and
 * progress as a JSON string.
 */
package com.calnobex.dashcam.common.callback;

import com.calnobex.dashcam.Bean.APP.ResourceBean;

/**
 * Follows one trim of a video (JNIVideoCompress, VideoEditPresenter); called on worker threads.
 */
public interface CompressCallback {
    /**
     * The trimmed video is saved and listed in the album as resourceBean.
     */
    void onCompressSuccess(ResourceBean resourceBean);

    void onCompressFailed();

    /**
     * A progress report, the JSON form of VideoCompressBean.
     */
    void onCompressProgress(String json);
}

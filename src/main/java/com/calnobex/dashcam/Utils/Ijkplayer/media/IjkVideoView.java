/*
 * A VideoView with one extra flag, rtsp, that callers set to mark a live stream; PlayerManager
 * reads it to report no duration and to skip frame grabs.
 */
package com.calnobex.dashcam.Utils.Ijkplayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video surface, on Android's own VideoView. It also knows whether it shows a live
 * stream, which has no length and no frames to grab.
 */
public class IjkVideoView extends VideoView {
    /**
     * False until setRtsp is called, so a new view counts as a file.
     */
    private boolean rtsp;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True for the dashcam's live stream, false for a recorded file.
     */
    public void setRtsp(boolean rtsp) {
        this.rtsp = rtsp;
    }

    public boolean isRtsp() {
        return rtsp;
    }
}

/*
 * Wraps an IjkVideoView and turns its MediaPlayer callbacks into PlayerStateListener calls: the
 * constructor registers the manager as the view's prepared, info, error and completion listener,
 * and each callback forwards to the listener when one is set. The keep-screen-on window flag is
 * added by start and cleared by pause, stop, errors and completion, so it lasts only while
 * playback runs. The path given to setVideoPath is remembered for getSnapshot, which reads frames
 * through its own MediaMetadataRetriever rather than through the player.
 */
package com.calnobex.dashcam.Utils.Ijkplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.calnobex.dashcam.Utils.Ijkplayer.media.IjkVideoView;
import com.calnobex.dashcam.helper.log.ErrorLogger;

/**
 * Plays one video (a file or the dashcam's live stream) in an IjkVideoView and reports its
 * states to a listener. setVideoPath only prepares (onLoading, then onPrepare); start() plays,
 * and onPlay follows once frames show. The host screen is kept awake while the video plays.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private final Activity activity;
    private final IjkVideoView videoView;
    private PlayerStateListener listener;
    private String videoPath;

    public PlayerManager(Activity activity, IjkVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears onLoading before the view begins opening the path, so the loading state
     * shows from the very start of preparation.
     */
    public void setVideoPath(String path) {
        // Kept only for getSnapshot, which opens the same source a second time to grab a frame.
        videoPath = path;
        if (listener != null) {
            listener.onLoading();
        }
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void pause() {
        videoView.pause();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Ends playback and frees the player; setVideoPath starts over.
     */
    public void stop() {
        videoView.stopPlayback();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void seekTo(int positionMs) {
        videoView.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * In milliseconds; 0 for a live stream.
     */
    public int getDuration() {
        // isRtsp is the flag the caller set on the view; for a stream the player's own duration is
        // ignored.
        return videoView.isRtsp() ? 0 : videoView.getDuration();
    }

    /**
     * The frame at the current position of a file, or null for a live stream or when it can't be
     * read.
     */
    public Bitmap getSnapshot() {
        // Only files are read: a live stream has no position to seek in, and without a path from
        // setVideoPath there is no source to open.
        if (videoView.isRtsp() || videoPath == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds; multiplying by the long 1000L keeps the product
            // from overflowing int, which would happen past 2,147,483 ms (about 35.8 minutes). For
            // example, 2500 ms becomes 2,500,000 µs.
            return retriever.getFrameAtTime(getCurrentPosition() * 1000L);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            // release has its own try, so a failure while freeing the retriever is logged and does
            // not replace the frame already being returned.
            try {
                retriever.release();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            // Buffering start maps to loading, while the end of buffering and the first rendered
            // frame both map to play, so onPlay can arrive more than once for one video.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onLoading();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onPlay();
            }
        }
        // Returning false leaves the info marked as not consumed.
        return false;
    }

    /**
     * Handled here, so VideoView shows no error dialog of its own.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error ends playback, so the keep-screen-on flag is dropped here just as in stop.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (listener != null) {
            listener.onError();
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Player states, all reported on the UI thread.
     */
    public interface PlayerStateListener {
        void onPrepare();

        void onPlay();

        void onLoading();

        void onError();

        void onComplete();
    }
}

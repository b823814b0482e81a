/*
 * Plays a video in a VideoView with a system MediaController. initViews records the frame's layout
 * height before anything can change it, so exitFullscreen can restore it after enterFullscreen has
 * set it to MATCH_PARENT. Full screen is four changes at once: landscape orientation, the window's
 * full-screen flag, hidden system bars, and a hidden title bar and button. exitFullscreen undoes
 * each of them. onPause pauses playback, and release stops it after the base release has run.
 */
package com.calnobex.dashcam.UI.MyCenter.pages;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.commonbase.Utils.Utils.SystemBarUtils;
import com.android.commonbase.Utils.Utils.WindowUtils;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.samomo.dashcam.R;

import java.io.File;

/**
 * Plays the product introduction video: the copy that the app puts in its cache at start, or the
 * one bundled in the app while that copy is missing. "Full screen" turns the screen to landscape
 * and lets the video fill it; exitFullscreen turns it back.
 */
public class IntroducingVideoPresenter<T extends BasePresenter> extends BaseFragment2<T> {
    private View videoFrame;
    private VideoView videoView;
    private View fullScreenButton;
    /**
     * The frame height from the layout, restored unchanged. It may be a pixel size or a constant
     * such as WRAP_CONTENT.
     */
    private int frameHeight;

    public IntroducingVideoPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        videoFrame = findView(R.id.fl_introducing_video);
        videoView = findView(R.id.vv_introducing);
        fullScreenButton = findView(R.id.tv_introducing_full_screen);
        // Must be read here, before enterFullscreen overwrites params.height.
        frameHeight = videoFrame.getLayoutParams().height;
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_back));
        titleBar.setTitle(getContext().getString(R.string.mycenter_introducing_video));
    }

    @Override
    public void bindListeners() {
        // Only the full-screen button is wired up; the title bar's back is set up elsewhere.
        fullScreenButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        MediaController controller = new MediaController(getActivity());
        // Anchoring the controller to the video view places its play bar over the video.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(getVideoUri());
        videoView.start();
    }

    private Uri getVideoUri() {
        // Any exception raised while finding the cached copy is logged and falls back to the
        // bundled video, so a URI is always returned.
        try {
            File copy = new File(StorageDirs.getInstance().getDemoVideoPath());
            if (copy.exists()) {
                return Uri.fromFile(copy);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.demo20180116);
    }

    @Override
    public void onClick(View v) {
        // Only the full-screen button reacts; other views that share this listener are ignored.
        if (v.getId() == R.id.tv_introducing_full_screen) {
            enterFullscreen();
        }
    }

    private void enterFullscreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowUtils.setFullScreen(getActivity(), true);
        SystemBarUtils.hideSystemBars(getActivity(), getActivity().getWindow());
        titleBar.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        // Full screen works by stretching the frame to MATCH_PARENT while the title bar and button
        // are gone.
        setFrameHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void exitFullscreen() {
        // Returns to portrait explicitly, not to whatever orientation held before entering full
        // screen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowUtils.setFullScreen(getActivity(), false);
        SystemBarUtils.showSystemBars(getActivity(), getActivity().getWindow());
        titleBar.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        setFrameHeight(frameHeight);
    }

    private void setFrameHeight(int height) {
        // The cast requires the frame's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoFrame.getLayoutParams();
        params.height = height;
        // Setting the params again makes the frame lay out with the new height.
        videoFrame.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        // Only pauses; nothing in this class restarts playback when the page comes back.
        videoView.pause();
    }

    @Override
    public void release() {
        // The base release runs first, then playback is stopped.
        super.release();
        videoView.stopPlayback();
    }
}

/*
 * Drives live view. initViews builds a PlayerManager over the IjkVideoView and listens to its
 * states, and play hands it a URL. The listener callbacks switch the status text between hidden,
 * loading and no video. The record button asks DevicePlayBinder for the opposite of the recording
 * field, and only onRecordChanged changes that field and the button label. Leaving by back or by
 * disconnect stops the player, tells playCallback null and finishes.
 */
package com.calnobex.dashcam.UI.Device.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.WindowUtils;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Ijkplayer.PlayerManager;
import com.calnobex.dashcam.Utils.Ijkplayer.media.IjkVideoView;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.mvp.binder.DevicePlayBinder;
import com.samomo.dashcam.R;

/**
 * Live view: the dashcam's stream, a record switch and full screen. DevicePlayBinder.bind()
 * builds the views, start() loads the stream. The switch starts from the recording state that
 * the app last read from the dashcam.
 */
public class DevicePlayPresenter<T extends BasePresenter> extends BaseFragment2<T> implements PlayerManager.PlayerStateListener {
    private IjkVideoView videoView;
    private PlayerManager player;
    private TextView statusText;
    private Button recordButton;
    private View controls;
    /**
     * Mirrors the button label. A click asks for the opposite state, but this value changes only
     * when onRecordChanged is called.
     */
    private boolean recording;
    private ResultCallback playCallback;

    public DevicePlayPresenter(Activity activity, Context context, boolean initNow) {
        super(activity, context, initNow);
    }

    @Override
    public void initViews() {
        titleBar.setLeftIcon(getContext().getResources().getDrawable(R.drawable.seliv_close));
        titleBar.setTitle(getContext().getString(R.string.device_play_title));
        videoView = findView(R.id.vv_deviceplay);
        statusText = findView(R.id.tv_deviceplay_status);
        recordButton = findView(R.id.btn_deviceplay_record);
        controls = findView(R.id.ll_deviceplay_controls);
        // Set on the view before PlayerManager wraps it.
        videoView.setRtsp(true);
        player = new PlayerManager(getActivity(), videoView);
        player.setPlayerStateListener(this);
        // Called after recordButton is found, since it writes the label. The starting value comes
        // from AppApplication's stored state, not from a new query.
        onRecordChanged(AppApplication.getInstance().isRecording());
    }

    @Override
    public void bindListeners() {
        recordButton.setOnClickListener(this);
        findView(R.id.btn_deviceplay_fullscreen).setOnClickListener(this);
    }

    /**
     * callback hears null when the user leaves live view; it may be null.
     */
    public void setPlayCallback(ResultCallback callback) {
        playCallback = callback;
    }

    /**
     * The path is set before start. play needs initViews to have created player.
     */
    public void play(String url) {
        player.setVideoPath(url);
        player.start();
    }

    public void showNoVideo() {
        // Shared by onError and onComplete, so a stream that ends looks the same as one that
        // fails.
        statusText.setText(R.string.device_play_no_video);
        statusText.setVisibility(View.VISIBLE);
    }

    public void onRecordChanged(boolean recording) {
        this.recording = recording;
        recordButton.setText(recording ? R.string.device_record_stop : R.string.device_record_start);
    }

    /**
     * mode 1 is portrait, any other landscape; fullScreen also hides the system bars, the title
     * bar and the controls.
     */
    public void switchMode(int mode, boolean fullScreen) {
        // Example: the full-screen button calls switchMode(2, true), which gives landscape and a
        // full-screen window and hides the title bar and controls. switchMode(1, false) gives
        // portrait with both shown.
        getActivity().setRequestedOrientation(mode == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowUtils.setFullScreen(getActivity(), fullScreen);
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        controls.setVisibility(visibility);
    }

    public void exitPlay() {
        // Stops the stream before telling the caller and then finishes. onDestroy stops the player
        // again.
        player.stop();
        if (playCallback != null) {
            playCallback.onResult(null);
        }
        finish();
    }

    /**
     * Without the dashcam's Wi-Fi there is nothing to watch: live view closes, and the main screen
     * tells the user why.
     */
    public void onDeviceDisconnected() {
        exitPlay();
    }

    @Override
    public void onBack() {
        // Back goes through exitPlay, so the caller hears null on this path as well.
        exitPlay();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deviceplay_record) {
            ((DevicePlayBinder) presenter).switchRecord(!recording);
        } else if (v.getId() == R.id.btn_deviceplay_fullscreen) {
            switchMode(2, true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback when the page is destroyed, even if exitPlay never ran.
        player.stop();
        super.onDestroy();
    }

    @Override
    public void onPrepare() {
        // Preparing and playing both hide the status text, so a loading message clears once the
        // stream starts.
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void onPlay() {
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        // The loading message stays until onPrepare or onPlay hides it, or an error replaces it.
        statusText.setText(R.string.device_play_loading);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        showNoVideo();
    }

    @Override
    public void onComplete() {
        showNoVideo();
    }
}

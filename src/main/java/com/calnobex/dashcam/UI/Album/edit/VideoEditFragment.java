/*
 * Trims a locally stored video and saves the chosen range at one of three qualities through a
 * native compressor. init loads the file into a player and a frame retriever, shows the first
 * frame, and fills a thumbnail timeline from frames cached on disk or from frames extracted on a
 * worker thread. The time chooser then reports range changes, which move the player and refresh a
 * still preview. Tapping cut reads the source's parameters natively, estimates three output sizes
 * and offers them in a popup; the chosen mode goes to the presenter, and the CompressCallback
 * methods report progress, success or failure on an overlay. startSecond, endSecond, seekPosition,
 * saveState and the static video fields are shared by these paths, init needs the resource stored
 * by setResource, and after a success the saved resource goes to the caller's callback and the
 * editor closes.
 */
package com.calnobex.dashcam.UI.Album.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.FileSizeUtils;
import com.android.commonbase.Utils.Utils.FileUtils;
import com.android.commonbase.Utils.Utils.GsonUtils;
import com.android.commonbase.Utils.Utils.ScreenUtils;
import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.VideoCompressBean;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.UI.Album.contract.VideoEditContract;
import com.calnobex.dashcam.Utils.Base.BaseFragment2;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.Utils.Ijkplayer.PlayerManager;
import com.calnobex.dashcam.Utils.Ijkplayer.media.IjkVideoView;
import com.calnobex.dashcam.Utils.Views.VideoTimeChooseView;
import com.calnobex.dashcam.common.adapter.ThumbnailAdapter;
import com.calnobex.dashcam.common.callback.CompressCallback;
import com.calnobex.dashcam.common.callback.ResultCallback;
import com.calnobex.dashcam.analytics.events.EventTracker;
import com.calnobex.dashcam.presenter.album.VideoEditPresenter;
import com.calnobex.dashcam.dialogs.ResolutionPopup;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.jni.JNIVideoCompress;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoEditFragment<T extends BasePresenter> extends BaseFragment2<T> implements VideoEditContract, PlayerManager.PlayerStateListener, VideoTimeChooseView.TimeChooseListener, CompressCallback
{
    /**
     * Save states kept in saveState: INIT from init, SAVING once a quality is picked, then SAVED
     * on success or FAILED on failure; Back and the result timers act on them.
     */
    public static int STATE_INIT = 101;
    public static int STATE_SAVING = 102;
    public static int STATE_SAVED = 103;
    public static int STATE_FAILED = 104;
    /**
     * Source width, height and bit rate read natively when cut is tapped; being static they are
     * shared by every instance. Width picks the output size, and bitRate is sent to compression,
     * overwritten to 900 or 500 for the standard and compact modes.
     */
    public static int videoWidth;
    public static int videoHeight;
    public static int bitRate;

    private ImageView closeButton, cutButton, previewImage, playButton;
    private FrameLayout  contentLayout;
    private LinearLayout timeChooseLayout, doubleClickLayout;
    private RelativeLayout playControlLayout, saveStatusLayout;
    private FrameLayout savingLayout;
    private ImageView statusIcon;
    private ProgressBar progressBar;
    private TextView statusText;
    private IjkVideoView videoView;
    private PlayerManager player;
    private VideoTimeChooseView timeChooser;
    private MediaMetadataRetriever frameRetriever;
    private Bitmap currentFrame;
    /**
     * Thumbnail file paths in timeline order, filled from the cache in loadCachedFrames or by
     * extractThumbnails, then given to the thumbnail adapter.
     */
    private List<String> framePaths;
    private String videoPath;
    private GestureDetector gestureDetector;
    private ThumbnailAdapter thumbnailAdapter;
    private ResourceBean resource;
    private ResultCallback saveCallback;

    /**
     * Chosen range in whole seconds; endSecond becomes the full duration in onPrepare, and both
     * follow the time chooser afterwards.
     */
    private int startSecond = 0;
    private int endSecond = 0;
    /**
     * Millisecond position where resumePlayback restarts; set on pause, on a range change and when
     * the loop rewinds to the range start.
     */
    private int seekPosition = 0;
    private boolean prepared;//记录播放器是否已开始播放过
    /**
     * Estimated output sizes for the three save modes, computed on a cut tap and shown through
     * FileSizeUtils.formatSize.
     */
    private int sizeOriginal = 0;
    private int sizeStandard = 0;
    private int sizeCompact = 0;
    private long endSeconds;
    /**
     * Runs preview-frame extraction off the UI thread, one at a time, as they share one retriever.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Result of the last successful compression; returnResultRunnable does nothing while it is
     * null.
     */
    private ResourceBean savedResource;
    private int saveState;
    /**
     * Time of the last accepted preview-frame request, allowing at most one every 500 ms while a
     * handle is dragged.
     */
    private long lastSeekTime;
    private int saveMode, index;//saveMode：101原质，102标准，103压缩
    /**
     * Highest percent shown in the current save, reset to 0 when a mode is chosen, so a lower
     * progress report never moves the bar back.
     */
    private int lastProgress;
    /**
     * Created with no Looper argument, so it runs its messages and runnables on the looper of the
     * thread that builds the fragment; the view work posted here relies on that being the main
     * thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            try {
                switch (msg.what) {
                    // Sent by extractThumbnails once all frames are written; hides the loading
                    // dialog that loadCachedFrames showed before extraction and reveals the
                    // timeline.
                    case 1001://缩略图解析完成
                        hideLoading();
                        timeChooser.setVisibility(View.VISIBLE);
                        thumbnailAdapter.setData(framePaths);
                        thumbnailAdapter.notifyDataSetChanged();
                        break;
                    case 1002:
                        saveStatusLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }catch (Exception e){ErrorLogger.log(e);}
        }
    };

    /**
     * Polls playback once a second and maps the position onto the chosen range. With range 10 to
     * 30 s and position 15,000 ms, currentSec is 15 and percent is (15 - 10) * 100 / 20 = 25.
     * Reaching within 500 ms of the range end (29,500 ms here) stops polling, fills the bar and
     * rewinds one second later.
     */
    Runnable progressRunnable = new Runnable(){
        @Override
        public void run()
        {
            try {
                int currentPos = player.getCurrentPosition();
                int duration = player.getDuration();
                int totalDuration = endSecond - startSecond;
                int currentSec = currentPos / 1000;
                timeChooser.setProcessbarVisibility(true);
                // Until the range and the player's duration are known, it keeps polling without
                // drawing progress.
                if (totalDuration != 0 && duration > 0) {
                    int percent = (((currentSec - startSecond) * 100) / totalDuration);
                    timeChooser.setProcessBar(percent);
                    if (currentPos >= (endSecond * 1000 - 500)) {
                        handler.removeCallbacks(progressRunnable);
                        timeChooser.setProcessBar(100);
                        handler.postDelayed(seekToStartRunnable, 1000);
                    } else if ((duration != currentPos) && currentPos < duration) {
                        handler.postDelayed(progressRunnable, 1000);
                    }
                    return;
                }
                handler.postDelayed(progressRunnable, 1000);
            }catch (Exception e){ErrorLogger.log(e);}
        }
    };

    /**
     * Posted by onCompressProgress when the last progress report arrives; each post first removes
     * the pending one, so finishCompress runs once, after the final report's delay.
     */
    Runnable finishCompressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ((VideoEditPresenter)presenter).finishCompress();
        }
    };

    /**
     * Full-quality path only: runs one second after the bar is filled to 100, schedules the
     * hand-over one second later and marks the save as done.
     */
    Runnable showSuccessRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            saveStatusLayout.setVisibility(View.VISIBLE);
            saveStatusLayout.setClickable(true);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.home_icon_connection_successful);
            statusText.setText(getContext().getResources().getString(R.string.album_save_success));
            handler.postDelayed(returnResultRunnable, 1000);
            saveState=STATE_SAVED;
        }
    };

    /**
     * Ends a loop through the range: rewinds to the start, pauses and resets the bar; seekPosition
     * is set too, so the next resume plays from the range start.
     */
    Runnable seekToStartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            playButton.setImageResource(R.drawable.seliv_pause);
            seekPosition = startSecond * 1000;
            player.seekTo(startSecond * 1000);
            player.pause();
            timeChooser.setProcessBar(0);
        }
    };

    /**
     * Hands the saved video to the caller and closes; posted one second after success, and also
     * run directly by onBackPressed, which removes the pending post first so the timer does not
     * run it again.
     */
    Runnable returnResultRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {
                if (savedResource != null) {
                    saveStatusLayout.setVisibility(View.GONE);
                    saveCallback.onResult(savedResource);
                    close();
                }
            }catch (Exception e){ErrorLogger.log(e);}
        }
    };


    public VideoEditFragment(Activity activity, Context context, boolean isLand)
    {
        super(activity, context, isLand);
    }

    /**
     * Stores the video to edit, the callback that receives the saved copy and an index passed on
     * to compressVideo, then shows the editor; init reads resource, so it must be set first.
     */
    public void setResource(ResourceBean resourceBean, ResultCallback saveCallback,int index)
    {
        this.resource = resourceBean;
        this.saveCallback = saveCallback;
        this.index=index;
        show();
    }

    @Override
    public void init()
    {
        try {
            saveState=STATE_INIT;
            framePaths = new ArrayList<>();
            videoPath = resource.getOriginalUrlLocal();
            // Sizes the video area to 16:9 of the screen width: a 1080-pixel-wide screen gives
            // 1080 * 0.5625 = 607.5, truncated to 607.
            int height = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.5625F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(params);
            frameRetriever = new MediaMetadataRetriever();
            // This retriever is kept and reused by the background preview-frame tasks until
            // onDestroy releases it.
            frameRetriever.setDataSource(videoPath);
            // The frame at time 0 is shown as a still until playback starts; a null frame leaves
            // the preview unchanged.
            currentFrame = frameRetriever.getFrameAtTime(0);
            if (currentFrame != null) {
                previewImage.setImageBitmap(currentFrame);
            }
            videoView.setRtsp(false);
            player = new PlayerManager(getHostActivity(), videoView);
            player.setPlayerStateListener(this);
            player.setVideoPath(videoPath);
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
            gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
            doubleClickLayout.setOnClickListener(this);
            // The touch listener only feeds the gesture detector and returns false, so the
            // layout's click handling still receives the touch while double taps reach
            // DoubleTapListener.
            doubleClickLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            thumbnailAdapter = new ThumbnailAdapter(getContext());
            timeChooser.setTimeChooseListener(this);
            timeChooser.setAdapter(thumbnailAdapter);
            // Must follow the adapter and listener setup above, since cached frames are handed to
            // the adapter at once.
            loadCachedFrames(videoPath);
            // The native compressor is started here and stopped in onDestroy; registering this
            // fragment as callback lets progress, success and failure reach the CompressCallback
            // methods below.
            JNIVideoCompress.Initialize();
            JNIVideoCompress.SetEventCallback("EventCallback", 0, 0);
            JNIVideoCompress.setCallback(this);

            EventTracker.trackEditVideoTotal();
        }catch (Exception e){ErrorLogger.log(e);}
    }

    private void loadCachedFrames(String videoPath)
    {
        try {
            // Frames are cached per file name, so reopening the same video reuses them.
            String dir = StorageDirs.getInstance().getVideoPreviewDir(resource.getFileName());
            File dirFile = new File(dir);
            File[] files = dirFile.listFiles();
            // A directory that cannot be listed yields no frames and no extraction, leaving the
            // timeline hidden.
            if(files==null)
            {
                return;
            }
            // A full extraction writes up to 19 frames, so 17 or more counts as a usable cache; a
            // smaller set is cleared and extracted again.
            if (files.length >= 17) {
                // By name, the time each frame was written and its number, so in timeline order.
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    framePaths.add(file.getPath());
                }
                timeChooser.setVisibility(View.VISIBLE);
                thumbnailAdapter.setData(framePaths);
                thumbnailAdapter.notifyDataSetChanged();
                return;
            }
            FileUtils.clearDirectory(new File(dir));
            // The dialog stays until message 1001 from extractThumbnails hides it.
            getLoadingDialog().show();
            extractThumbnails(videoPath, dir);
        }catch (Exception e){ErrorLogger.log(e);}
    }

    @Override
    public void bindViews()
    {
        closeButton = findView(R.id.iv_imageedit_close);
        cutButton = findView(R.id.iv_imageedit_cut);
        contentLayout = findView(R.id.fl_videoedit_content);
        previewImage = findView(R.id.iv_videoedit_preview);
        videoView = findView(R.id.ijk_videoedit);
        timeChooseLayout = findView(R.id.ll_videoedit_timechoose);
        playControlLayout = findView(R.id.ll_videoedit_playcontrol);
        playButton = findView(R.id.iv_videoedit_playcontrol);
        doubleClickLayout = findView(R.id.ll_videoedit_doubleclick);
        timeChooser = findView(R.id.vc_videoedit_timechoose);
        saveStatusLayout = findView(R.id.rl_videoedit_content);
        savingLayout = findView(R.id.fl_videoedit_saveing);
        statusIcon = findView(R.id.iv_videoedit_status);
        progressBar = findView(R.id.pb_videoedit);
        statusText = findView(R.id.tv_videoedit_saveing);

        // Throughout this class seliv_pause marks the stopped state and seliv_play the playing
        // state.
        playButton.setImageResource(R.drawable.seliv_pause);
        // Hidden until thumbnails are ready, from the cache or from message 1001.
        timeChooser.setVisibility(View.GONE);
        videoView.setKeepScreenOn(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            // Pairs with Initialize in init.
            JNIVideoCompress.Uninitialize();
        }catch (Exception e){ErrorLogger.log(e);}
        // The retriever is freed after the preview tasks already queued, and the thread then ends.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    frameRetriever.release();
                }catch (Exception e){ErrorLogger.log(e);}
            }
        });
        executor.shutdown();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Playback stops and the current frame stays visible whenever the editor leaves the
        // foreground.
        pausePlayback();
    }

    @Override
    public void bindClickListeners()
    {
        closeButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        try {
            switch (v.getId()) {
                case R.id.iv_imageedit_close:
                    // The close button first dismisses the status overlay, and closes only when
                    // the overlay is already hidden.
                    if (saveStatusLayout.getVisibility() == View.VISIBLE) {
                        saveStatusLayout.setVisibility(View.GONE);
                    } else {
                        close();
                    }
                    break;
                case R.id.iv_imageedit_cut:
                    try {
                        // Parameter parsing is native and runs on a worker thread; the popup is
                        // posted back to the UI thread.
                        ThreadUtils.getInstance().execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                long parseResult = JNIVideoCompress.ParseVideoParame(videoPath);
                                // A negative result is retried once; if the retry also fails, the
                                // sizes are still computed but no popup is shown.
                                if (parseResult < 0) {
                                    parseResult = JNIVideoCompress.ParseVideoParame(videoPath);
                                }
                                videoWidth = JNIVideoCompress.GetVideoWidth();
                                videoHeight = JNIVideoCompress.GetVideoHeight();
                                bitRate = JNIVideoCompress.GetBitRate();
                                endSeconds = JNIVideoCompress.GetEndSeconds();

                                //估算原质、标准、压缩三种保存方式的文件大小
                                double originalRate = bitRate;
                                double duration = endSecond - startSecond;
                                // Each size is seconds * rate * 128 bytes (rate / 8192 * 1024 *
                                // 1024). For 20 s at a bit rate of 4000 the full-quality size is
                                // 20 * 4000 * 128 = 10,240,000, and the 1050 reference gives
                                // 2,688,000.
                                sizeOriginal = (int) (duration * originalRate / 8192.0 * 1024.0 * 1024.0);
                                double standardDuration = (endSecond - startSecond) * 1050;
                                sizeStandard = (int) (standardDuration * 1.0 / 8192.0 * 1024.0 * 1024.0);
                                double standardRate;
                                double compactRate;
                                // Sources above the 1050 reference get fixed standard and compact
                                // rates of 1050 and 650; lower ones get 50% and 30% of their own
                                // rate. In the example, compact is 20 * 650 * 128 = 1,664,000.
                                if (sizeOriginal > sizeStandard) {
                                    standardRate = 1050.0;
                                    compactRate = 650.0;
                                } else {
                                    compactRate = bitRate * 0.3;
                                    standardRate = bitRate * 0.5;
                                }
                                duration = endSecond - startSecond;
                                sizeOriginal = (int) (duration * originalRate / 8192.0 * 1024.0 * 1024.0);
                                duration = endSecond - startSecond;
                                sizeStandard = (int) (duration * standardRate / 8192.0 * 1024.0 * 1024.0);
                                duration = endSecond - startSecond;
                                sizeCompact = (int) (duration * compactRate / 8192.0 * 1024.0 * 1024.0);
                                if (parseResult >= 0) {
                                    getHostActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            showSaveOptions(FileSizeUtils.formatSize(sizeOriginal), FileSizeUtils.formatSize(sizeStandard), FileSizeUtils.formatSize(sizeCompact));
                                        }
                                    });
                                }
                            }
                        });
                    }catch (Exception e){ErrorLogger.log(e);}
                    break;
                case R.id.iv_videoedit_playcontrol:
                    if (player.isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                        // After the first start the path is not set again on later resumes.
                        prepared = true;
                    }
                    break;
            }
        }catch (Exception e){ErrorLogger.log(e);}
    }

    private void pausePlayback()
    {
        try {
            // Records where to resume and shows a snapshot of the player over the video, so the
            // paused frame remains visible; polling stops with the player.
            seekPosition = player.getCurrentPosition();
            playButton.setImageResource(R.drawable.seliv_pause);
            previewImage.setVisibility(View.VISIBLE);
            currentFrame = player.getSnapshot();
            if (currentFrame != null) {
                previewImage.setImageBitmap(currentFrame);
            }
            player.pause();
            handler.removeCallbacks(progressRunnable);
        }catch (Exception e){ErrorLogger.log(e);}
    }

    private void resumePlayback()
    {
        try {
            // Before the first start the path is set again, reloading the player before the seek.
            if (!prepared) {
                player.setVideoPath(videoPath);
            }
            // Removing first keeps a single polling chain when resume is called while one is
            // pending.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
            playButton.setImageResource(R.drawable.seliv_play);
            previewImage.setVisibility(View.GONE);
            // seekPosition may be the pause point, the range start from a range change, or the
            // start after a loop.
            player.seekTo(seekPosition);
            player.start();
        }catch (Exception e){ErrorLogger.log(e);}
    }

    @Override
    public void onPrepare()
    {
        // Sets the range end to the whole duration in whole seconds, truncating: 12,800 ms becomes
        // 12.
        int duration = endSecond = player.getDuration() / 1000;
        timeChooser.setDuration(duration);
    }

    @Override
    public void onPlay()
    {

    }

    @Override
    public void onLoading()
    {

    }

    @Override
    public void onError()
    {

    }

    @Override
    public void onComplete()
    {

    }


    /**
     * Extracts 19 timeline frames on a ThreadUtils worker with its own retriever, separate from
     * the shared preview one, and sends message 1001 when done.
     */
    public void extractThumbnails(final String videoPath, final String dir)
    {
        try {
            ThreadUtils.getInstance().execute(new Runnable()
            {
                @Override
                @SuppressLint("NewApi")
                public void run()
                {
                    //获取缩略图
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // 19 frames spread over the whole clip (every 0.5 s when its length is unknown).
                    long stepUs = duration == null ? 500000L : Long.parseLong(duration) * 1000L / 19;
                    // For a 38,000 ms clip stepUs is 38,000 * 1000 / 19 = 2,000,000, so frames
                    // come from 0, 2, ... 36 s; OPTION_CLOSEST_SYNC takes the sync frame nearest
                    // each time.
                    for (int i = 0; i <= 18; i++) {
                        Bitmap frame = retriever.getFrameAtTime(i * stepUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // The millisecond stamp plus a two-digit index keeps names in extraction
                        // order when the cache is sorted.
                        String filepath = dir + "/" + System.currentTimeMillis() + String.format(Locale.US, "_%02d", i) + ".jpg";

                        // A null frame is skipped, so fewer than 19 files may be written; at fewer
                        // than 17 the next load extracts again.
                        if (frame != null) {
                            try {
                                FileOutputStream outputStream = new FileOutputStream(filepath);
                                // Quality 10 keeps the thumbnail files small.
                                frame.compress(Bitmap.CompressFormat.JPEG, 10, outputStream);
                                outputStream.close();
                                framePaths.add(filepath);
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        retriever.release();
                    }catch (Exception e){ErrorLogger.log(e);}
                    // Sent after the retriever is released, whether or not every frame was saved.
                    handler.sendEmptyMessage(1001);
                }
            });
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * Called by the time chooser when a handle moves: playback stops, the range and the resume
     * point take the new start, and the player seeks to whichever edge moved so the preview shows
     * it.
     */
    @Override
    public void onTimeRangeChanged(int startTime, int endTime, int source)
    {
        try {
            if (player.isPlaying()) {
                playButton.setImageResource(R.drawable.seliv_pause);
                player.pause();
            }
            timeChooser.setProcessBar(0);
            handler.removeCallbacks(progressRunnable);

            seekPosition = startTime * 1000;
            startSecond = startTime;
            endSecond = endTime;

            // Other sources update the range without seeking.
            if (source == VideoTimeChooseView.SOURCE_START) {
                player.seekTo(startTime * 1000);
            } else if (source == VideoTimeChooseView.SOURCE_END) {
                player.seekTo(endTime * 1000);
            }

            long current = System.currentTimeMillis();
            // Requests within 500 ms of the last accepted one are dropped, so the final position
            // of a fast drag may get no new still.
            if (current - lastSeekTime > 500) {
                lastSeekTime = current;
                executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The player position in milliseconds times 1000 gives microseconds:
                        // 12,000 ms asks for 12,000,000 µs.
                        currentFrame = frameRetriever.getFrameAtTime((player.getCurrentPosition() * 1000));
                        if (currentFrame != null) {
                            getHostActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    previewImage.setVisibility(View.VISIBLE);
                                    previewImage.setImageBitmap(currentFrame);
                                }
                            });
                        }
                    }
                });
            }
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * Fetches a still for the current player position without the 500 ms throttle, on the same
     * single-thread executor, so it never overlaps the range handler's use of the shared
     * retriever.
     */
    @Override
    public void refreshPreviewFrame()
    {
        try {
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    currentFrame = frameRetriever.getFrameAtTime((player.getCurrentPosition() * 1000));
                    if (currentFrame != null) {
                        getHostActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                previewImage.setVisibility(View.VISIBLE);
                                previewImage.setImageBitmap(currentFrame);
                            }
                        });
                    }
                }
            });
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * Back is ignored while saving, and after a save delivers the saved video and closes at once.
     * Otherwise pending success, result, finish and rewind callbacks are cancelled so they cannot
     * fire later. If the status overlay is visible, the first back only hides it. The editor
     * closes only in the initial or failed state.
     */
    public void onBackPressed()
    {
        try {
            if(saveState==STATE_SAVING)
                return;
            // Saved: Back hands over the saved video and closes, as the timer would.
            if (saveState == STATE_SAVED) {
                handler.removeCallbacks(returnResultRunnable);
                returnResultRunnable.run();
                return;
            }
            handler.removeCallbacks(showSuccessRunnable);
            handler.removeCallbacks(returnResultRunnable);
            handler.removeCallbacks(finishCompressRunnable);
            handler.removeCallbacks(seekToStartRunnable);

            if(saveStatusLayout.getVisibility()==View.VISIBLE)
            {
                saveStatusLayout.setVisibility(View.GONE);
                return;
            }
            if(saveState==STATE_INIT||saveState==STATE_FAILED)
            close();
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * Only double taps act here; the touch listener ignores what these callbacks return and always
     * returns false itself.
     */
    private class GestureListener implements GestureDetector.OnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return true;
        }
    }

    private class DoubleTapListener implements GestureDetector.OnDoubleTapListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            // A double tap behaves as a tap on the play button, toggling play and pause through
            // onClick.
            playButton.performClick();
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return false;
        }
    }


    /**
     * Runs on the UI thread, posted from the cut handler. Positions 0, 1 and 2 select modes 101,
     * 102 and 103; standard and compact replace the static bitRate with 900 and 500, while full
     * quality keeps the parsed rate.
     */
    private void showSaveOptions(String strSizeOriginal, String strSizeStandard, String strSizeCompact)
    {
        ResolutionPopup resolutionPopup = new ResolutionPopup(getHostActivity());
        resolutionPopup.setSizeTexts(strSizeOriginal, strSizeStandard, strSizeCompact);
        resolutionPopup.showAtLocation(getHostActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        resolutionPopup.setListener(new ResolutionPopup.ResolutionListener()
        {
            @Override
            public void onResolutionSelected(int pos)
            {
                saveState=STATE_SAVING;
                lastProgress = 0;
                if (pos == 0) {//原质量
                    saveMode = 101;

                    saveStatusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    statusIcon.setVisibility(View.GONE);
                    statusText.setText(getContext().getResources().getString(R.string.album_saving_vdo));
                    saveStatusLayout.setClickable(true);
                } else if (pos == 1) {
                    saveMode = 102;

                    saveStatusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    statusIcon.setVisibility(View.GONE);
                    statusText.setText(getContext().getResources().getString(R.string.album_saving_vdo));
                    saveStatusLayout.setClickable(true);

                    bitRate = 900;
                } else if (pos == 2) {
                    saveMode = 103;

                    saveStatusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    statusIcon.setVisibility(View.GONE);
                    statusText.setText(getContext().getResources().getString(R.string.album_saving_vdo));
                    saveStatusLayout.setClickable(true);

                    bitRate = 500;
                }

                long timeStamp = System.currentTimeMillis();
                // Formatted from the same timestamp that is passed alongside it to compressVideo.
                String date = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date(timeStamp));

                // Stops playback and keeps its frame on screen before compressing.
                onPause();

                int width, height;
                // Output size follows the source width: 1920 or wider gives 1280x720, anything
                // narrower 640x360.
                if (videoWidth >= 1920) {
                    width = 1280;
                    height = 720;
                } else {
                    width = 640;
                    height = 360;
                }
                //前台生成目标文件名，传到jni，截取
                ((VideoEditPresenter)presenter).compressVideo(startSecond, endSecond,timeStamp, resource.getOriginalUrlLocal(), date, saveMode,index, width, height, bitRate,resource.getScreenType());
            }
        });
    }


    /**
     * The result is applied on the UI thread since it changes views, and savedResource is stored
     * first so the later hand-over has it. Full quality fills the bar and waits one second for
     * showSuccessRunnable; the other modes show success at once. Either way the result is returned
     * one second after the success message appears.
     */
    @Override
    public void onCompressSuccess(final ResourceBean resourceBean)
    {
        try {
            getHostActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideLoading();
                    savedResource = resourceBean;
                    if (saveMode == 101) {
                        progressBar.setProgress(100);
                        handler.postDelayed(showSuccessRunnable, 1000);
                    } else {
                        saveStatusLayout.setVisibility(View.VISIBLE);
                        saveStatusLayout.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.home_icon_connection_successful);
                        statusText.setText(getContext().getResources().getString(R.string.album_save_success));
                        handler.postDelayed(returnResultRunnable, 1000);
                        saveState=STATE_SAVED;
                    }
                    EventTracker.trackEditVideoSuccess();
                }
            });
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * The failure overlay is not clickable; the FAILED state lets Back close the editor, and the
     * failure is tracked.
     */
    @Override
    public void onCompressFailed()
    {
        try {
            getHostActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideLoading();
                    saveStatusLayout.setVisibility(View.VISIBLE);
                    saveStatusLayout.setClickable(false);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.home_icon_connection_failure);
                    statusText.setText(getContext().getResources().getString(R.string.album_save_fail));
                    saveState=STATE_FAILED;
                    EventTracker.trackEditVideoFail();
                }
            });
        }catch (Exception e){ErrorLogger.log(e);}
    }

    /**
     * Parses each JSON progress report, moves the bar forward only, and schedules the presenter's
     * finishCompress once the transcode time reaches the duration. With current 7.5 and duration
     * 30, percent is 7.5 / 30 * 100 = 25.
     */
    @Override
    public void onCompressProgress(String jsonString)
    {
        VideoCompressBean bean;
        VideoCompressBean.RecvDataBean recvData=null;
        try
        {
            Type type = new TypeToken<VideoCompressBean>()
            {
            }.getType();
            bean = (VideoCompressBean) GsonUtils.fromJson(jsonString, type);
            // A report without its data is ignored.
            if(bean==null||bean.getRecvData()==null)
                return;

            recvData=bean.getRecvData();
            // A zero duration is skipped, as the division would give infinity rather than a
            // percent.
            if (recvData.getTransDurationTime() != 0)
            {
                double currentTime = recvData.getTransCurrentTime();
                int durationTime = recvData.getTransDurationTime();
                int percent = (int) ((currentTime / (durationTime * 1.0)) * 100);
                if (percent >= lastProgress)
                {
                    progressBar.setProgress(percent);
                    lastProgress = percent;
                }
            }
        }catch(Exception e){EventTracker.trackEditVideoFail();ErrorLogger.log(e);return;}

        try{
        // At or past the duration the finish is posted 2 s later; removing first restarts the
        // wait, so it runs 2 s after the last such report.
        if (recvData.getTransCurrentTime() >= recvData.getTransDurationTime()
            && recvData.getTransDurationTime() != 0)
        {
            getHostActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    handler.removeCallbacks(finishCompressRunnable);
                    handler.postDelayed(finishCompressRunnable,2000);
                }
            });
        }
        else {
            double offsetTime = recvData.getTransDurationTime() - recvData.getTransCurrentTime();
            // Within one unit of the end also counts as finished, with a 2.5 s wait: duration 30
            // and current 29.4 leave 0.6.
            if (Math.abs(offsetTime) < 1 && recvData.getTransDurationTime() != 0)
            {
                handler.removeCallbacks(finishCompressRunnable);
                handler.postDelayed(finishCompressRunnable, 2500);
            }
        }}catch(Exception e){EventTracker.trackEditVideoFail();ErrorLogger.log(e);}
    }
}

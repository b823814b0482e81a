/*
 * Splits saving an edit into two calls that share presenter fields. compressVideo records the time
 * stamp, album tab and screen type, fixes the output path and starts the native trim on a worker.
 * finishCompress later reads those fields to build a ResourceBean for the written file, save a
 * first-frame JPEG thumbnail and add the bean to the album data. A second compressVideo before
 * finishCompress replaces all four fields.
 */
package com.calnobex.dashcam.presenter.album;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.UI.Album.contract.VideoEditContract;
import com.calnobex.dashcam.Utils.Base.BasePresenter;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.jni.JNIVideoCompress;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the range of a video that the editor chose as a new video of the same album tab, through
 * the video trimmer (JNIVideoCompress), and lists it in the album.
 */
public class VideoEditPresenter<T extends VideoEditContract> extends BasePresenter<T> {
    private final T view;
    /**
     * It is null until compressVideo runs, and finishCompress treats null as failure.
     */
    private String outputPath;
    /**
     * The value is in milliseconds and becomes the new video's creation time.
     */
    private long timeStamp;
    private int classify;
    private int screenType;

    public VideoEditPresenter(T view) {
        super(view);
        this.view = view;
    }

    /**
     * Trims srcPath to startSecond..endSecond into NAME.mp4 (NAME = dateName) in the album folder
     * of tab index, on a worker, at the quality given by width, height and bitRate (saveMode 101
     * original, 102 standard, 103 compact). The trimmer reports progress to the view; the view
     * calls finishCompress after the last report. A trim that fails is reported at once.
     */
    public void compressVideo(final int startSecond, final int endSecond, long timeStamp, final String srcPath, String dateName, int saveMode,
                              int index, final int width, final int height, final int bitRate, int screenType) {
        this.timeStamp = timeStamp;
        this.classify = index;
        this.screenType = screenType;
        // The album folder of tab index plus dateName, so dateName "clip" gives ".../clip.mp4".
        final String output = DeviceDataManager.getInstance().getAlbumDir(index) + "/" + dateName + ".mp4";
        // The path is stored before the worker starts, so finishCompress can find the file
        // whenever the view calls it.
        outputPath = output;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A negative return from the trimmer is the only failure reported here, and
                // otherwise this worker reports nothing.
                if (JNIVideoCompress.Compress(srcPath, output, startSecond, endSecond, width, height, bitRate) < 0) {
                    // onCompressFailed is called from the worker thread.
                    view.onCompressFailed();
                }
            }
        });
    }

    /**
     * Lists the saved video in the album, with a thumbnail of its first frame, and tells the view;
     * failed when no video was written.
     */
    public void finishCompress() {
        // The path is read once, so the worker uses the path set by the latest compressVideo at
        // the time of this call.
        final String output = outputPath;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = output == null ? null : new File(output);
                // A missing file and an empty one both have length 0, so either counts as no video
                // written.
                if (file == null || file.length() == 0) {
                    view.onCompressFailed();
                    return;
                }
                ResourceBean bean = new ResourceBean();
                bean.setFileName(file.getName());
                bean.setClassify(classify);
                bean.setType(ResourceBean.TYPE_VIDEO);
                bean.setScreenType(screenType);
                bean.setLocal(true);
                // Empty remote URLs go with setLocal(true), since the video exists only on the
                // phone.
                bean.setOriginalUrl("");
                bean.setThumbUrl("");
                bean.setOriginalUrlLocal(output);
                bean.setThumbUrlLocal(DeviceDataManager.getInstance().getThumbPath(classify, file.getName()));
                bean.setOriginalSize(file.length());
                // Locale.US keeps the digits ASCII whatever the phone's language, while the time
                // zone is the phone's default.
                bean.setOriginalFileCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeStamp)));
                // A thumbnail failure is only logged inside saveThumbnail and does not stop the
                // video from being added.
                saveThumbnail(output, bean.getThumbUrlLocal());
                DeviceDataManager.getInstance().addAlbumData(bean);
                // onCompressSuccess is called from the worker with the bean just added.
                view.onCompressSuccess(bean);
            }
        });
    }

    private static void saveThumbnail(String video, String thumb) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            // Time 0 asks for a frame at the start, and a null frame writes no thumbnail.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    // The frame is written as JPEG at quality 80 whatever the thumbnail path's
                    // extension.
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // release runs on every path, and its own failure is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}

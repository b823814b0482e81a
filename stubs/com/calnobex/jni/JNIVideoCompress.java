package com.calnobex.jni;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.calnobex.dashcam.common.callback.CompressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Stands in for the app's native video trimmer (a JNI library, not buildable here) under the
 * names the app calls. It reads a video's parameters with Android's MediaMetadataRetriever (and
 * MediaExtractor's track formats where the retriever knows nothing), and trims with Android's
 * MediaExtractor and MediaMuxer: the samples of the chosen range are copied into a new MP4
 * without re-encoding, so the output keeps the source's size and bit rate. A file in which the
 * extractor finds no track is copied whole. Progress goes out as the native library sends it: a
 * JSON report {"recvData":{"transCurrentTime":s,"transDurationTime":s}} to the static method
 * EventCallback, which hands it to the callback set with setCallback.
 */
public class JNIVideoCompress {
    private static CompressCallback callback;
    private static int videoWidth;
    private static int videoHeight;
    private static int bitRate;
    private static long endSeconds;

    public static void Initialize() {
    }

    public static void Uninitialize() {
        callback = null;
    }

    /**
     * Names the static Java method that receives progress reports; here it is always
     * EventCallback.
     */
    public static void SetEventCallback(String methodName, int arg1, int arg2) {
    }

    public static void setCallback(CompressCallback compressCallback) {
        callback = compressCallback;
    }

    /**
     * Receives a progress report.
     */
    public static void EventCallback(String json) {
        CompressCallback current = callback;
        if (current != null) {
            current.onCompressProgress(json);
        }
    }

    /**
     * Reads the video's width, height, bit rate (kbit/s, 1024 bits) and length for the Get
     * methods. 0 when it is known, -1 when its length can't be read.
     */
    public static synchronized long ParseVideoParame(String path) {
        videoWidth = 0;
        videoHeight = 0;
        bitRate = 0;
        endSeconds = 0;
        long durationMs = 0;
        long bitsPerSecond = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bitsPerSecond = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (durationMs <= 0) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        durationMs = Math.max(durationMs, format.getLong(MediaFormat.KEY_DURATION) / 1000);
                    }
                    if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                        videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    }
                }
            } catch (Exception e) {
                durationMs = 0;
            } finally {
                extractor.release();
            }
        }
        if (durationMs <= 0) {
            return -1;
        }
        if (bitsPerSecond <= 0) {
            bitsPerSecond = new File(path).length() * 8 * 1000 / durationMs;
        }
        bitRate = (int) (bitsPerSecond / 1024);
        endSeconds = durationMs / 1000;
        return 0;
    }

    public static int GetVideoWidth() {
        return videoWidth;
    }

    public static int GetVideoHeight() {
        return videoHeight;
    }

    public static int GetBitRate() {
        return bitRate;
    }

    public static long GetEndSeconds() {
        return endSeconds;
    }

    /**
     * Writes the range startSecond..endSecond of src to dst (the whole rest of the video when
     * endSecond is not after startSecond), reporting progress, and returns 0; -1 when it fails.
     * width, height and bitRate are the quality asked for; without re-encoding they stay the
     * source's.
     */
    public static int Compress(String src, String dst, int startSecond, int endSecond, int width, int height, int bitRate) {
        try {
            new File(dst).getParentFile().mkdirs();
            int total = Math.max(endSecond - startSecond, 1);
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(src);
            try {
                if (extractor.getTrackCount() == 0) {
                    copy(src, dst);
                } else {
                    remux(extractor, dst, startSecond * 1000000L, endSecond > startSecond ? endSecond * 1000000L : Long.MAX_VALUE, total);
                }
            } finally {
                extractor.release();
            }
            report(total, total);
            return 0;
        } catch (Exception e) {
            new File(dst).delete();
            return -1;
        }
    }

    private static void remux(MediaExtractor extractor, String dst, long startUs, long endUs, int total) throws Exception {
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int[] tracks = new int[extractor.getTrackCount()];
        int bufferSize = 1 << 20;
        for (int i = 0; i < tracks.length; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
            extractor.selectTrack(i);
            tracks[i] = muxer.addTrack(format);
        }
        muxer.start();
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long firstUs = -1;
        int reported = 0;
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime();
            if (size < 0 || timeUs > endUs) {
                break;
            }
            if (firstUs < 0) {
                firstUs = timeUs;
            }
            info.set(0, size, timeUs - firstUs, extractor.getSampleFlags());
            muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
            int done = (int) ((timeUs - firstUs) / 1000000);
            if (done > reported && done < total) {
                reported = done;
                report(done, total);
            }
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
    }

    private static void copy(String src, String dst) throws Exception {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void report(double current, int total) {
        EventCallback(String.format(Locale.US, "{\"recvData\":{\"transCurrentTime\":%.1f,\"transDurationTime\":%d}}", current, total));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

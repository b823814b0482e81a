/*
 * Keeps one download queue per process and works through it on a single worker thread. download
 * appends new dashcam files and starts a worker only when nothing is queued or running. runQueue
 * takes the head under the lock, marks it current, then downloads it outside the lock, so the UI's
 * calls never wait on the network. queue, current and cancelCurrent are shared with the UI thread;
 * the first two are only touched under the instance lock.
 */
package com.calnobex.dashcam.Other.Download;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.device.connection.DeviceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads media from the dashcam into the album folders: one per process. Files wait in a
 * queue and download one at a time on a worker. Each file that ends, downloaded or not, is posted
 * as DOWNLOADED with its ResourceBean. When the queue is done, "rxbus_albumtips_isshow" is posted
 * true, so that the album shows its tip on where downloads go.
 */
public class DownloadManager {
    /**
     * RxBus tag of a file whose download ended; the payload is its ResourceBean (isHasDownload
     * tells whether it came).
     */
    public static final String DOWNLOADED = "rxbus_album_downloaded";
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static DownloadManager instance;

    private final List<ResourceBean> queue = new ArrayList<>();
    /**
     * The file the worker is downloading, or null. isDownloading() counts it together with queue,
     * so a file counts as busy even after it has left the queue.
     */
    private ResourceBean current;
    /**
     * Volatile because the UI thread sets it under the lock, while the worker's Cancellable reads
     * it without the lock.
     */
    private volatile boolean cancelCurrent;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Queues the files of the dashcam among these that are not downloaded or queued yet.
     */
    public synchronized void download(List<ResourceBean> resources) {
        // Read before adding. If a worker already runs, it picks up the new entries, because it
        // checks the queue under the same lock and clears current there before it returns.
        boolean idle = !isDownloading();
        for (ResourceBean bean : resources) {
            // The name check also sees entries added earlier in this loop, so [a, a] queues a
            // once.
            if (!bean.isLocal() && !bean.isHasDownload() && !isDownloading(bean)) {
                queue.add(bean);
            }
        }
        if (idle && !queue.isEmpty()) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    runQueue();
                }
            });
        }
    }

    public synchronized boolean isDownloading() {
        return current != null || !queue.isEmpty();
    }

    /**
     * Whether this file (by name) is queued or downloading.
     */
    public synchronized boolean isDownloading(ResourceBean bean) {
        if (current != null && current.getFileName().equals(bean.getFileName())) {
            return true;
        }
        for (ResourceBean queued : queue) {
            if (queued.getFileName().equals(bean.getFileName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the file out of the queue, or stops it if it is downloading.
     */
    public synchronized void cancelDownload(ResourceBean bean) {
        // Walks backwards so that remove(i) never shifts an index still to be visited; every entry
        // with that name goes.
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).getFileName().equals(bean.getFileName())) {
                queue.remove(i);
            }
        }
        if (current != null && current.getFileName().equals(bean.getFileName())) {
            // Only raises the flag. The download's Cancellable reports it, and the bean is still
            // posted as DOWNLOADED.
            cancelCurrent = true;
        }
    }

    public synchronized void cancelAll() {
        queue.clear();
        if (current != null) {
            cancelCurrent = true;
        }
    }

    /**
     * Saves the dashcam's thumbnail of the file, unless it is on the phone already. Blocks; true
     * when the thumbnail is there.
     */
    public boolean fetchThumbnail(ResourceBean bean) {
        File thumb = new File(bean.getThumbUrlLocal());
        if (thumb.exists()) {
            return true;
        }
        // A null Cancellable, so a thumbnail fetch is never stopped by cancelDownload or
        // cancelAll.
        return !bean.isLocal() && DeviceApi.download(bean.getThumbUrl(), thumb, null);
    }

    private void runQueue() {
        while (true) {
            ResourceBean bean;
            synchronized (this) {
                if (queue.isEmpty()) {
                    current = null;
                    RxBus.getInstance().post("rxbus_albumtips_isshow", true);
                    return;
                }
                bean = queue.remove(0);
                current = bean;
                // Reset for each file, so a cancel aimed at the previous file does not stop this
                // one.
                cancelCurrent = false;
            }
            if (DeviceApi.download(bean.getOriginalUrl(), new File(bean.getOriginalUrlLocal()), new DeviceApi.Cancellable() {
                @Override
                public boolean isCancelled() {
                    return cancelCurrent;
                }
            })) {
                // The thumbnail is fetched only after a successful download; its result is
                // ignored.
                fetchThumbnail(bean);
            }
            // Posted whether the download succeeded, failed or was cancelled.
            RxBus.getInstance().post(DOWNLOADED, bean);
        }
    }
}

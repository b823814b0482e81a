/*
 * Pulls the file list from the connected dashcam and stores it as the current dashcam's album,
 * telling a listener when it starts and how it ended. Both public entries end in sync; the second
 * wraps the storage panel's listener in an adapter. sync flags the running sync in a preference,
 * records the sync time and may start snapshot downloads before it reports to the listener.
 */
package com.calnobex.dashcam.Data.Data.Remote;

import android.os.Looper;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.tools.prefs.PreferenceUtils;
import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Other.Download.DownloadManager;
import com.calnobex.dashcam.app.callback.FileSyncListener;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.helper.log.ErrorLogger;

/**
 * What the app reads from the dashcam and keeps.
 */
public class DeviceRemoteData {
    private static DeviceRemoteData instance;

    public static synchronized DeviceRemoteData getInstance() {
        if (instance == null) {
            instance = new DeviceRemoteData();
        }
        return instance;
    }

    /**
     * Reads the dashcam's file list and stores it as the album list of the current dashcam
     * (preference "device_mac"); see DeviceDataManager.saveAlbumList for replace. While it runs,
     * the preference "is_sync_filelist" is set. It runs on the calling thread, or on a worker when
     * called on the main thread, and the listener is called on that thread.
     */
    public void syncFileList(final FileSyncListener listener, final boolean replace) {
        // On the main thread the blocking network and database work goes to ThreadUtils. Any other
        // thread runs it directly, so there the call returns only once the sync has finished.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sync(listener, replace);
                }
            });
        } else {
            sync(listener, replace);
        }
    }

    /**
     * The same sync, told to the storage panel's listener.
     */
    public void syncFileList(final com.calnobex.dashcam.common.callback.FileSyncListener listener, boolean replace) {
        // Adapts the other listener type; its onSyncFail receives onSyncFailed.
        syncFileList(new FileSyncListener() {
            @Override
            public void onSyncStart() {
                listener.onSyncStart();
            }

            @Override
            public void onSyncSuccess() {
                listener.onSyncSuccess();
            }

            @Override
            public void onSyncFailed() {
                listener.onSyncFail();
            }
        }, replace);
    }

    /**
     * On success the last sync time becomes now, and with auto backup ("auto_bk") on the new
     * snapshots are downloaded.
     */
    private void sync(FileSyncListener listener, boolean replace) {
        PreferenceUtils preferences = AppApplication.getInstance().getPreferences();
        listener.onSyncStart();
        preferences.putBoolean("is_sync_filelist", true);
        // Set only after the list is stored, so a missing list or any exception reports failure.
        boolean synced = false;
        try {
            DeviceFileListBean list = DeviceApi.getFileList();
            // A null list, or a null LIST, counts as failure and leaves the stored album as it
            // was.
            if (list != null && list.getLIST() != null) {
                DeviceDataManager.getInstance().saveAlbumList(preferences.getString("device_mac"), list.getLIST(), replace);
                AppApplication.getInstance().setLastSyncTime(System.currentTimeMillis());
                synced = true;
                // With auto backup on, the snapshots that the phone does not hold yet come down too.
                if (preferences.getBoolean("auto_bk")) {
                    // Runs after synced is set, so an exception from the download step is logged
                    // but the sync is still reported as a success.
                    DownloadManager.getInstance().download(DeviceDataManager.getInstance().getMainSnapshotData());
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Cleared outside the try, so it is reset after success, failure or a caught exception
        // alike.
        preferences.putBoolean("is_sync_filelist", false);
        if (synced) {
            listener.onSyncSuccess();
        } else {
            listener.onSyncFailed();
        }
    }
}

/*
 * Checks the album query rules on the media list synced from the dashcam server: paging, type and
 * on-phone filters, and sorting by time or by trip. The test connects over the simulated Wi-Fi,
 * waits for the connected flag in preferences, runs one file sync, and then asks an
 * AlbumDataSource for results under different filters. The source adds each page to what it
 * already loaded, so clearAll must come before every query that should start from nothing. The
 * filter helper builds each AlbumFilterBean and the names helper turns a result into file names
 * that can be compared in order.
 */
package com.calnobex.dashcam;

import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.DeviceDataManager;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.app.callback.FileSyncListener;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.model.album.AlbumDataSource;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlbumRulesTest extends AppTestCase {

    /**
     * Sets exactly one of the time and trip sort flags; a type of 0 selects all types, otherwise
     * only the matching photo or video flag is set, and the screen flag is always all.
     */
    private static AlbumFilterBean filter(boolean byTrip, int resType, boolean onPhoneOnly) {
        AlbumFilterBean filter = new AlbumFilterBean();
        filter.setSortTrackType(byTrip);
        filter.setSortTimeType(!byTrip);
        filter.setResourceAllType(resType == 0);
        filter.setResourcePhotoType(resType == ResourceBean.TYPE_PHOTO);
        filter.setResourceVideoType(resType == ResourceBean.TYPE_VIDEO);
        filter.setStatusAllType(!onPhoneOnly);
        filter.setStatusLocalType(onPhoneOnly);
        filter.setScreenAllType(true);
        return filter;
    }

    /**
     * Keeps the result order, so the assertions check sorting as well as content.
     */
    private static List<String> names(List<ResourceBean> resources) {
        List<String> names = new ArrayList<>();
        for (ResourceBean bean : resources) {
            names.add(bean.getFileName());
        }
        return names;
    }

    /**
     * The dashcam's card: snapshots 20240502_173000.jpg and 20240501_081000.jpg/.mp4, the latter
     * during the trip of the recording 20240501_080000.mp4 (07:45 to 08:15); a later recording
     * 20240501_090000.mp4 has its own trip.
     */
    @Test
    public void albumQueriesPageFilterAndSortByTimeOrTrip() throws Exception {
        startDashcam();
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        DeviceManager.getInstance().connect(null, AppApplication.getInstance(), DeviceManager.DEFAULT_CONNECT_TYPE, null);
        // The connect call returns before the connection is made, so this flag in preferences is
        // the signal that it has finished.
        waitFor(() -> AppApplication.getInstance().getPreferences().getBoolean("is_real_connect_success"));
        final boolean[] synced = new boolean[1];
        DeviceRemoteData.getInstance().syncFileList(new FileSyncListener() {
            public void onSyncStart() {
            }

            public void onSyncSuccess() {
                // Only success sets the flag; a failed sync never sets it, so the wait below does
                // not end.
                synced[0] = true;
            }

            public void onSyncFailed() {
            }
        }, true);
        waitFor(() -> synced[0]);

        // Pages add up: each answer is everything loaded so far, newest first (same time: by name).
        AlbumDataSource source = new AlbumDataSource();
        assertEquals(Arrays.asList("20240502_173000.jpg", "20240501_081000.mp4"),
                names(source.getResources(filter(false, 0, false), 0, 2, 0, null)));
        List<ResourceBean> all = source.getResources(filter(false, 0, false), 0, 2, 2, null);
        assertEquals(Arrays.asList("20240502_173000.jpg", "20240501_081000.mp4", "20240501_081000.jpg"), names(all));

        // Clears the pages loaded so far, so the photo query lists only its own entries and not
        // the three from above.
        source.clearAll();
        assertEquals(Arrays.asList("20240502_173000.jpg", "20240501_081000.jpg"),
                names(source.getResources(filter(false, ResourceBean.TYPE_PHOTO, false), 0, 0, 0, null)));
        source.clearAll();
        assertEquals(Arrays.asList("20240501_081000.mp4"),
                names(source.getResources(filter(false, ResourceBean.TYPE_VIDEO, false), 0, 0, 0, null)));

        // On the phone only: just the entries whose original was downloaded.
        File downloaded = new File(all.get(2).getOriginalUrlLocal());
        assertTrue(downloaded.createNewFile());
        source.clearAll();
        assertEquals(Arrays.asList("20240501_081000.jpg"), names(source.getResources(filter(false, 0, true), 0, 0, 0, null)));

        // By trip: the trips newest first with their entries, then the rest.
        source.clearAll();
        assertEquals(Arrays.asList("20240501_081000.mp4", "20240501_081000.jpg", "20240502_173000.jpg"),
                names(source.getResources(filter(true, 0, false), 0, 0, 0, null)));
        source.clearAll();
        // Passing 1 instead of 0 in the second slot returns the trip recordings themselves, newest
        // first.
        assertEquals(Arrays.asList("20240501_090000.mp4", "20240501_080000.mp4"),
                names(source.getResources(filter(true, 0, false), 1, 0, 0, null)));

        // A trip's album holds what was taken during it.
        List<TrackBean> trips = DeviceDataManager.getInstance().getAllTrackData();
        assertEquals(2, trips.size());
        source.clearAll();
        assertEquals(Arrays.asList("20240501_081000.mp4", "20240501_081000.jpg"),
                names(source.getResources(filter(false, 0, false), 0, 0, 0, trips.get(1))));
    }
}

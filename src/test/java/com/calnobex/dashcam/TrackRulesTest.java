/*
 * Covers two rules: how syncing turns dashcam track lines into trips, and how many phone pictures
 * the album picker lets through. The first test puts a track with broken and fix-less lines on the
 * dashcam and runs syncFileList on its own thread, joining it. It then checks the distance,
 * duration, start and end of the trip named rules. The second test serves twelve empty JPEG files
 * through Pictures, registered under the media store authority. It drives the picker with pick,
 * once in feedback mode and once in road-book mode.
 */
package com.calnobex.dashcam;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Data.Data.Remote.DeviceRemoteData;
import com.calnobex.dashcam.Data.Data.TrackDataManager;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.UI.RoadBook.PhoneAlbumActivity;
import com.calnobex.dashcam.app.callback.FileSyncListener;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.DateUtils;
import com.samomo.dashcam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.calnobex.stubs.dashcam.DashcamTracks.rmc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackRulesTest extends AppTestCase {

    @Test
    public void tripsSkipBrokenLinesAndPositionsWithoutAFix() throws Exception {
        startDashcam();
        // This is a fixed epoch time in milliseconds, so every rmc line and the expected start
        // time share a known base.
        long t0 = 1893492000000L;
        // The asserts below hold only if the trip keeps exactly three positions: +30 s at 52.5,
        // 13.4; +90 s at 52.5, 13.41; and +210 s at 52.51, 13.41. The positions at 0, 0, the
        // altered +60 s line, the cut-short sentence and the plain text all drop out.
        String lines = rmc(t0, 0, 0, 0) + "\n"
                + rmc(t0 + 30000, 52.5, 13.4, 90) + "\n"
                + rmc(t0 + 60000, 10, 10, 0).replace("A,1000", "A,1100") + "\n"
                + "$GPRMC,103000.00,A,5230.0000,N*7F\n"
                + "not a sentence\n"
                + rmc(t0 + 90000, 52.5, 13.41, 90) + "\n"
                + rmc(t0 + 120000, 0, 0, 0) + "\n"
                + rmc(t0 + 210000, 52.51, 13.41, 0) + "\n";
        dashcam.addTrack("rules.mp4", lines);
        dashcam.addTrack("nofix.mp4", rmc(t0, 0, 0, 0) + "\n");
        joinWifi("\"Dashcam_01\"", "aa:bb:cc:dd:ee:01");
        // A one-element array lets the listener inside the lambda set a flag that the test thread
        // reads after join.
        final boolean[] synced = new boolean[1];
        Thread sync = new Thread(() -> {
            DeviceManager.getInstance().isConnectedToDevice();
            DeviceRemoteData.getInstance().syncFileList(new FileSyncListener() {
                public void onSyncStart() {
                }

                public void onSyncSuccess() {
                    synced[0] = true;
                }

                public void onSyncFailed() {
                }
            }, true);
        });
        sync.start();
        // join holds the test until the whole sync thread has ended. synced[0] is true here only
        // if syncFileList reported success on that thread before it returned.
        sync.join();
        assertTrue(synced[0]);

        List<TrackBean> trips = TrackDataManager.getInstance().getAllTracks();
        // There are three trips after both files were added. The trip made from rules.mp4 is named
        // rules, without the extension, as the loop below relies on.
        assertEquals(3, trips.size());
        TrackBean trip = null;
        for (TrackBean each : trips) {
            // If several trips are named rules, the last one wins. If none matches, trip stays
            // null and the getDistance call below throws NullPointerException.
            trip = "rules".equals(each.getFileName()) ? each : trip;
        }
        float[] a = new float[1];
        float[] b = new float[1];
        // The expected distance is the sum of the two legs between the kept positions, measured by
        // the same Android call and turned into kilometres. The tolerance is 1% of that sum.
        Location.distanceBetween(52.5, 13.4, 52.5, 13.41, a);
        Location.distanceBetween(52.5, 13.41, 52.51, 13.41, b);
        assertEquals((a[0] + b[0]) / 1000, trip.getDistance(), 0.01 * (a[0] + b[0]) / 1000);
        // 210 s − 30 s = 180 s, which is written as 3min. The leading position at 0, 0 does not
        // start the trip.
        assertEquals("3min", trip.getTotalTime());
        // The start is the first kept position at t0 + 30 s, in the format DateUtils writes.
        assertEquals(DateUtils.toDateTimeString(new Date(t0 + 30000)), trip.getStartTime());
        assertEquals(52.51, trip.getEndLatitude(), 1e-6);
    }

    /**
     * Pictures of the phone, as its media store lists them, all in one folder.
     */
    public static class Pictures extends ContentProvider {
        /**
         * This list is static, so it is shared by every provider instance and by pick, which waits
         * until the grid holds this many rows. The test clears it before filling it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows carry only the requested columns, in their order. _data is the path, mime_type
            // is always image/jpeg and _display_name is the file name. Any other column gets the
            // 1-based row number as text, so _id of the third picture is "3". Selection, arguments
            // and sort order are ignored, so every query gets all pictures in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    row.add(column.equals("_data") ? paths.get(i) : column.equals("mime_type") ? "image/jpeg"
                            : column.equals("_display_name") ? new File(paths.get(i)).getName() : String.valueOf(i + 1));
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Taps count pictures of the phone-album picker and confirms; returns the answer.
     */
    private Intent pick(boolean fromFeedback, int count) throws Exception {
        // imgs starts empty, and isMyCenter picks the mode: true for feedback, false for a road
        // book, as the test below uses them.
        Intent start = new Intent(AppApplication.getInstance(), PhoneAlbumActivity.class)
                .putExtra("imgs", "").putExtra("isMyCenter", fromFeedback);
        Activity picker = Robolectric.buildActivity(PhoneAlbumActivity.class, start).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.gridImageRecyclerView);
        // Taps start only once every entry of Pictures.paths has reached the adapter.
        waitFor(() -> grid.getAdapter().getItemCount() == Pictures.paths.size());
        for (int i = 0; i < count; i++) {
            final int position = i;
            // A row has a view holder only after it is laid out, so each tap first waits for its
            // position.
            waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        Thread.sleep(600);
        picker.findViewById(R.id.ll_title_right).performClick();
        // This is the intent the picker set as its result on confirm, or null if it set none.
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickingStopsAtFourForFeedbackAndTenForARoadBook() throws Exception {
        // The permission is granted before the picker is built, so its check passes without a
        // request.
        shadowOf(AppApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // Registers Pictures under the media store authority, so the picker's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        File dir = new File(AppApplication.getInstance().getFilesDir(), "DCIM");
        dir.mkdirs();
        Pictures.paths.clear();
        for (int i = 0; i < 12; i++) {
            File picture = new File(dir, "p" + i + ".jpg");
            // Each picture is an empty file. The provider reports only its path, name and row
            // number.
            new FileOutputStream(picture).close();
            Pictures.paths.add(picture.getPath());
        }
        // Five taps in feedback mode: the fifth is refused with the feedback limit toast, and imgs
        // holds the first four paths joined by @@@.
        String imgs = pick(true, 5).getStringExtra("imgs");
        assertEquals(String.join("@@@", Pictures.paths.subList(0, 4)), imgs);
        assertEquals(AppApplication.getInstance().getString(R.string.mycenter_fb_image_max), ShadowToast.getTextOfLatestToast());

        // Eleven taps in road-book mode yield ten paths and the road-book limit toast.
        assertEquals(10, pick(false, 11).getStringExtra("imgs").split("@@@").length);
        assertEquals(AppApplication.getInstance().getString(R.string.roadbook_select_photos_max), ShadowToast.getTextOfLatestToast());
    }
}

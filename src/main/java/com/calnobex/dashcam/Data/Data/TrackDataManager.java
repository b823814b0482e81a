/*
 * Turns the dashcam's GPS track files into stored trips. analyse walks the current dashcam's album
 * rows of TYPE_TRACK and skips files already recorded for that MAC. It downloads the rest into the
 * tracks folder, reads each with readTrack, geocodes the ends and writes one row per file.
 * refreshData and getAllTracks both run it first, the one on a worker and the other on the
 * caller's thread. getAllTracks then reads the rows back, and deleteTracks hides them. New files
 * appear only after the album list has been synced.
 */
package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.android.commonbase.Utils.Utils.ThreadUtils;
import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.device.connection.DeviceApi;
import com.calnobex.dashcam.device.connection.DeviceManager;
import com.calnobex.dashcam.helper.DateUtils;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import c.d.b_2;
import c.d.c_2;
import c.d.e.e_2;

/**
 * The trips recorded by the dashcam: one per process. The dashcam records a GPS track file (see
 * c.a_2 for its form) with each video; a file-list sync puts those files in the album list with
 * type TYPE_TRACK. Each new one is downloaded once, read into a trip (times, distance, duration,
 * start and end with their addresses) and kept in the "tracks.db" database, per dashcam.
 */
public class TrackDataManager {
    /** The type of a GPS track file in the dashcam's file list. */
    public static final int TYPE_TRACK = 3;
    private static final int DB_VERSION = 1;
    private static TrackDataManager instance;

    private SQLiteOpenHelper helper;
    /** The application the open database belongs to; a new one opens it again. */
    private Context context;

    public static synchronized TrackDataManager getInstance() {
        if (instance == null) {
            instance = new TrackDataManager();
        }
        return instance;
    }

    /**
     * Reads the new track files on a worker thread, then posts "rxbus_track_getanslysis_finish"
     * when trips were added.
     */
    public void refreshData() {
        // Runs on a worker, so the caller returns at once; the result is known only through the
        // bus event.
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Files without a fix, failed downloads and a disconnected dashcam all add 0, so
                // no event is posted for them.
                if (analyse() > 0) {
                    RxBus.getInstance().post("rxbus_track_getanslysis_finish", null);
                }
            }
        });
    }

    /**
     * The current dashcam's trips that the user kept, newest first, after reading the new track
     * files. Blocks.
     */
    public List<TrackBean> getAllTracks() {
        // Blocks while new files are downloaded and geocoded. When the dashcam is not connected it
        // returns the stored trips at once.
        analyse();
        List<TrackBean> tracks = new ArrayList<>();
        // Rows kept as deleted are left out, both those the user deleted and files without a fix.
        // start_time is text, so the order is that of its string.
        try (Cursor cursor = getDatabase().rawQuery("SELECT name, path, local, start_time, end_time, total_time, distance, "
                + "start_lat, start_lon, end_lat, end_lon, start_address, end_address FROM track "
                + "WHERE mac = ? AND is_delete = 0 ORDER BY start_time DESC", new String[]{currentMac()})) {
            while (cursor.moveToNext()) {
                TrackBean track = new TrackBean();
                // The name column holds the file name without its extension, and deleteTracks
                // matches on that same value.
                track.setFileName(cursor.getString(0));
                track.setOriginalUrl(cursor.getString(1));
                track.setOriginalUrlLocal(cursor.getString(2));
                track.setStartTime(cursor.getString(3));
                track.setEndTime(cursor.getString(4));
                track.setTotalTime(cursor.getString(5));
                track.setDistance(cursor.getFloat(6));
                track.setStartLatitude(cursor.getDouble(7));
                track.setStartLongitude(cursor.getDouble(8));
                track.setEndLatitude(cursor.getDouble(9));
                track.setEndLongitude(cursor.getDouble(10));
                track.setStartAddress(cursor.getString(11));
                track.setEndAddress(cursor.getString(12));
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * Deletes the trips' downloaded files; the trips stay deleted when the dashcam lists their
     * files again.
     */
    public void deleteTracks(Collection<TrackBean> tracks) {
        for (TrackBean track : tracks) {
            ContentValues values = new ContentValues();
            values.put("is_delete", 1);
            // The row is flagged instead of removed, so isKnown still finds it by file and analyse
            // never downloads it again.
            getDatabase().update("track", values, "mac = ? AND name = ?", new String[]{currentMac(), track.getFileName()});
            if (!TextUtils.isEmpty(track.getOriginalUrlLocal())) {
                // The result of delete is ignored; the row stays flagged even when the file is
                // already gone.
                new File(track.getOriginalUrlLocal()).delete();
            }
        }
    }

    /**
     * Downloads and reads the current dashcam's track files that are listed but not read yet;
     * one that the dashcam does not hand over now (or while it is not connected) is tried again
     * next time. A file without any position with a fix is kept as deleted. Returns how many
     * trips were added. Blocks.
     */
    private synchronized int analyse() {
        // Read once, so every row of this pass goes to one dashcam even if the preference changes
        // meanwhile.
        String mac = currentMac();
        int added = 0;
        if (!DeviceManager.getInstance().isConnected()) {
            return 0;
        }
        for (DeviceFileListBean.FileBean file : DeviceDataManager.getInstance().getAlbumList(mac)) {
            // isKnown matches the MAC and the full file name, so files seen before are skipped,
            // including those kept as deleted.
            if (file.getType() != TYPE_TRACK || isKnown(mac, file.getName())) {
                continue;
            }
            try {
                File local = new File(StorageDirs.getInstance().getTracksDir(true), file.getName());
                // A failed download writes no row, so the file stays unknown and the next pass
                // tries again.
                if (!DeviceApi.download(file.getPath(), local, null)) {
                    continue;
                }
                TrackBean track = readTrack(local);
                // The extension is cut at the last dot: clip.track.log gives clip.track, and a
                // name without a dot stays whole.
                String name = file.getName().contains(".") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName();
                ContentValues values = new ContentValues();
                values.put("mac", mac);
                values.put("file", file.getName());
                values.put("name", name);
                values.put("path", file.getPath());
                values.put("local", local.getPath());
                // A file with no fix still gets a row, flagged deleted, so it is not downloaded
                // again.
                values.put("is_delete", track == null ? 1 : 0);
                if (track != null) {
                    values.put("start_time", track.getStartTime());
                    values.put("end_time", track.getEndTime());
                    values.put("total_time", track.getTotalTime());
                    values.put("distance", track.getDistance());
                    values.put("start_lat", track.getStartLatitude());
                    values.put("start_lon", track.getStartLongitude());
                    values.put("end_lat", track.getEndLatitude());
                    values.put("end_lon", track.getEndLongitude());
                    // One blocking lookup per end. The address, or else the formatted position, is
                    // stored, so each is worked out only once.
                    values.put("start_address", address(track.getStartLatitude(), track.getStartLongitude()));
                    values.put("end_address", address(track.getEndLatitude(), track.getEndLongitude()));
                    added++;
                }
                // (mac, file) is the key, so the same file name on two dashcams gives two rows.
                getDatabase().insertWithOnConflict("track", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (IOException | RuntimeException e) {
                // Errors are logged per file and the loop goes on. A failure before the insert
                // writes no row, so that file is tried again next time.
                ErrorLogger.log(e);
            }
        }
        return added;
    }

    /**
     * The trip of a track file: from its first to its last position with a fix (positions at
     * 0, 0 have none), distance the sum of the great-circle steps between them in kilometres,
     * duration in whole minutes, at least 1; null when no position has a fix.
     */
    static TrackBean readTrack(File file) throws IOException {
        final List<e_2> points = new ArrayList<>();
        c.a_2 reader = new c.a_2(new FileReader(file));
        reader.c(e_2.class, new c_2() {
            @Override
            public void eventFound(b_2 event) {
                e_2 point = (e_2) event;
                // Only events whose c() and d() are not both zero are kept, in the order the
                // callback receives them.
                if (point.c() != 0 || point.d() != 0) {
                    points.add(point);
                }
            }
        });
        reader.f();
        // Null is what analyse stores as a trip flagged deleted.
        if (points.isEmpty()) {
            return null;
        }
        double kilometres = 0;
        // Sums the steps between consecutive kept points, so a single point gives 0 km.
        for (int i = 1; i < points.size(); i++) {
            kilometres += distance(points.get(i - 1), points.get(i));
        }
        e_2 start = points.get(0);
        e_2 end = points.get(points.size() - 1);
        TrackBean track = new TrackBean();
        track.setStartTime(DateUtils.toDateTimeString(new Date(start.getTime())));
        track.setEndTime(DateUtils.toDateTimeString(new Date(end.getTime())));
        // Example: points 90 s apart give 1.5, rounded to 2, so "2min"; 20 s gives 0, raised to
        // "1min".
        track.setTotalTime(Math.max(1, Math.round((end.getTime() - start.getTime()) / 60000.0)) + "min");
        track.setDistance((float) kilometres);
        track.setStartLatitude(start.c());
        track.setStartLongitude(start.d());
        track.setEndLatitude(end.c());
        track.setEndLongitude(end.d());
        return track;
    }

    /** Kilometres along the earth's surface. */
    private static double distance(e_2 a, e_2 b) {
        // Haversine form with a mean earth radius of 6371 km. One degree of latitude comes to
        // about 111.2 km.
        double dLat = Math.toRadians(b.c() - a.c());
        double dLon = Math.toRadians(b.d() - a.d());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.c())) * Math.cos(Math.toRadians(b.c())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // min(1, ...) keeps rounding error from pushing the asin argument above 1, which would
        // give NaN.
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The street address the phone's geocoder gives, or the position itself when it gives none.
     */
    private String address(double latitude, double longitude) {
        try {
            // A blocking lookup that may throw IOException when no geocoding service is reachable.
            // Only the first line of the first result is used.
            List<Address> found = new Geocoder(AppApplication.getInstance(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty() && !TextUtils.isEmpty(found.get(0).getAddressLine(0))) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
        }
        return TrackBean.formatPosition(latitude, longitude);
    }

    private boolean isKnown(String mac, String fileName) {
        // Only tests for a row; moveToFirst is true when one matches.
        try (Cursor cursor = getDatabase().rawQuery("SELECT 1 FROM track WHERE mac = ? AND file = ?", new String[]{mac, fileName})) {
            return cursor.moveToFirst();
        }
    }

    private static String currentMac() {
        return AppApplication.getInstance().getPreferences().getString("device_mac");
    }

    private synchronized SQLiteDatabase getDatabase() {
        Context app = AppApplication.getInstance();
        // The helper is made on first use, and again when the application instance changes, after
        // the old one is closed.
        if (app != context || helper == null) {
            if (helper != null) {
                helper.close();
            }
            context = app;
            helper = new SQLiteOpenHelper(app, "tracks.db", null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The primary key (mac, file) lets one table hold the trips of every dashcam
                    // and makes isKnown a key lookup.
                    db.execSQL("CREATE TABLE track (mac TEXT, file TEXT, name TEXT, path TEXT, local TEXT, start_time TEXT, "
                            + "end_time TEXT, total_time TEXT, distance REAL, start_lat REAL, start_lon REAL, end_lat REAL, "
                            + "end_lon REAL, start_address TEXT, end_address TEXT, is_delete INTEGER, PRIMARY KEY (mac, file))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}

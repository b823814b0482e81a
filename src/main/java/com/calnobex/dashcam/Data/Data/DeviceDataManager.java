/*
 * Keeps one SQLite album table per dashcam and turns its rows into the beans the album screens
 * use. Every method reaches a database through getDatabase, which caches one open helper per file
 * name and reopens them all when the application instance changes. Syncs write card files with
 * saveAlbumList, and addAlbumData writes phone-made files. The tab queries read them back through
 * queryAlbum, which derives each entry's paths on the phone from its type and name. Methods that
 * take a MAC act on that dashcam; the others act on the one in the "device_mac" preference.
 */
package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calnobex.dashcam.Bean.APP.AlbumFilterBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.Global.StorageDirs;
import com.calnobex.dashcam.helper.ClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database per dashcam, named after its MAC without colons ("AABBCCDDEEFF.db"), holding the
 * album list: the files on that dashcam's card as the last sync saw them, and the files made from
 * them on the phone (listed with an empty path). The default database
 * belongs to the placeholder MAC and serves while no dashcam is known.
 */
public class DeviceDataManager {
    /**
     * The placeholder MAC of the default database, 000000020000.db.
     */
    private static final String DEFAULT_MAC = "00:00:00:02:00:00";
    /**
     * Every per-dashcam database is opened at this version, and onCreate builds the album table
     * only when the file is new.
     */
    private static final int DB_VERSION = 1;
    /**
     * Created lazily under the class lock by getInstance; all callers share it, and with it the
     * cached helpers.
     */
    private static DeviceDataManager instance;

    /**
     * Helpers are keyed by the database file name derived from the MAC. Each one is opened once
     * and reused until the application instance changes, and access is guarded by the lock of
     * getDatabase.
     */
    private final Map<String, SQLiteOpenHelper> databases = new HashMap<>();
    /**
     * The application the open databases belong to; a new one (a new process, or a new test)
     * opens them again.
     */
    private Context context;

    public static synchronized DeviceDataManager getInstance() {
        if (instance == null) {
            instance = new DeviceDataManager();
        }
        return instance;
    }

    /**
     * Creates the default database with its tables, if it is missing.
     */
    public void createDefaultDeviceDB() {
        // Opening is enough here: getWritableDatabase makes the file and runs onCreate when it is
        // new, and the helper stays cached for later calls.
        getDatabase(DEFAULT_MAC);
    }

    /**
     * Stores files as the album list of the dashcam with this MAC (the default database for an
     * empty MAC). Files already listed are updated. With replace, listed card files that are not
     * among these are dropped; without it they stay.
     */
    public void saveAlbumList(String mac, List<DeviceFileListBean.FileBean> files, boolean replace) {
        SQLiteDatabase db = getDatabase(mac);
        // One transaction covers the delete and every insert, so a failure part way leaves the
        // previous list as it was, and readers never see a half-written list.
        db.beginTransaction();
        try {
            if (replace) {
                // Only card files have a non-empty path, so phone-made rows with path '' survive.
                // A row with a null path also stays, because a comparison with null is not true in
                // SQL.
                db.delete("album", "path <> ''", null);
            }
            for (DeviceFileListBean.FileBean file : files) {
                ContentValues values = new ContentValues();
                values.put("name", file.getName());
                values.put("path", file.getPath());
                values.put("type", file.getType());
                values.put("size", file.getSize());
                values.put("time", file.getTime());
                // name is the primary key, so a file listed again replaces its old row instead of
                // adding a duplicate. A card file sharing a name with a phone-made entry takes
                // over that row, and its path becomes non-empty.
                db.insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The album list of the dashcam with this MAC, newest first.
     */
    public List<DeviceFileListBean.FileBean> getAlbumList(String mac) {
        List<DeviceFileListBean.FileBean> files = new ArrayList<>();
        // time is TEXT, so rows are ordered by its string. Rows with the same time fall back to
        // name descending, e.g. B.MP4 before A.MP4.
        try (Cursor cursor = getDatabase(mac).rawQuery("SELECT name, path, type, size, time FROM album ORDER BY time DESC, name DESC", null)) {
            while (cursor.moveToNext()) {
                DeviceFileListBean.FileBean file = new DeviceFileListBean.FileBean();
                file.name = cursor.getString(0);
                file.path = cursor.getString(1);
                file.type = cursor.getInt(2);
                file.size = cursor.getLong(3);
                file.time = cursor.getString(4);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Unlike a sync with replace, this removes every row, phone-made entries included. The
     * database file and its helper stay open.
     */
    public void clearAlbumList(String mac) {
        getDatabase(mac).delete("album", null, null);
    }

    /**
     * The photos and videos of the dashcam with this MAC, of one tab (ResourceBean.CLASSIFY_) or of
     * all three for classify 3, each with its size and the path its original has on the phone once
     * downloaded (in that dashcam's album folders, as StorageDirs lays them out).
     */
    public List<ResourceBean> getAlbumStorageData(int classify, String mac) {
        // Indexed by the row's type: type 0 goes to SNAPSHOT, 1 to MOVIE and 2 to EMR. The order
        // must follow the type numbers that album rows carry.
        String[] folders = {"SNAPSHOT", "MOVIE", "EMR"};
        String dir = StorageDirs.getInstance().getDevicesDir() + "/" + ClickFilter.toFolderName(mac) + "/Albums/";
        List<ResourceBean> resources = new ArrayList<>();
        for (DeviceFileListBean.FileBean file : getAlbumList(mac)) {
            // Types from 3 up have no folder and are skipped; TrackDataManager.TYPE_TRACK is 3.
            // Here classify 3 means every tab, so a row of type 3 is still left out.
            if (file.getType() < folders.length && (classify == 3 || file.getType() == classify)) {
                ResourceBean bean = new ResourceBean();
                bean.setFileName(file.getName());
                bean.setClassify(file.getType());
                bean.setOriginalSize(file.getSize());
                // Example: a type 1 file A.MP4 gets the dashcam's Albums folder built above,
                // followed by MOVIE/A.MP4.
                bean.setOriginalUrlLocal(dir + folders[file.getType()] + "/" + file.getName());
                resources.add(bean);
            }
        }
        return resources;
    }

    // ---- the album of the current dashcam (preference "device_mac") ----

    /**
     * Snapshot-tab entries of the current dashcam, newest first: see queryAlbum.
     */
    public List<ResourceBean> getSnapshotDataList(AlbumFilterBean filter, int limit, int offset, int resType, TrackBean track) {
        return queryAlbum(ResourceBean.CLASSIFY_SNAPSHOT, filter, limit, offset, resType, track);
    }

    public List<ResourceBean> getRecordDataList(AlbumFilterBean filter, int limit, int offset, int resType, TrackBean track) {
        // Same query as the snapshot tab, for the record tab; every parameter is passed through
        // unchanged.
        return queryAlbum(ResourceBean.CLASSIFY_RECORD, filter, limit, offset, resType, track);
    }

    public List<ResourceBean> getEmrDataList(AlbumFilterBean filter, int limit, int offset, int resType, TrackBean track) {
        return queryAlbum(ResourceBean.CLASSIFY_EMR, filter, limit, offset, resType, track);
    }

    /**
     * The current dashcam's trips, newest first, after reading its new track files (see
     * TrackDataManager.getAllTracks). Blocks.
     */
    public List<TrackBean> getAllTrackData() {
        return TrackDataManager.getInstance().getAllTracks();
    }

    /**
     * All snapshot entries, newest first.
     */
    public List<ResourceBean> getMainSnapshotData() {
        // A limit of 0 adds no LIMIT clause, and resType 0 keeps photos and videos. The null
        // filter and track add no conditions, so every snapshot row of the current dashcam comes
        // back.
        return getSnapshotDataList(null, 0, 0, 0, null);
    }

    /**
     * Lists a file made on the phone (bean.isLocal(), e.g. a trimmed video, already in
     * getAlbumDir(classify)) in the album. A sync with replace keeps it.
     */
    public void addAlbumData(ResourceBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getFileName());
        // The empty path marks the row as phone-made: saveAlbumList with replace keeps it, and
        // queryAlbum sets isLocal for it.
        values.put("path", "");
        values.put("type", bean.getClassify());
        values.put("size", bean.getOriginalSize());
        values.put("time", bean.getOriginalFileCreateTime());
        // Goes into the current dashcam's database. An entry with the same name, from the card or
        // not, is replaced.
        getDatabase(currentMac()).insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Drops the entry from the album list (its files are the caller's).
     */
    public void delAlbumData(ResourceBean bean) {
        // Matches on name alone, which is the primary key, so at most one row goes, whether it
        // came from the card or the phone. A name that is not listed deletes nothing.
        getDatabase(currentMac()).delete("album", "name = ?", new String[]{bean.getFileName()});
    }

    /**
     * Where the originals of a tab (ResourceBean.CLASSIFY_) are kept on the phone.
     */
    public String getAlbumDir(int classify) {
        StorageDirs dirs = StorageDirs.getInstance();
        // Any classify other than snapshot or record falls to the EMR folder.
        return classify == ResourceBean.CLASSIFY_SNAPSHOT ? dirs.getSnapshotAlbumDir(true)
                : classify == ResourceBean.CLASSIFY_RECORD ? dirs.getMovieAlbumDir(true) : dirs.getEmrAlbumDir(true);
    }

    /**
     * Where the thumbnail of a file of a tab is kept on the phone: NAME.jpg in the tab's thumb
     * folder.
     */
    public String getThumbPath(int classify, String fileName) {
        StorageDirs dirs = StorageDirs.getInstance();
        String dir = classify == ResourceBean.CLASSIFY_SNAPSHOT ? dirs.getSnapshotThumbDir(true)
                : classify == ResourceBean.CLASSIFY_RECORD ? dirs.getMovieThumbDir(true) : dirs.getEmrThumbDir(true);
        // The file name keeps its extension, so A.MP4 gives A.MP4.jpg.
        return dir + "/" + fileName + ".jpg";
    }

    /**
     * Entries of one tab, newest first (by time, then name), limit rows from offset (all rows for
     * a limit of 0). resType 1 keeps photos (.jpg files), 2 videos, 0 both. A filter (may be null)
     * with only the front or only the rear screen keeps that camera's files: a dual dashcam names
     * the rear camera's files NAME_R.EXT. A track keeps the files taken during it. Each entry's
     * previewPosition is its row number from offset.
     */
    private List<ResourceBean> queryAlbum(int classify, AlbumFilterBean filter, int limit, int offset, int resType, TrackBean track) {
        // Callers' values go in as bound arguments. Only fixed SQL fragments and the two ints
        // limit and offset are concatenated.
        StringBuilder where = new StringBuilder("type = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(classify));
        if (resType == ResourceBean.TYPE_PHOTO) {
            where.append(" AND lower(name) LIKE '%.jpg'");
        } else if (resType == ResourceBean.TYPE_VIDEO) {
            where.append(" AND lower(name) NOT LIKE '%.jpg'");
        }
        // Acts only when exactly one of front and rear is chosen and "all" is not; with both,
        // neither or all, every camera's files stay. The backslash makes _ literal: without
        // ESCAPE, _ matches any single character, and a front file such as AR.MP4 would count as
        // rear.
        if (filter != null && !filter.isScreenAllType() && filter.isScreenFrontType() != filter.isScreenRearType()) {
            where.append(filter.isScreenRearType() ? " AND" : " AND NOT").append(" name LIKE '%\\_R.%' ESCAPE '\\'");
        }
        // The bounds are inclusive and compared as text, so album times and the track's start and
        // end times must share one format that sorts like time.
        if (track != null) {
            where.append(" AND time >= ? AND time <= ?");
            args.add(track.getStartTime());
            args.add(track.getEndTime());
        }
        String sql = "SELECT name, path, type, size, time FROM album WHERE " + where + " ORDER BY time DESC, name DESC";
        // A limit of 0 or less returns all rows, and a negative offset is taken as 0. Example:
        // limit 20 with offset 40 gives the third page of 20.
        if (limit > 0) {
            sql += " LIMIT " + limit + " OFFSET " + Math.max(offset, 0);
        }
        List<ResourceBean> resources = new ArrayList<>();
        try (Cursor cursor = getDatabase(currentMac()).rawQuery(sql, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                ResourceBean bean = new ResourceBean();
                String name = cursor.getString(0);
                String path = cursor.getString(1);
                bean.setFileName(name);
                bean.setClassify(cursor.getInt(2));
                bean.setOriginalSize(cursor.getLong(3));
                bean.setOriginalFileCreateTime(cursor.getString(4));
                // Uses the same case-insensitive .jpg test as the resType filter.
                bean.setType(name.toLowerCase().endsWith(".jpg") ? ResourceBean.TYPE_PHOTO : ResourceBean.TYPE_VIDEO);
                // contains is case-sensitive: only a capital _R. marks the rear camera here.
                bean.setScreenType(name.contains("_R.") ? ResourceBean.SCREEN_REAR : ResourceBean.SCREEN_FRONT);
                // Phone-made rows have no card path, so they get empty card URLs. Their original
                // and thumbnail on the phone come from the same tab folders as downloaded card
                // files.
                bean.setLocal(TextUtils.isEmpty(path));
                bean.setOriginalUrl(bean.isLocal() ? "" : path);
                bean.setThumbUrl(bean.isLocal() ? "" : "thumb/" + name);
                bean.setOriginalUrlLocal(getAlbumDir(bean.getClassify()) + "/" + name);
                bean.setThumbUrlLocal(getThumbPath(bean.getClassify(), name));
                // Index within this page, 0 for the row at offset.
                bean.setPreviewPosition(resources.size());
                resources.add(bean);
            }
        }
        return resources;
    }

    private static String currentMac() {
        // Read on each call, so a change of the preference redirects the next query. An empty
        // value selects the default database in getDatabase.
        return AppApplication.getInstance().getPreferences().getString("device_mac");
    }

    private synchronized SQLiteDatabase getDatabase(String mac) {
        Context app = AppApplication.getInstance();
        // A new application instance makes every cached helper stale. Each one is closed and the
        // cache emptied before anything is opened against the new instance.
        if (app != context) {
            for (SQLiteOpenHelper helper : databases.values()) {
                helper.close();
            }
            databases.clear();
            context = app;
        }
        String name = ClickFilter.toFolderName(TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac) + ".db";
        // After the first call for a given file name, later calls reuse the open helper.
        SQLiteOpenHelper helper = databases.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(app, name, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // name as primary key is what lets inserts with CONFLICT_REPLACE update a file
                    // that is already listed.
                    db.execSQL("CREATE TABLE album (name TEXT PRIMARY KEY, path TEXT, type INTEGER, size INTEGER, time TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            databases.put(name, helper);
        }
        // getWritableDatabase creates the file and table on first use, and while the helper stays
        // open it returns the same open database.
        return helper.getWritableDatabase();
    }
}

/*
 * Stores road books in SQLite: one roadbook row per trip and resource rows for its photos, joined
 * by rbid and ordered by position. addOrUpdateRoadBook writes both kinds of row in one transaction
 * and writes the new ids back into the beans it was given. getRoadBooks reads them back into
 * RoadBookBean objects, and deleteRoadBook removes both. Every public method is synchronized on
 * the instance, which also covers the getDatabase they share.
 */
package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnobex.dashcam.Bean.APP.BookResourceBean;
import com.calnobex.dashcam.Bean.APP.ResourceBean;
import com.calnobex.dashcam.Bean.APP.RoadBookBean;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.Global.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The road books: one per process, kept in the "roadbooks.db" database. A road book is a trip
 * (TrackBean, with rbid and roadBookTitle) and its photos (ResourceBean, with reid and
 * description), whose files RoadBookSaver has copied into the road book's folder.
 */
public class RoadBookDataManager {
    private static final int DB_VERSION = 1;
    private static RoadBookDataManager instance;

    /**
     * Opened lazily by getDatabase and reused until the application instance changes.
     */
    private SQLiteOpenHelper helper;
    /** The application the open database belongs to; a new one opens it again. */
    private Context context;

    public static synchronized RoadBookDataManager getInstance() {
        if (instance == null) {
            instance = new RoadBookDataManager();
        }
        return instance;
    }

    /**
     * Saves a new road book (rbid 0), which then gets its rbid, or replaces the one with the
     * track's rbid. The photos replace the road book's photos, in list order, each getting its
     * reid.
     */
    public synchronized void addOrUpdateRoadBook(TrackBean track, List<ResourceBean> resources) {
        SQLiteDatabase db = getDatabase();
        // The road book row and its photo rows commit together or not at all.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("title", track.getRoadBookTitle());
            values.put("track_file_name", track.getFileName());
            values.put("track_url_local", track.getOriginalUrlLocal());
            values.put("start_address", track.getStartAddress());
            values.put("start_time", track.getStartTime());
            values.put("start_lat", track.getStartLatitude());
            values.put("start_lon", track.getStartLongitude());
            values.put("end_address", track.getEndAddress());
            values.put("end_time", track.getEndTime());
            values.put("end_lat", track.getEndLatitude());
            values.put("end_lon", track.getEndLongitude());
            values.put("length", track.getDistance());
            // An rbid above 0 means the road book is already stored. Its row is updated and all
            // its photo rows are removed, so the list below replaces them instead of adding to
            // them.
            if (track.getRbid() > 0) {
                db.update("roadbook", values, "rbid = ?", new String[]{String.valueOf(track.getRbid())});
                db.delete("resource", "rbid = ?", new String[]{String.valueOf(track.getRbid())});
            } else {
                // insert returns the new row id, which AUTOINCREMENT keeps increasing, so newer
                // road books get larger rbids.
                track.setRbid(db.insert("roadbook", null, values));
            }
            for (int i = 0; i < resources.size(); i++) {
                ResourceBean resource = resources.get(i);
                ContentValues row = new ContentValues();
                row.put("rbid", track.getRbid());
                // The list index is stored so that getRoadBooks returns photos in this order; the
                // third photo gets position 2.
                row.put("position", i);
                row.put("cache_url", resource.getOriginalUrlLocal());
                row.put("describe", resource.getDescription());
                row.put("create_time", resource.getOriginalFileCreateTime());
                // reid becomes the brid of the new row.
                resource.setReid(db.insert("resource", null, row));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All road books, the newest first, each with its photos.
     */
    public synchronized List<RoadBookBean> getRoadBooks() {
        List<RoadBookBean> books = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // rbid DESC puts the newest first, because AUTOINCREMENT never reuses a lower id.
        try (Cursor cursor = db.rawQuery("SELECT rbid, title, track_file_name, track_url_local, start_address, start_time, "
                + "start_lat, start_lon, end_address, end_time, end_lat, end_lon, length FROM roadbook ORDER BY rbid DESC", null)) {
            while (cursor.moveToNext()) {
                RoadBookBean book = new RoadBookBean();
                book.rbid = cursor.getLong(0);
                book.title = cursor.getString(1);
                book.trackFileName = cursor.getString(2);
                book.trackUrlLocal = cursor.getString(3);
                book.startAddress = cursor.getString(4);
                book.startTime = cursor.getString(5);
                book.startLatitude = cursor.getDouble(6);
                book.startLongitude = cursor.getDouble(7);
                book.endAddress = cursor.getString(8);
                book.endTime = cursor.getString(9);
                book.endLatitude = cursor.getDouble(10);
                book.endLongitude = cursor.getDouble(11);
                book.length = cursor.getFloat(12);
                books.add(book);
            }
        }
        // Photos are loaded after the road book cursor is closed, with one query per road book. A
        // book without photo rows gets nothing added.
        for (RoadBookBean book : books) {
            try (Cursor cursor = db.rawQuery("SELECT brid, cache_url, describe, create_time FROM resource WHERE rbid = ? ORDER BY position",
                    new String[]{String.valueOf(book.getRbid())})) {
                while (cursor.moveToNext()) {
                    // The arguments follow the query's column order: brid, cache_url, describe,
                    // create_time.
                    book.getBookResourceBeanList().add(new BookResourceBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                }
            }
        }
        return books;
    }

    /**
     * Forgets the road book and its photos; their files are the caller's.
     */
    public synchronized void deleteRoadBook(long rbid) {
        // Photos go first. The two deletes are separate statements, and an rbid with no rows
        // deletes nothing.
        getDatabase().delete("resource", "rbid = ?", new String[]{String.valueOf(rbid)});
        getDatabase().delete("roadbook", "rbid = ?", new String[]{String.valueOf(rbid)});
    }

    private SQLiteDatabase getDatabase() {
        Context app = AppApplication.getInstance();
        // The helper is made on first use, and again when the application instance changes, after
        // the old one is closed.
        if (app != context || helper == null) {
            if (helper != null) {
                helper.close();
            }
            context = app;
            helper = new SQLiteOpenHelper(app, "roadbooks.db", null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // AUTOINCREMENT ids are never reused, so a deleted road book's rbid never
                    // comes back for a new one.
                    db.execSQL("CREATE TABLE roadbook (rbid INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, track_file_name TEXT, "
                            + "track_url_local TEXT, start_address TEXT, start_time TEXT, start_lat REAL, start_lon REAL, "
                            + "end_address TEXT, end_time TEXT, end_lat REAL, end_lon REAL, length REAL)");
                    // rbid links each photo row to its road book, and position keeps the list
                    // order.
                    db.execSQL("CREATE TABLE resource (brid INTEGER PRIMARY KEY AUTOINCREMENT, rbid INTEGER, position INTEGER, "
                            + "cache_url TEXT, describe TEXT, create_time TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}

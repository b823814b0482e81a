package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calnobex.dashcam.Bean.Device.DeviceFileListBean;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.ClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database per dashcam, named after its MAC without colons ("AABBCCDDEEFF.db"), holding the
 * album list: the files on that dashcam's card as the last sync saw them. The default database
 * belongs to the placeholder MAC and serves while no dashcam is known.
 */
public class DeviceDataManager {
    /**
     * The placeholder MAC of the default database, 000000020000.db.
     */
    private static final String DEFAULT_MAC = "00:00:00:02:00:00";
    private static final int DB_VERSION = 1;
    private static DeviceDataManager instance;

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
        getDatabase(DEFAULT_MAC);
    }

    /**
     * Stores files as the album list of the dashcam with this MAC (the default database for an
     * empty MAC). Files already listed are updated. With replace, listed files that are not among
     * these are dropped; without it they stay.
     */
    public void saveAlbumList(String mac, List<DeviceFileListBean.FileBean> files, boolean replace) {
        SQLiteDatabase db = getDatabase(mac);
        db.beginTransaction();
        try {
            if (replace) {
                db.delete("album", null, null);
            }
            for (DeviceFileListBean.FileBean file : files) {
                ContentValues values = new ContentValues();
                values.put("name", file.getName());
                values.put("path", file.getPath());
                values.put("type", file.getType());
                values.put("size", file.getSize());
                values.put("time", file.getTime());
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

    public void clearAlbumList(String mac) {
        getDatabase(mac).delete("album", null, null);
    }

    private synchronized SQLiteDatabase getDatabase(String mac) {
        Context app = AppApplication.getInstance();
        if (app != context) {
            for (SQLiteOpenHelper helper : databases.values()) {
                helper.close();
            }
            databases.clear();
            context = app;
        }
        String name = ClickFilter.toFolderName(TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac) + ".db";
        SQLiteOpenHelper helper = databases.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(app, name, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE album (name TEXT PRIMARY KEY, path TEXT, type INTEGER, size INTEGER, time TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            databases.put(name, helper);
        }
        return helper.getWritableDatabase();
    }
}

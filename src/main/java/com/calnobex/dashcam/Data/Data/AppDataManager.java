package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Api.UpdateRelation.UpdateRelationRespone;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database: the firmware relation table, the dashcams the app has met and the
 * signed-in user.
 */
public class AppDataManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_data.db";
    private static final int DB_VERSION = 1;
    private static AppDataManager instance;
    private final Gson gson = new Gson();

    private AppDataManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AppDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDataManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE update_relation (device_num TEXT, firm_num TEXT, firm_version_out TEXT, hard_version_out TEXT)");
        db.execSQL("CREATE TABLE device_info (mac TEXT PRIMARY KEY, info TEXT)");
        db.execSQL("CREATE TABLE user_info (id INTEGER PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the whole relation table with the rows of the response.
     */
    public void insertUpdateRelation(UpdateRelationRespone response) {
        if (response.getData() == null || response.getData().getRelList() == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("update_relation", null, null);
            for (UpdateRelationRespone.DataBean.RelListBean device : response.getData().getRelList()) {
                if (device.getList() == null) {
                    continue;
                }
                for (UpdateRelationRespone.DataBean.RelListBean.ListBean firmware : device.getList()) {
                    ContentValues values = new ContentValues();
                    values.put("device_num", device.getDeviceNum());
                    values.put("firm_num", firmware.getFirmNum());
                    values.put("firm_version_out", firmware.getFirmVersionOut());
                    values.put("hard_version_out", firmware.getHardVersionOut());
                    db.insert("update_relation", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored dashcam with this MAC, or null.
     */
    public DeviceInfoBean getDevieInfo(String mac) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT info FROM device_info WHERE mac = ?", new String[]{String.valueOf(mac)})) {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), DeviceInfoBean.class) : null;
        }
    }

    public List<DeviceInfoBean> getDevieInfoList() {
        List<DeviceInfoBean> devices = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT info FROM device_info", null)) {
            while (cursor.moveToNext()) {
                devices.add(gson.fromJson(cursor.getString(0), DeviceInfoBean.class));
            }
        }
        return devices;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public UserInfoBean getUserInfo() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT info FROM user_info", null)) {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), UserInfoBean.class) : null;
        }
    }
}

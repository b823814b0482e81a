/*
 * Opens one SQLite database through SQLiteOpenHelper as a process-wide singleton and keeps three
 * tables. update_relation holds rows of device and firmware versions, device_info maps a MAC to
 * the dashcam stored as Gson JSON, and user_info holds one row for the user, also as JSON. The
 * helper opens the database on demand for reads and writes. Changes to the user are posted on
 * RxBus under USER_CHANGED, so screens can follow sign-in and sign-out. Products come from
 * DeviceModelTable's resource maps, sorted by type id, not from the database.
 */
package com.calnobex.dashcam.Data.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.commonbase.core.bus.RxBus;
import com.calnobex.dashcam.Bean.APP.DeviceInfoBean;
import com.calnobex.dashcam.Bean.APP.ProductBean;
import com.calnobex.dashcam.Bean.APP.UpdateRelationBean;
import com.calnobex.dashcam.Bean.APP.UserInfoBean;
import com.calnobex.dashcam.Data.Api.UpdateRelation.UpdateRelationRespone;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.model.device.DeviceModelTable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's own database: the firmware relation table, the dashcams the app has met and the
 * signed-in user. It also lists the dashcam models (products) from DeviceModelTable.
 */
public class AppDataManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_data.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database; onCreate
     * runs only when the database file is new.
     */
    private static final int DB_VERSION = 1;
    /** The RxBus tag posted when the stored user changes; the payload is the user or null. */
    public static final String USER_CHANGED = "rxbus_user_info_changed";
    /**
     * Created lazily in getInstance, which is synchronized so that two threads cannot create two
     * helpers.
     */
    private static AppDataManager instance;
    /**
     * Converts device and user beans to and from the JSON text held in the info columns.
     */
    private final Gson gson = new Gson();

    private AppDataManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AppDataManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold an Activity.
            instance = new AppDataManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // update_relation has no key, so nothing stops a duplicate row; insertUpdateRelation
        // empties it before filling it.
        db.execSQL("CREATE TABLE update_relation (device_num TEXT, firm_num TEXT, firm_version_out TEXT, hard_version_out TEXT)");
        // mac is the primary key, so saveDeviceInfo's CONFLICT_REPLACE overwrites a dashcam's
        // earlier row.
        db.execSQL("CREATE TABLE device_info (mac TEXT PRIMARY KEY, info TEXT)");
        // saveUserInfo always writes id 1, so this table holds at most one user.
        db.execSQL("CREATE TABLE user_info (id INTEGER PRIMARY KEY, info TEXT)");
    }

    /**
     * Empty: a version change leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the whole relation table with the rows of the response.
     */
    public void insertUpdateRelation(UpdateRelationRespone response) {
        // A response without data or a list leaves the stored table untouched rather than emptying
        // it.
        if (response.getData() == null || response.getData().getRelList() == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Delete and inserts share one transaction; if an insert throws, endTransaction runs
        // without setTransactionSuccessful and rolls back, so the old rows remain.
        db.beginTransaction();
        try {
            // Cleared first so the table holds exactly this response.
            db.delete("update_relation", null, null);
            for (UpdateRelationRespone.DataBean.RelListBean device : response.getData().getRelList()) {
                // A device without a firmware list adds no rows.
                if (device.getList() == null) {
                    continue;
                }
                for (UpdateRelationRespone.DataBean.RelListBean.ListBean firmware : device.getList()) {
                    ContentValues values = new ContentValues();
                    values.put("device_num", device.getDeviceNum());
                    values.put("firm_num", firmware.getFirmNum());
                    values.put("firm_version_out", firmware.getFirmVersionOut());
                    values.put("hard_version_out", firmware.getHardVersionOut());
                    // Rows go in the response's order, so rowid keeps the newest-first order that
                    // getUpdateRelationInfo reads back.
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
        // String.valueOf turns a null MAC into "null" because a null bind argument would throw;
        // try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT info FROM device_info WHERE mac = ?", new String[]{String.valueOf(mac)})) {
            // Reads only the first row; mac is the key, so there is at most one.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), DeviceInfoBean.class) : null;
        }
    }

    public List<DeviceInfoBean> getDevieInfoList() {
        List<DeviceInfoBean> devices = new ArrayList<>();
        // No ORDER BY is given, so devices come in whatever order SQLite returns them.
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
            // Takes the first row; saveUserInfo's fixed id keeps it the only one.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), UserInfoBean.class) : null;
        }
    }

    /**
     * Stores the user who logged in, in place of any other, and posts USER_CHANGED with it.
     */
    public void saveUserInfo(UserInfoBean user) {
        ContentValues values = new ContentValues();
        // The fixed id combined with CONFLICT_REPLACE replaces the previous user instead of adding
        // a second row.
        values.put("id", 1);
        values.put("info", gson.toJson(user));
        // The row is written before the post, so a listener that calls getUserInfo already sees
        // the new user.
        getWritableDatabase().insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        RxBus.getInstance().post(USER_CHANGED, user);
    }

    /**
     * Forgets the user (logging out) and posts USER_CHANGED with null.
     */
    public void delUserInfo() {
        // Deletes every row, then posts null, so subscribers must accept a null payload.
        getWritableDatabase().delete("user_info", null, null);
        RxBus.getInstance().post(USER_CHANGED, null);
    }

    /**
     * Rows for this device and firmware number, in stored order (newest version first). The
     * version is no filter: the caller compares it with each row.
     */
    public List<UpdateRelationBean> getUpdateRelationInfo(String deviceNum, String firmNum, String firmVersionOut) {
        List<UpdateRelationBean> rows = new ArrayList<>();
        // ORDER BY rowid returns rows in insertion order, which insertUpdateRelation keeps as
        // newest first; String.valueOf keeps a null argument from reaching the bind.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT device_num, firm_num, firm_version_out, hard_version_out FROM update_relation WHERE device_num = ? AND firm_num = ? ORDER BY rowid",
                new String[]{String.valueOf(deviceNum), String.valueOf(firmNum)})) {
            while (cursor.moveToNext()) {
                UpdateRelationBean row = new UpdateRelationBean();
                row.deviceNum = cursor.getString(0);
                row.firmNum = cursor.getString(1);
                row.firmVersionOut = cursor.getString(2);
                row.hardVersionOut = cursor.getString(3);
                rows.add(row);
            }
        }
        return rows;
    }

    public void deleteUpdateRelation() {
        // Commits on its own, as does each insertRelationInfo call, so rows filled this way appear
        // one at a time rather than in one transaction.
        getWritableDatabase().delete("update_relation", null, null);
    }

    public void insertRelationInfo(String deviceNum, String firmNum, String firmVersionOut, String hardVersionOut) {
        ContentValues values = new ContentValues();
        values.put("device_num", deviceNum);
        values.put("firm_num", firmNum);
        values.put("firm_version_out", firmVersionOut);
        values.put("hard_version_out", hardVersionOut);
        // Appends one row, so it comes after the existing rows in getUpdateRelationInfo's rowid
        // order.
        getWritableDatabase().insert("update_relation", null, values);
    }

    /**
     * True when the relation table has any row.
     */
    public boolean isHaveData() {
        // LIMIT 1 stops at the first row, so the check costs the same however large the table is.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM update_relation LIMIT 1", null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * The current dashcam: the stored one whose MAC is the preference "device_mac", or null.
     */
    public DeviceInfoBean getDeviceInfo() {
        // Reads the MAC from the preference on every call, so a changed "device_mac" takes effect
        // on the next call.
        return getDevieInfo(AppApplication.getInstance().getPreferences().getString("device_mac"));
    }

    /**
     * Stores the dashcam under its MAC, replacing what was stored for that MAC.
     */
    public void saveDeviceInfo(DeviceInfoBean device) {
        ContentValues values = new ContentValues();
        // The MAC is the key: when two beans share a MAC, only the later one is kept.
        values.put("mac", device.getMac());
        values.put("info", gson.toJson(device));
        getWritableDatabase().insertWithOnConflict("device_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The current dashcam's name; "" when none is known.
     */
    public String getDeviceName() {
        DeviceInfoBean device = getDeviceInfo();
        // A missing device, a missing settings block and a missing name all end as "".
        String name = device == null || device.deviceSetInfoBean == null ? null : device.deviceSetInfoBean.deviceName;
        return name == null ? "" : name;
    }

    /**
     * Forgets the stored dashcam with this MAC.
     */
    public void deleteDeviceInfo(String mac) {
        getWritableDatabase().delete("device_info", "mac = ?", new String[]{String.valueOf(mac)});
    }

    /**
     * One product per DeviceModelTable type, by type id.
     */
    public List<ProductBean> getProductList() {
        DeviceModelTable table = DeviceModelTable.getInstance();
        List<ProductBean> products = new ArrayList<>();
        // Copying into a TreeMap sorts the entries by type id, so the list order does not depend
        // on the table's own map.
        for (Map.Entry<Integer, Integer> title : new TreeMap<>(table.getTitleIds()).entrySet()) {
            ProductBean product = new ProductBean();
            product.productId = title.getKey();
            // The map value is a string resource id, resolved in the app's current language.
            product.name = AppApplication.getInstance().getString(title.getValue());
            // The preview comes from a second map under the same type id, and is null when that
            // map lacks the id.
            product.image = table.getPreviewImages().get(title.getKey());
            products.add(product);
        }
        return products;
    }

    /**
     * The product with this type id, or null.
     */
    public ProductBean getProductById(int productId) {
        // Builds the whole product list and scans it, so every call resolves all the titles again.
        for (ProductBean product : getProductList()) {
            if (product.getProductId() == productId) {
                return product;
            }
        }
        return null;
    }
}

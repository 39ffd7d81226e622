package com.talvatia.pay.saas.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.EditAreaModel;
import com.talvatia.pay.saas.model.LevelProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's data kept on the device (SQLite): the tables of the shop, synced from the server.
 */
public class SqliteProductManager {
    private static final SqliteProductManager INSTANCE = new SqliteProductManager();
    private static final String DB_NAME = "saas_product.db";
    private static final int DB_VERSION = 1;
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS desk_info (table_id INTEGER PRIMARY KEY, table_name TEXT, term_id TEXT)",
            "CREATE TABLE IF NOT EXISTS desk_area (area_id INTEGER PRIMARY KEY, area_sn INTEGER, json TEXT)",
            "CREATE TABLE IF NOT EXISTS level_product (goods_id INTEGER PRIMARY KEY, json TEXT)",
    };
    private SQLiteOpenHelper helper;

    public static SqliteProductManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the store; clearData empties it first (a new shop's data is about to be synced).
     */
    public synchronized void init(Context context, boolean clearData) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String sql : CREATE_TABLES) {
                        db.execSQL(sql);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
        }
        if (clearData) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("desk_info", null, null);
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public void saveOrUpdateDeskInfo(DeskInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("table_id", model.getTableId());
        values.put("table_name", model.getTableName());
        values.put("term_id", model.getTermId());
        db().insertWithOnConflict("desk_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<DeskInfoModel> findDeskInfoListByTableName(String tableName) {
        List<DeskInfoModel> list = new ArrayList<>();
        try (Cursor c = db().query("desk_info", null, "table_name = ?", new String[]{tableName}, null, null, null)) {
            while (c.moveToNext()) {
                list.add(readDesk(c));
            }
        }
        return list;
    }

    private DeskInfoModel readDesk(Cursor c) {
        DeskInfoModel model = new DeskInfoModel();
        model.setTableId(c.getLong(c.getColumnIndexOrThrow("table_id")));
        model.setTableName(c.getString(c.getColumnIndexOrThrow("table_name")));
        model.setTermId(c.getString(c.getColumnIndexOrThrow("term_id")));
        return model;
    }

    // ---- shop administration ----

    /** Replaces the shop's dining areas. */
    public synchronized void saveDeskAreaList(List<EditAreaModel> areas) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("desk_area", null, null);
            for (EditAreaModel area : areas) {
                ContentValues values = new ContentValues();
                values.put("area_id", area.getAreaId());
                values.put("area_sn", area.getAreaSn());
                values.put("json", new Gson().toJson(area));
                db.insert("desk_area", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The shop's dining areas, by sort number. */
    public List<EditAreaModel> findDeskAreaList() {
        List<EditAreaModel> list = new ArrayList<>();
        try (Cursor c = db().query("desk_area", new String[]{"json"}, null, null, null, null, "area_sn, area_id")) {
            while (c.moveToNext()) {
                EditAreaModel area = new Gson().fromJson(c.getString(0), EditAreaModel.class);
                area.parseWithJSON();
                list.add(area);
            }
        }
        return list;
    }

    /** Replaces the shop's table menus (level products). */
    public synchronized void saveLevelProductList(List<LevelProductModel> products) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("level_product", null, null);
            for (LevelProductModel product : products) {
                ContentValues values = new ContentValues();
                values.put("goods_id", product.getGoodsId());
                values.put("json", new Gson().toJson(product));
                db.insert("level_product", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The shop's table menus (level products). */
    public List<LevelProductModel> getLevelProductList() {
        List<LevelProductModel> list = new ArrayList<>();
        try (Cursor c = db().query("level_product", new String[]{"json"}, null, null, null, null, "goods_id")) {
            while (c.moveToNext()) {
                list.add(new Gson().fromJson(c.getString(0), LevelProductModel.class));
            }
        }
        return list;
    }
}

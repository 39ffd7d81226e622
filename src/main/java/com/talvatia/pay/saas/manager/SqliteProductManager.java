package com.talvatia.pay.saas.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvatia.pay.saas.model.DeskInfoModel;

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
}

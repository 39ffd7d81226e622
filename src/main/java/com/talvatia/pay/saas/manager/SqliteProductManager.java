package com.talvatia.pay.saas.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderPrintModel;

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
            "CREATE TABLE IF NOT EXISTS order_print (order_no INTEGER PRIMARY KEY, last_goods_list_json TEXT, rec_upd_tm TEXT)",
            "CREATE TABLE IF NOT EXISTS online_order (parent_order_no TEXT PRIMARY KEY, online_order_no INTEGER)",
            "CREATE TABLE IF NOT EXISTS refund_order_confirm (order_no INTEGER PRIMARY KEY)",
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

    // ---- orders ----

    /** What was last printed of the order, or null. */
    public OrderPrintModel findOrderPrintModel(long orderNo) {
        try (Cursor c = db().query("order_print", null, "order_no = ?", new String[]{String.valueOf(orderNo)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new OrderPrintModel(orderNo, c.getString(c.getColumnIndexOrThrow("last_goods_list_json")),
                    c.getString(c.getColumnIndexOrThrow("rec_upd_tm")));
        }
    }

    public void saveOrUpdateOrderPrint(OrderPrintModel model) {
        ContentValues values = new ContentValues();
        values.put("order_no", model.getOrderNo());
        values.put("last_goods_list_json", model.getLastGoodsListJson());
        values.put("rec_upd_tm", model.getRecUpdTm());
        db().insertWithOnConflict("order_print", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The server's order number of a local parent order, or 0 when it has none yet. */
    public long findOnlineOrderNo(String parentOrderNo) {
        try (Cursor c = db().query("online_order", new String[]{"online_order_no"}, "parent_order_no = ?",
                new String[]{parentOrderNo == null ? "" : parentOrderNo}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** The orders whose refund application still waits for the shop's answer. */
    public long[] getRefundOrderConfirmIds() {
        try (Cursor c = db().query("refund_order_confirm", new String[]{"order_no"}, null, null, null, null, null)) {
            long[] ids = new long[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getLong(0);
            }
            return ids;
        }
    }
}

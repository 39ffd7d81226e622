package com.talvatia.pay.saas.manager;

import com.talvatia.pay.saas.model.EditAreaModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderPrintModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.model.DBOrderModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;

/**
 * The shop's data kept on the device (SQLite): the tables of the shop, synced from the server.
 */
public class SqliteProductManager {
    private static final SqliteProductManager INSTANCE = new SqliteProductManager();
    private static final String DB_NAME = "saas_product.db";
    private static final int DB_VERSION = 1;
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS desk_info (table_id INTEGER PRIMARY KEY, table_name TEXT, term_id TEXT)",
            "CREATE TABLE IF NOT EXISTS ticket_record (id INTEGER PRIMARY KEY AUTOINCREMENT, esc_cmd TEXT, ticket_uuid TEXT,"
                    + " ticket_type TEXT, print_count INTEGER, system_time INTEGER, action_id TEXT, info_ids TEXT, state INTEGER,"
                    + " task_key TEXT, shop_id TEXT, print_source INTEGER, fail_type INTEGER, makeup_state INTEGER,"
                    + " retry_count INTEGER, last_retry_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS order_print (order_no INTEGER PRIMARY KEY, last_goods_list_json TEXT, rec_upd_tm TEXT)",
            "CREATE TABLE IF NOT EXISTS online_order (parent_order_no TEXT PRIMARY KEY, online_order_no INTEGER)",
            "CREATE TABLE IF NOT EXISTS refund_order_confirm (order_no INTEGER PRIMARY KEY)",
            // ---- ordering ----
            "ALTER TABLE desk_info ADD COLUMN area_id INTEGER DEFAULT 0",
            "ALTER TABLE desk_info ADD COLUMN seat_num INTEGER DEFAULT 0",
            "ALTER TABLE desk_info ADD COLUMN table_state TEXT",
            "ALTER TABLE desk_info ADD COLUMN cur_seat_num INTEGER DEFAULT 0",
            "ALTER TABLE desk_info ADD COLUMN open_tm TEXT",
            "ALTER TABLE desk_info ADD COLUMN order_no INTEGER DEFAULT 0",
            "CREATE TABLE IF NOT EXISTS desk_area (area_id INTEGER PRIMARY KEY, area_name TEXT)",
            "CREATE TABLE IF NOT EXISTS product_type (type_id INTEGER PRIMARY KEY, pid INTEGER, type_name TEXT, sort INTEGER)",
            "CREATE TABLE IF NOT EXISTS product (goods_id INTEGER PRIMARY KEY, type_id INTEGER, goods_name TEXT,"
                    + " spell TEXT, goods_no TEXT, bar_code TEXT, update_time INTEGER, json TEXT)",
            "CREATE TABLE IF NOT EXISTS pending_order (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time_crt INTEGER,"
                    + " total_count REAL, product_size INTEGER, cashier TEXT, total_amt INTEGER, json TEXT)",
            // ---- shop administration ----
            "CREATE TABLE IF NOT EXISTS edit_area (area_id INTEGER PRIMARY KEY, area_sn INTEGER, json TEXT)",
            "CREATE TABLE IF NOT EXISTS level_product (goods_id INTEGER PRIMARY KEY, json TEXT)",
            // ---- checkout ----
            "CREATE TABLE IF NOT EXISTS local_order (order_no INTEGER PRIMARY KEY, json TEXT)",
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
            db.delete("edit_area", null, null);
            db.delete("level_product", null, null);
            for (String table : ORDERING_TABLES) {
                db.delete(table, null, null);
            }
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
        values.put("area_id", model.getAreaId());
        values.put("seat_num", model.getSeatNum());
        values.put("table_state", model.getTableState());
        values.put("cur_seat_num", model.getCurSeatNum());
        values.put("open_tm", model.getOpenTm());
        values.put("order_no", model.getOrderNo());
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
        model.setAreaId(c.getLong(c.getColumnIndexOrThrow("area_id")));
        model.setSeatNum(c.getLong(c.getColumnIndexOrThrow("seat_num")));
        model.setTableState(c.getString(c.getColumnIndexOrThrow("table_state")));
        model.setCurSeatNum(c.getLong(c.getColumnIndexOrThrow("cur_seat_num")));
        model.setOpenTm(c.getString(c.getColumnIndexOrThrow("open_tm")));
        model.setOrderNo(c.getLong(c.getColumnIndexOrThrow("order_no")));
        return model;
    }

    // ---- ticket records (printing) ----

    /** printSource of a ticket record: an automatic print, which the makeup loop prints again. */
    public static final int PRINT_SOURCE_AUTO = 1;
    /** printSource of a ticket record: a print the user asked for. */
    public static final int PRINT_SOURCE_MANUAL = 2;
    /** makeupState: its print failed, waiting for the makeup loop. */
    public static final int MAKEUP_WAIT = 1;
    /** makeupState: a print of it is under way. */
    public static final int MAKEUP_RUNNING = 2;
    /** makeupState: printed. */
    public static final int MAKEUP_DONE = 3;
    /** makeupState: given up (its makeups used up, or a manual print failed). */
    public static final int MAKEUP_FAILED = 4;
    /** Automatic makeups of one record before it is given up. */
    public static final int MAX_AUTO_RETRY = 5;
    /** Time between two makeups of one record (ms). */
    public static final long RETRY_SPACE = 30 * 1000;
    /** Records older than this (ms) and not printing are deleted. */
    public static final long KEEP_TIME = 24 * 60 * 60 * 1000;

    /**
     * Stores a new ticket record (its id is set on the model).
     */
    public void saveDBTicketModel(DBTicketModel model) {
        ContentValues values = new ContentValues();
        values.put("esc_cmd", model.getEscCmd());
        values.put("ticket_uuid", model.getTicketUuid());
        values.put("ticket_type", model.getTicketType());
        values.put("print_count", model.getPrintCount());
        values.put("system_time", model.getSystemTime());
        values.put("action_id", model.getActionId());
        values.put("info_ids", model.getInfoIds());
        values.put("state", model.getState());
        values.put("task_key", model.getTaskKey());
        values.put("shop_id", model.getShopId());
        values.put("print_source", model.getPrintSource());
        values.put("fail_type", model.getFailType());
        values.put("makeup_state", model.getMakeupState());
        values.put("retry_count", model.getRetryCount());
        values.put("last_retry_time", model.getLastRetryTime());
        model.setId(db().insert("ticket_record", null, values));
    }

    public DBTicketModel findDBTicketModel(long id) {
        List<DBTicketModel> list = findTickets("id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest automatic record of a task.
     */
    public DBTicketModel findAutoMakeupByTaskKey(String taskKey) {
        List<DBTicketModel> list = findTickets("task_key = ? AND print_source = ?",
                new String[]{taskKey, String.valueOf(PRINT_SOURCE_AUTO)}, "id DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The shop's automatic records waiting for a makeup whose last makeup is RETRY_SPACE ago,
     * oldest first.
     */
    public List<DBTicketModel> findAutoMakeupList(String shopId) {
        return findTickets("shop_id = ? AND print_source = ? AND makeup_state = ? AND last_retry_time <= ?",
                new String[]{shopId, String.valueOf(PRINT_SOURCE_AUTO), String.valueOf(MAKEUP_WAIT),
                        String.valueOf(System.currentTimeMillis() - RETRY_SPACE)}, "system_time, id");
    }

    /**
     * Takes a waiting record for a makeup: it is printing from now on, one more makeup counted.
     *
     * @return false when the record was not waiting (someone else took it)
     */
    public boolean claimAutoMakeupTask(long id) {
        return updateTickets("UPDATE ticket_record SET makeup_state = ?, retry_count = retry_count + 1, last_retry_time = ?"
                + " WHERE id = ? AND makeup_state = ?", MAKEUP_RUNNING, System.currentTimeMillis(), id, MAKEUP_WAIT) == 1;
    }

    /**
     * Ends a printing automatic record as failed: it waits for the next makeup, or is given up
     * once its makeups are used up.
     */
    public void completeAutoMakeupFailure(long id, int failType) {
        updateTickets("UPDATE ticket_record SET fail_type = ?, makeup_state = CASE WHEN retry_count >= ? THEN ? ELSE ? END"
                + " WHERE id = ? AND makeup_state = ?", failType, MAX_AUTO_RETRY, MAKEUP_FAILED, MAKEUP_WAIT, id, MAKEUP_RUNNING);
    }

    /**
     * Marks a task's printing record printed.
     */
    public void completeTicketPrinted(String taskKey) {
        updateTickets("UPDATE ticket_record SET state = ?, makeup_state = ? WHERE task_key = ? AND makeup_state = ?",
                3, MAKEUP_DONE, taskKey, MAKEUP_RUNNING);
    }

    /**
     * At the start nothing prints: every record left printing is open again.
     */
    public void recoverAutoMakeupTasks() {
        recoverOrphanedAutoMakeupTasks(Collections.<Long>emptySet(), Collections.<String>emptySet(), Collections.<String>emptySet());
    }

    /**
     * Records marked printing that no print holds: an automatic one waits for a makeup again, a
     * manual one is given up. Held are the makeups (by id), the manual prints and the first
     * automatic prints (by task key) under way.
     */
    public void recoverOrphanedAutoMakeupTasks(Set<Long> makeupIds, Set<String> manualTaskKeys, Set<String> originalTaskKeys) {
        for (DBTicketModel model : findTickets("makeup_state = ?", new String[]{String.valueOf(MAKEUP_RUNNING)}, null)) {
            boolean auto = model.getPrintSource() == PRINT_SOURCE_AUTO;
            if (auto ? makeupIds.contains(model.getId()) || originalTaskKeys.contains(model.getTaskKey())
                    : manualTaskKeys.contains(model.getTaskKey())) {
                continue;
            }
            updateTickets("UPDATE ticket_record SET makeup_state = ? WHERE id = ? AND makeup_state = ?",
                    auto ? MAKEUP_WAIT : MAKEUP_FAILED, model.getId(), MAKEUP_RUNNING);
        }
    }

    /**
     * Deletes the records older than KEEP_TIME that are not printing.
     */
    public void deleteDBTicketWithInvalid() {
        db().delete("ticket_record", "system_time < ? AND makeup_state != ?",
                new String[]{String.valueOf(System.currentTimeMillis() - KEEP_TIME), String.valueOf(MAKEUP_RUNNING)});
    }

    /**
     * A manual print takes the task's record (or a new one): it prints as a manual print from now
     * on.
     *
     * @return false when a print of the task is under way
     */
    public boolean prepareManualMakeup(String taskKey, String shopId, String actionId, String printId, List<String> infoIdList) {
        List<DBTicketModel> list = findTickets("task_key = ?", new String[]{taskKey}, "id DESC");
        if (list.isEmpty()) {
            DBTicketModel model = new DBTicketModel();
            model.setTaskKey(taskKey);
            model.setShopId(shopId);
            model.setActionId(actionId);
            model.setTicketUuid(printId);
            model.setInfoIds(TextUtils.join(",", infoIdList));
            model.setPrintSource(PRINT_SOURCE_MANUAL);
            model.setMakeupState(MAKEUP_RUNNING);
            saveDBTicketModel(model);
            return true;
        }
        return updateTickets("UPDATE ticket_record SET print_source = ?, makeup_state = ? WHERE id = ? AND makeup_state != ?",
                PRINT_SOURCE_MANUAL, MAKEUP_RUNNING, list.get(0).getId(), MAKEUP_RUNNING) == 1;
    }

    /**
     * Ends the task's manual print, if its record is still printing: printed, or given up with the
     * fail type.
     */
    public void completeManualMakeup(String taskKey, String shopId, String actionId, String printId, List<String> infoIdList,
                                     boolean success, int failType) {
        updateTickets("UPDATE ticket_record SET state = CASE WHEN ? THEN ? ELSE state END, makeup_state = ?, fail_type = ?"
                        + " WHERE task_key = ? AND shop_id = ? AND makeup_state = ?",
                success ? 1 : 0, 3, success ? MAKEUP_DONE : MAKEUP_FAILED, success ? 0 : failType, taskKey, shopId, MAKEUP_RUNNING);
    }

    /**
     * Runs an update of ticket records, its values (numbers or texts) bound in order; returns the
     * number of records changed.
     */
    private int updateTickets(String sql, Object... values) {
        try (SQLiteStatement update = db().compileStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Number) {
                    update.bindLong(i + 1, ((Number) values[i]).longValue());
                } else {
                    update.bindString(i + 1, String.valueOf(values[i]));
                }
            }
            return update.executeUpdateDelete();
        }
    }

    private List<DBTicketModel> findTickets(String selection, String[] args, String orderBy) {
        List<DBTicketModel> list = new ArrayList<>();
        try (Cursor c = db().query("ticket_record", null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                DBTicketModel model = new DBTicketModel();
                model.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                model.setEscCmd(c.getString(c.getColumnIndexOrThrow("esc_cmd")));
                model.setTicketUuid(c.getString(c.getColumnIndexOrThrow("ticket_uuid")));
                model.setTicketType(c.getString(c.getColumnIndexOrThrow("ticket_type")));
                model.setPrintCount(c.getInt(c.getColumnIndexOrThrow("print_count")));
                model.setSystemTime(c.getLong(c.getColumnIndexOrThrow("system_time")));
                model.setActionId(c.getString(c.getColumnIndexOrThrow("action_id")));
                model.setInfoIds(c.getString(c.getColumnIndexOrThrow("info_ids")));
                model.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                model.setTaskKey(c.getString(c.getColumnIndexOrThrow("task_key")));
                model.setShopId(c.getString(c.getColumnIndexOrThrow("shop_id")));
                model.setPrintSource(c.getInt(c.getColumnIndexOrThrow("print_source")));
                model.setFailType(c.getInt(c.getColumnIndexOrThrow("fail_type")));
                model.setMakeupState(c.getInt(c.getColumnIndexOrThrow("makeup_state")));
                model.setRetryCount(c.getInt(c.getColumnIndexOrThrow("retry_count")));
                model.setLastRetryTime(c.getLong(c.getColumnIndexOrThrow("last_retry_time")));
                list.add(model);
            }
        }
        return list;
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

    // ---- ordering ----
    private static final String[] ORDERING_TABLES = {"desk_area", "product_type", "product", "pending_order"};
    private final Gson gson = new Gson();

    /** Replaces the shop's product types and products with those synced from the server. */
    public synchronized void saveProducts(List<ProductTypeModel> types, List<ProductModel> products) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("product_type", null, null);
            db.delete("product", null, null);
            int sort = 0;
            for (ProductTypeModel type : types) {
                ContentValues values = new ContentValues();
                values.put("type_id", type.getTypeId());
                values.put("pid", type.getPid());
                values.put("type_name", type.getTypeName());
                values.put("sort", sort++);
                db.insert("product_type", null, values);
            }
            long now = System.currentTimeMillis();
            for (ProductModel product : products) {
                product.setId(product.getGoodsId());
                ContentValues values = new ContentValues();
                values.put("goods_id", product.getGoodsId());
                values.put("type_id", product.getTypeId());
                values.put("goods_name", product.getGoodsName());
                values.put("spell", product.getSpell());
                values.put("goods_no", product.getGoodsNo());
                values.put("bar_code", product.getBarCode());
                values.put("update_time", now);
                values.put("json", gson.toJson(product));
                db.insert("product", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The product synced last, or null when the store holds none (products must be synced). */
    public ProductModel getNewProduct() {
        return firstProduct(null, null, "update_time DESC");
    }

    /** The product of a goods id, or null. */
    public ProductModel findProduct(long goodsId) {
        return firstProduct("goods_id = ?", new String[]{String.valueOf(goodsId)}, null);
    }

    /** The product with the barcode (or goods number), or null. */
    public ProductModel findProductByBarCode(String code) {
        return firstProduct("bar_code = ? OR goods_no = ?", new String[]{code, code}, null);
    }

    /** A product sold without a type (a temporary one), or null. */
    public ProductModel findTempProduct() {
        return firstProduct("type_id NOT IN (SELECT type_id FROM product_type)", null, null);
    }

    private ProductModel firstProduct(String where, String[] args, String orderBy) {
        try (Cursor c = db().query("product", new String[]{"json"}, where, args, null, null, orderBy, "1")) {
            return c.moveToNext() ? gson.fromJson(c.getString(0), ProductModel.class) : null;
        }
    }

    /**
     * The products of the query's type (0: all types) whose name, initials, number or barcode
     * contain its search text, a page of pageSize at a time (page 0: all of them).
     */
    public List<ProductModel> findProducts(ProductQueryParams params) {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        if (params.type != 0) {
            where.append(" AND type_id = ?");
            args.add(String.valueOf(params.type));
        }
        if (params.seachText != null && !params.seachText.trim().isEmpty()) {
            String like = "%" + params.seachText.trim() + "%";
            where.append(" AND (goods_name LIKE ? OR spell LIKE ? OR goods_no LIKE ? OR bar_code LIKE ?)");
            for (int i = 0; i < 4; i++) {
                args.add(like);
            }
        }
        String limit = params.pageIndex > 0
                ? ((params.pageIndex - 1) * params.pageSize) + "," + params.pageSize : null;
        List<ProductModel> list = new ArrayList<>();
        try (Cursor c = db().query("product", new String[]{"json"}, where.toString(), args.toArray(new String[0]),
                null, null, "goods_id", limit)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ProductModel.class));
            }
        }
        return list;
    }

    /** The top-level product types that have products (all of them with isAll), in sync order. */
    public List<ProductTypeModel> findProductTypes(int sceneType, boolean isAll) {
        String where = "pid = 0" + (isAll ? "" : " AND type_id IN (SELECT type_id FROM product)");
        List<ProductTypeModel> list = new ArrayList<>();
        try (Cursor c = db().query("product_type", null, where, null, null, null, "sort")) {
            while (c.moveToNext()) {
                ProductTypeModel model = new ProductTypeModel();
                model.setTypeId(c.getLong(c.getColumnIndexOrThrow("type_id")));
                model.setId(model.getTypeId());
                model.setPid(c.getLong(c.getColumnIndexOrThrow("pid")));
                model.setTypeName(c.getString(c.getColumnIndexOrThrow("type_name")));
                list.add(model);
            }
        }
        return list;
    }

    /** The product types a scene lists: those that have products. */
    public List<ProductTypeModel> findProductTypesWithSceneType(int sceneType, ProductQueryParams params) {
        return findProductTypes(sceneType, false);
    }

    /** Parks an order (a cart put aside) under the name (none: its number); its id is set. */
    public void savePendingOrder(DBOrderModel order, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("time_crt", order.getTimeCrt());
        values.put("total_count", order.getTotalCount());
        values.put("product_size", order.getProductSize());
        values.put("cashier", order.getCashier());
        values.put("total_amt", order.getTotalAmt());
        values.put("json", order.getJson());
        order.setId(db().insert("pending_order", null, values));
    }

    /** The parked orders, newest first. */
    public List<DBOrderModel> getPendingOrderList() {
        List<DBOrderModel> list = new ArrayList<>();
        try (Cursor c = db().query("pending_order", null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                DBOrderModel order = new DBOrderModel();
                order.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                order.setName(c.getString(c.getColumnIndexOrThrow("name")));
                order.setTimeCrt(c.getLong(c.getColumnIndexOrThrow("time_crt")));
                order.setTotalCount(c.getDouble(c.getColumnIndexOrThrow("total_count")));
                order.setProductSize(c.getInt(c.getColumnIndexOrThrow("product_size")));
                order.setCashier(c.getString(c.getColumnIndexOrThrow("cashier")));
                order.setTotalAmt(c.getLong(c.getColumnIndexOrThrow("total_amt")));
                order.setJson(c.getString(c.getColumnIndexOrThrow("json")));
                list.add(order);
            }
        }
        return list;
    }

    public void deletePendingOrder(long id) {
        db().delete("pending_order", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Replaces the shop's areas and tables with those synced from the server. */
    public synchronized void saveDesks(List<DeskAreaModel> areas, List<DeskInfoModel> desks) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("desk_area", null, null);
            db.delete("desk_info", null, null);
            for (DeskAreaModel area : areas) {
                ContentValues values = new ContentValues();
                values.put("area_id", area.getAreaId());
                values.put("area_name", area.getAreaName());
                db.insert("desk_area", null, values);
            }
            for (DeskInfoModel desk : desks) {
                saveOrUpdateDeskInfo(desk);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The areas with their number of tables. */
    public List<DeskAreaModel> findDeskAreas(int sceneType) {
        List<DeskAreaModel> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT a.area_id, a.area_name, COUNT(d.table_id) FROM desk_area a"
                + " LEFT JOIN desk_info d ON d.area_id = a.area_id GROUP BY a.area_id ORDER BY a.area_id", null)) {
            while (c.moveToNext()) {
                DeskAreaModel area = new DeskAreaModel();
                area.setAreaId(c.getLong(0));
                area.setAreaName(c.getString(1));
                area.setDeskCount(c.getLong(2));
                list.add(area);
            }
        }
        return list;
    }

    /** The tables of an area (0: all areas) in one of the states (none given: any state). */
    public List<DeskInfoModel> findDeskInfoList(long areaId, int sceneType, String[] states) {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        if (areaId > 0) {
            where.append(" AND area_id = ?");
            args.add(String.valueOf(areaId));
        }
        if (states != null && states.length > 0) {
            where.append(" AND table_state IN (");
            for (int i = 0; i < states.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(states[i]);
            }
            where.append(")");
        }
        List<DeskInfoModel> list = new ArrayList<>();
        try (Cursor c = db().query("desk_info", null, where.toString(), args.toArray(new String[0]), null, null, "table_id")) {
            while (c.moveToNext()) {
                list.add(readDesk(c));
            }
        }
        return list;
    }

    /** How many tables an area has (-1 or 0: all areas). */
    public long findDeskCount(long areaId, int sceneType) {
        return findDeskInfoList(areaId, sceneType, null).size();
    }

    /** The table of a table id (its termId), or null. */
    public DeskInfoModel findDeskInfo(String termId) {
        try (Cursor c = db().query("desk_info", null, "term_id = ?", new String[]{termId}, null, null, null)) {
            return c.moveToNext() ? readDesk(c) : null;
        }
    }

    // ---- shop administration ----

    /** Replaces the shop's dining areas. */
    public synchronized void saveDeskAreaList(List<EditAreaModel> areas) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("edit_area", null, null);
            for (EditAreaModel area : areas) {
                ContentValues values = new ContentValues();
                values.put("area_id", area.getAreaId());
                values.put("area_sn", area.getAreaSn());
                values.put("json", new Gson().toJson(area));
                db.insert("edit_area", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The shop's dining areas, by sort number. */
    public List<EditAreaModel> findDeskAreaList() {
        List<EditAreaModel> list = new ArrayList<>();
        try (Cursor c = db().query("edit_area", new String[]{"json"}, null, null, null, null, "area_sn, area_id")) {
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

    // ---- checkout ----

    /** The order kept by saveOrUpdateOrder, or null. */
    public com.talvatia.pay.saas.model.OrderModel findOrder(long orderNo) {
        try (Cursor c = db().rawQuery("select json from local_order where order_no = ?", new String[]{String.valueOf(orderNo)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            com.talvatia.pay.saas.model.OrderModel order = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                    .fromJson(c.getString(0), com.talvatia.pay.saas.model.OrderModel.class);
            order.setJson(c.getString(0));
            return order;
        }
    }

    /** Keeps the order's JSON as the server last sent it (with any local rewrite). */
    public void saveOrUpdateOrder(com.talvatia.pay.saas.model.OrderModel order) {
        ContentValues values = new ContentValues();
        values.put("order_no", order.getOrderNo());
        values.put("json", order.getJson());
        db().insertWithOnConflict("local_order", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

/*
 * Writes DBOrderModel objects to ObjectBox in one native collect call, using the property ids
 * taken from DBOrderModel_, and stores the id the database assigns back on the entity.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBOrderModelCursor extends Cursor<DBOrderModel> {
    private static final DBOrderModel_.DBOrderModelIdGetter ID_GETTER = DBOrderModel_.__ID_GETTER;

    /**
     * Property ids cached from DBOrderModel_; for example __ID_name is 3, the third argument given
     * to the name Property there.
     */
    private static final int __ID_timeCrt = DBOrderModel_.timeCrt.id;
    private static final int __ID_name = DBOrderModel_.name.id;
    private static final int __ID_cashier = DBOrderModel_.cashier.id;
    private static final int __ID_totalAmt = DBOrderModel_.totalAmt.id;
    private static final int __ID_totalCount = DBOrderModel_.totalCount.id;
    private static final int __ID_productSize = DBOrderModel_.productSize.id;
    private static final int __ID_json = DBOrderModel_.json.id;


    public DBOrderModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBOrderModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBOrderModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBOrderModel entity) {
        // getName() fills in a default name as a side effect once the entity has an id, so a
        // nameless entity that is put again gets a stored name here.
        String name = entity.getName();
        // A null string gets property id 0, which tells the collect call to skip that slot, so
        // null fields are not written.
        int __id1 = name != null ? __ID_name : 0;
        String cashier = entity.getCashier();
        int __id2 = cashier != null ? __ID_cashier : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;

        // An entity.id of 0 marks a new object for which the store assigns an id; the unused long
        // and int slots are padded with zeros.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, name,
                __id2, cashier, __id3, json, 0, null,
                __ID_timeCrt, entity.getTimeCrt(),
                __ID_totalAmt, entity.getTotalAmt(),
                __ID_productSize, entity.getProductSize(), 0, 0, 0, 0, 0, 0, 0, 0,
                __ID_totalCount, entity.getTotalCount()
                );
        // Writing the id back lets a later getName number a nameless order.
        entity.setId(__assignedId);

        return __assignedId;
    }

    static final class Factory implements CursorFactory<DBOrderModel> {
        @Override
        public Cursor<DBOrderModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBOrderModelCursor(tx, cursor, boxStore);
        }
    }
}

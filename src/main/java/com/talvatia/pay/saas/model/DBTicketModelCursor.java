/*
 * Writes DBTicketModel objects into ObjectBox storage. DBTicketModel_ supplies the Factory, which
 * builds a cursor over a transaction and a native cursor handle, and put streams each field to the
 * native store keyed by its property id. The ids are copied once from DBTicketModel_ into static
 * constants, so they always match the entity description there. A single put spans four native
 * collect calls that must run in order: the first opens the record and the last completes it and
 * returns its key.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DBTicketModelCursor extends Cursor<DBTicketModel> {
    private final static DBTicketModel_.DBTicketModelIdGetter ID_GETTER = DBTicketModel_.__ID_GETTER;


    private final static int __ID_dbType = DBTicketModel_.dbType.id;
    private final static int __ID_escCmd = DBTicketModel_.escCmd.id;
    private final static int __ID_deviceType = DBTicketModel_.deviceType.id;
    private final static int __ID_ticketUuid = DBTicketModel_.ticketUuid.id;
    private final static int __ID_ticketType = DBTicketModel_.ticketType.id;
    private final static int __ID_printCount = DBTicketModel_.printCount.id;
    private final static int __ID_systemTime = DBTicketModel_.systemTime.id;
    private final static int __ID_actionId = DBTicketModel_.actionId.id;
    private final static int __ID_infoIds = DBTicketModel_.infoIds.id;
    private final static int __ID_fromAppSn = DBTicketModel_.fromAppSn.id;
    private final static int __ID_fromId = DBTicketModel_.fromId.id;
    private final static int __ID_state = DBTicketModel_.state.id;
    private final static int __ID_rspState = DBTicketModel_.rspState.id;
    private final static int __ID_taskKey = DBTicketModel_.taskKey.id;
    private final static int __ID_shopId = DBTicketModel_.shopId.id;
    private final static int __ID_printSource = DBTicketModel_.printSource.id;
    private final static int __ID_failType = DBTicketModel_.failType.id;
    private final static int __ID_makeupState = DBTicketModel_.makeupState.id;
    private final static int __ID_retryCount = DBTicketModel_.retryCount.id;
    private final static int __ID_lastRetryTime = DBTicketModel_.lastRetryTime.id;

    /**
     * ObjectBox calls this with a transaction and a native cursor handle whenever it needs a
     * cursor for this entity; each call builds a new instance.
     */
    static final class Factory implements CursorFactory<DBTicketModel> {
        @Override
        public Cursor<DBTicketModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBTicketModelCursor(tx, cursor, boxStore);
        }
    }

    public DBTicketModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBTicketModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBTicketModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Strings go in two calls of four, then numbers in two calls of six, because each native call
     * carries a fixed mix of slots; a property id of 0 marks a slot as empty, so a null string is
     * simply not written.
     */
    @Override
    public final long put(DBTicketModel ticketModel) {
        String escCmd = ticketModel.getEscCmd();
        // escCmd is never null here, since getEscCmd substitutes an empty string, so this always
        // picks the real property id.
        int __id2 = escCmd != null ? __ID_escCmd : 0;
        String ticketUuid = ticketModel.getTicketUuid();
        int __id5 = ticketUuid != null ? __ID_ticketUuid : 0;
        String ticketType = ticketModel.getTicketType();
        int __id6 = ticketType != null ? __ID_ticketType : 0;
        String actionId = ticketModel.getActionId();
        int __id9 = actionId != null ? __ID_actionId : 0;

        // PUT_FLAG_FIRST starts a new record; the key argument stays 0 until the final call
        // supplies it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, escCmd, __id5, ticketUuid, __id6, ticketType, __id9, actionId);

        String infoIds = ticketModel.getInfoIds();
        int __id10 = infoIds != null ? __ID_infoIds : 0;
        String fromAppSn = ticketModel.getFromAppSn();
        int __id11 = fromAppSn != null ? __ID_fromAppSn : 0;
        String taskKey = ticketModel.getTaskKey();
        int __id15 = taskKey != null ? __ID_taskKey : 0;
        String shopId = ticketModel.getShopId();
        int __id16 = shopId != null ? __ID_shopId : 0;
        collect400000(cursor, 0, 0, __id10, infoIds, __id11, fromAppSn, __id15, taskKey, __id16, shopId);

        // The three long values fill the long slots and the three ints fill the int slots; the
        // trailing zero pairs leave the float and double slots empty.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_systemTime, ticketModel.getSystemTime(),
                __ID_fromId, ticketModel.getFromId(),
                __ID_lastRetryTime, ticketModel.getLastRetryTime(),
                __ID_dbType, ticketModel.getDbType(),
                __ID_deviceType, ticketModel.getDeviceType(),
                __ID_printCount, ticketModel.getPrintCount(), 0, 0, 0, 0);
        // An id of 0 makes the store assign a new key, and a non-zero id overwrites that record;
        // copying the returned key back with setId makes the next put of this object update it
        // instead of inserting another. state, rspState and printSource sit in long slots here and
        // are widened from int.
        long id = collect313311(cursor, ticketModel.getId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null,
                __ID_state, ticketModel.getState(),
                __ID_rspState, ticketModel.getRspState(),
                __ID_printSource, ticketModel.getPrintSource(),
                __ID_failType, ticketModel.getFailType(),
                __ID_makeupState, ticketModel.getMakeupState(),
                __ID_retryCount, ticketModel.getRetryCount(), 0, 0, 0, 0);
        ticketModel.setId(id);
        return id;
    }
}

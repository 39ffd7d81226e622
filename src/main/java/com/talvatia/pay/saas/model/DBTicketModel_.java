/*
 * Describes the DBTicketModel entity to ObjectBox: its name, entity id, one Property per field,
 * which property is the key, how to read the key and how to make a cursor. DBTicketModelCursor
 * takes its property ids from here when it writes, and queries can use the Property constants to
 * name fields. Everything is static state built once when the class initialises, so declaration
 * order matters.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBTicketModel_ implements EntityInfo<DBTicketModel> {

    public static final String __DB_NAME = "DBTicketModel";
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "DBTicketModel";
    public static final Class<DBTicketModel> __ENTITY_CLASS = DBTicketModel.class;
    /**
     * getCursorFactory returns this one shared factory on every call.
     */
    public static final CursorFactory<DBTicketModel> __CURSOR_FACTORY = new DBTicketModelCursor.Factory();
    static final DBTicketModelIdGetter __ID_GETTER = new DBTicketModelIdGetter();
    /**
     * Declared before the Property fields because each passes __INSTANCE to its constructor;
     * static fields initialise top to bottom, so moving this line below them would hand them null.
     */
    public static final DBTicketModel_ __INSTANCE = new DBTicketModel_();

    /**
     * Arguments are the entity info, position in __ALL_PROPERTIES, property id, Java type, field
     * name, the key flag (true only here) and the stored name.
     */
    public static final Property<DBTicketModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Position 1 but property id 14; the cursor writes by property id, so the id, not the
     * position, ties a value to its stored field. From taskKey on, each id is one above its
     * position, with 14 held by dbType.
     */
    public static final Property<DBTicketModel> dbType = new Property<>(__INSTANCE, 1, 14, int.class, "dbType");
    public static final Property<DBTicketModel> escCmd = new Property<>(__INSTANCE, 2, 2, String.class, "escCmd");
    public static final Property<DBTicketModel> deviceType = new Property<>(__INSTANCE, 3, 3, int.class, "deviceType");
    public static final Property<DBTicketModel> ticketUuid = new Property<>(__INSTANCE, 4, 4, String.class, "ticketUuid");
    public static final Property<DBTicketModel> ticketType = new Property<>(__INSTANCE, 5, 5, String.class, "ticketType");
    public static final Property<DBTicketModel> printCount = new Property<>(__INSTANCE, 6, 6, int.class, "printCount");
    public static final Property<DBTicketModel> systemTime = new Property<>(__INSTANCE, 7, 7, long.class, "systemTime");
    public static final Property<DBTicketModel> actionId = new Property<>(__INSTANCE, 8, 8, String.class, "actionId");
    public static final Property<DBTicketModel> infoIds = new Property<>(__INSTANCE, 9, 9, String.class, "infoIds");
    public static final Property<DBTicketModel> fromAppSn = new Property<>(__INSTANCE, 10, 10, String.class, "fromAppSn");
    public static final Property<DBTicketModel> fromId = new Property<>(__INSTANCE, 11, 11, long.class, "fromId");
    public static final Property<DBTicketModel> state = new Property<>(__INSTANCE, 12, 12, int.class, "state");
    public static final Property<DBTicketModel> rspState = new Property<>(__INSTANCE, 13, 13, int.class, "rspState");
    public static final Property<DBTicketModel> taskKey = new Property<>(__INSTANCE, 14, 15, String.class, "taskKey");
    public static final Property<DBTicketModel> shopId = new Property<>(__INSTANCE, 15, 16, String.class, "shopId");
    public static final Property<DBTicketModel> printSource = new Property<>(__INSTANCE, 16, 17, int.class, "printSource");
    public static final Property<DBTicketModel> failType = new Property<>(__INSTANCE, 17, 18, int.class, "failType");
    public static final Property<DBTicketModel> makeupState = new Property<>(__INSTANCE, 18, 19, int.class, "makeupState");
    public static final Property<DBTicketModel> retryCount = new Property<>(__INSTANCE, 19, 20, int.class, "retryCount");
    public static final Property<DBTicketModel> lastRetryTime = new Property<>(__INSTANCE, 20, 21, long.class, "lastRetryTime");

    /**
     * Entries follow the position numbers given to each Property, from id at 0 to lastRetryTime at
     * 20.
     */
    public static final Property<DBTicketModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            dbType,
            escCmd,
            deviceType,
            ticketUuid,
            ticketType,
            printCount,
            systemTime,
            actionId,
            infoIds,
            fromAppSn,
            fromId,
            state,
            rspState,
            taskKey,
            shopId,
            printSource,
            failType,
            makeupState,
            retryCount,
            lastRetryTime
    };
    public static final Property<DBTicketModel> __ID_PROPERTY = id;

    @Override
    public Class<DBTicketModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<DBTicketModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBTicketModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBTicketModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBTicketModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * The cursor's getId uses this through __ID_GETTER, so ObjectBox always reads the key through
     * DBTicketModel.getId.
     */
    static final class DBTicketModelIdGetter implements IdGetter<DBTicketModel> {
        @Override
        public long getId(DBTicketModel object) {
            return object.getId();
        }
    }
}

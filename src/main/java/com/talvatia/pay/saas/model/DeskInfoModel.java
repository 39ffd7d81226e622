package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A table (desk) of the shop, as kept in the local store.
 */
public class DeskInfoModel implements Serializable {
    private long tableId;
    private String tableName;
    /** The terminal that serves this table. */
    private String termId;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
}

/*
 * Holds a table's identity and its ordering state as plain fields. The status helpers compare
 * tableState with fixed codes, and each of them returns false for null or for a code it does not
 * test. getId and getTableNm return the same tableId and tableName as getTableId and getTableName.
 * The public open* fields carry what a table is opened with and are read and written directly
 * rather than through accessors.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    // ---- ordering ----
    private long areaId;
    private long seatNum;
    /** "00" free, "01" opened, "02" dining, "03" error, "04" waiting to be cleared. */
    private String tableState;
    private long curSeatNum;
    private String openTm;
    private long orderNo;
    /** Opened again right after it was cleared. */
    public boolean isClearAndOpen;
    /** What the table is opened with: its menus, dining time (minutes), remark and opener. */
    public List<LevelProductModel> openMenus = new ArrayList<>();
    /**
     * A plain int that stays 0 until set; nothing here checks its range.
     */
    public int diningTime;
    /**
     * Both start as empty strings rather than null, so reading them before they are set gives "".
     */
    public String openRemark = "";
    public String openPersonId = "";

    /**
     * Returns tableId, the same value as getTableId.
     */
    public long getId() {
        return tableId;
    }

    public String getTableNm() {
        return tableName;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(long seatNum) {
        this.seatNum = seatNum;
    }

    public String getTableState() {
        return tableState;
    }

    public void setTableState(String tableState) {
        this.tableState = tableState;
    }

    public long getCurSeatNum() {
        return curSeatNum;
    }

    public void setCurSeatNum(long curSeatNum) {
        this.curSeatNum = curSeatNum;
    }

    public String getOpenTm() {
        return openTm;
    }

    public void setOpenTm(String openTm) {
        this.openTm = openTm;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    private long orderAmt;
    private String isPrintSettleList;
    private String isOrderLocked;

    public void setOrderAmt(long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setIsPrintSettleList(String isPrintSettleList) {
        this.isPrintSettleList = isPrintSettleList;
    }

    public void setIsOrderLocked(String isOrderLocked) {
        this.isOrderLocked = isOrderLocked;
    }

    /**
     * The constant is compared first, so a null tableState gives false instead of throwing.
     */
    public boolean isFreeStatus() {
        return "00".equals(tableState);
    }

    public boolean isOpenStatus() {
        return "01".equals(tableState);
    }

    public boolean isErrorStatus() {
        return "03".equals(tableState);
    }

    /**
     * Like the other checks, any other code, "02" included, gives false.
     */
    public boolean isWaitClear() {
        return "04".equals(tableState);
    }
}

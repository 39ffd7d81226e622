/*
 * Holds one dining area as plain fields with getters and setters; nothing is checked or derived,
 * so each value is exactly what was last set or read in.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A dining area of the shop and the number of its tables.
 */
public class DeskAreaModel implements Serializable {
    private long areaId;
    private String areaName;
    /**
     * A long that stays 0 until set.
     */
    private long deskCount;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getDeskCount() {
        return deskCount;
    }

    public void setDeskCount(long deskCount) {
        this.deskCount = deskCount;
    }
}

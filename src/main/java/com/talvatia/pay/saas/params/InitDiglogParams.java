package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;

import java.util.List;

/**
 * What the table picker offers: the tables, the areas to filter them by, and the table state
 * that may be picked.
 */
public class InitDiglogParams {
    public List<DeskInfoModel> deskList;
    public List<DeskAreaModel> deskTypelList;
    public int dialogType;
    private String deskStatus;

    public String getDeskStatus() {
        return deskStatus;
    }

    public void setDeskStatus(String deskStatus) {
        this.deskStatus = deskStatus;
    }
}

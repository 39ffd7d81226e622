package com.talvatia.pay.saas.manager;

import com.talvatia.pay.saas.model.DeskInfoModel;

/**
 * The table whose state the screens in front follow; null when none is followed.
 */
public class DeskStateManager {
    private static final DeskStateManager INSTANCE = new DeskStateManager();
    private DeskInfoModel listenerDeskInfo;

    public static DeskStateManager getInstance() {
        return INSTANCE;
    }

    public void setListenerDeskInfo(DeskInfoModel deskInfo) {
        this.listenerDeskInfo = deskInfo;
    }

    public DeskInfoModel getListenerDeskInfo() {
        return listenerDeskInfo;
    }
}

package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the shop is authorised for: the investment (DGT) and cashier-desk (SYJ) entries, and the
 * outside platforms it has already authorised.
 */
public class TakeOutAuthModel implements Serializable {
    private boolean dgt;
    private boolean syj;
    private List<Long> authedMenuIds;

    public boolean showDgt() {
        return dgt;
    }

    public boolean showSyj() {
        return syj;
    }

    public boolean isAuthed(long menuId) {
        return authedMenuIds != null && authedMenuIds.contains(menuId);
    }
}

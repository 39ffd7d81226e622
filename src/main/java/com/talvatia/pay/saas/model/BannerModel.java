package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A banner of the shop-keeper screen (decoration data BANNER_INFO).
 */
public class BannerModel implements Serializable {
    private String id;
    private String imgUrl;
    private String linkUrl;
    /** The digital-currency investment banner. */
    private boolean isDgt;
    /** The cashier-desk banner: its link comes from DataManager.getSyjUrl. */
    private boolean isSyj;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isDgt() {
        return isDgt;
    }

    public boolean isSyj() {
        return isSyj;
    }
}

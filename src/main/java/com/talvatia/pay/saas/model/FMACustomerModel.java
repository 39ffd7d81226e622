/*
 * Carries a partner member's profile for display. Public fields are read directly, while two
 * getters replace missing values with "--".
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A member of the partner membership (FMA), as CustomerInfoFrom shows it.
 */
public class FMACustomerModel implements Serializable {
    public String nickName;
    public String memberId;
    public String mobile;
    public String photoUrl;
    public long usedScore;
    /**
     * Starts empty, so a member with no coupons has an empty list rather than null.
     */
    public List<Object> memberCoupons = new ArrayList<>();
    private String birthday;
    private String sex;
    private String registerTm;
    private String registerStoreCode;

    public String getBirthday() {
        return birthday == null || birthday.isEmpty() ? "--" : birthday;
    }

    /** "1" is 男, "2" is 女. */
    public String getSexTxt() {
        // Any value other than "1" or "2", null included, gives "--".
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "--";
    }

    public String getRegisterTm() {
        return registerTm;
    }

    public String getRegisterStoreCode() {
        return registerStoreCode;
    }
}

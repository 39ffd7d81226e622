/*
 * Carries a shop registration's result together with the contact details the registration screen
 * collects. The server's fields (mchntCd, shopId, loginCode, bizId) have getters only, while
 * business model, SMS code, mobile, area code and email have setters so the screen can fill them
 * in.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A registered shop as the server answers registerShop (its login code and the verification
 * session), with what the registration screen adds for the caller.
 */
public class RegisterModel implements Serializable {
    /**
     * These four fields have no setters, so no code here can change them once the object is built.
     */
    private String mchntCd;
    private long shopId;
    private String loginCode;
    private String bizId;
    private String busiModel;
    /**
     * From here on each field has a setter, letting the screen record what the user entered.
     */
    private String smsCode;
    private String mobile;
    private String localMoblieAreaCode;
    private String email;

    public String getMchntCd() {
        return mchntCd;
    }

    public long getShopId() {
        return shopId;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBusiModel() {
        return busiModel;
    }

    public void setBusiModel(String busiModel) {
        this.busiModel = busiModel;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocalMoblieAreaCode() {
        return localMoblieAreaCode;
    }

    public void setLocalMoblieAreaCode(String localMoblieAreaCode) {
        this.localMoblieAreaCode = localMoblieAreaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

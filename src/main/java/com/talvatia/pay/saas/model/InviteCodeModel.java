package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * The salesperson a recommendation (invite) code belongs to, and the verification-code provider
 * id (fcInsCd) registration goes through.
 */
public class InviteCodeModel implements Serializable {
    private String userName;
    private String userId;
    private String fcInsCd;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getFcInsCd() {
        return fcInsCd;
    }
}

package com.talvatia.pay.saas.params;

import java.io.Serializable;

/**
 * What registerShop sends: the new shop's country, name, contact (email or mobile) and business
 * mode, the recommendation code with its salesperson, and the verification code with its session.
 */
public class RegisterParams implements Serializable {
    public String country;
    public String mchntName;
    public String email;
    public String mobile;
    public String busiModel;
    public String inviteCode;
    public String userName;
    public String userId;
    /** Provider id of the verification service. */
    public String fcInsCd;
    public String authCode;
    /** Verification session id. */
    public String bizId;
}

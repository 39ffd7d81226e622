package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A promoter of the shop, credited with the recharges they bring in.
 */
public class PromoterModel implements Serializable {
    public String promoterNo;
    public String promoterName;
}

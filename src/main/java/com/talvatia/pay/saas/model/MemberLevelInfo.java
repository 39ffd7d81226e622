package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A member level of the merchant.
 */
public class MemberLevelInfo implements Serializable {
    public int levelValue;
    public String levelName;
}

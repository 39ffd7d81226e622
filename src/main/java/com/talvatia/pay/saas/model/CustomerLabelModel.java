package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A label the merchant put on a member.
 */
public class CustomerLabelModel implements Serializable {
    public String labelName;
}

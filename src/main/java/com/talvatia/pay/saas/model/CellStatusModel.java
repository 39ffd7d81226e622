package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * The state of one lunch box cell of an order.
 */
public class CellStatusModel implements Serializable {
    public String cellNo;
    public String cellStatus;
}

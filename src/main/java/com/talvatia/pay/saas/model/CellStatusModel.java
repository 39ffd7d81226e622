package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One step of a delivery order's progress: its state and when it happened.
 */
public class CellStatusModel implements Serializable {
    public String status;
    public String time;
}

package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One batch of a product in stock: its batch number and due date.
 */
public class GoodsBatchModel implements Serializable {
    private String batchSsn;
    private String dueDate;

    public String getBatchSsn() {
        return batchSsn;
    }

    public String getDueDate() {
        return dueDate;
    }
}

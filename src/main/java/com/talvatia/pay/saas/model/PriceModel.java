package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A row of an order's detail: a product line (type 1), a section title (2), an amount (3) or a
 * text item (4).
 */
public abstract class PriceModel implements Serializable {
    public abstract int getType();
}

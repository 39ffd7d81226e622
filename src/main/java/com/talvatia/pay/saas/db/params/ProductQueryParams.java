package com.talvatia.pay.saas.db.params;

import java.io.Serializable;

/**
 * A query of a shop's products: one page, optionally only must-order products, with or without
 * package products.
 */
public class ProductQueryParams implements Serializable {
    public boolean queryOnlyMustGoods;
    public int pageIndex = 1;
    public boolean hasPKGProduct = true;
    public int pageCount = 20;
    public String shopId;
}

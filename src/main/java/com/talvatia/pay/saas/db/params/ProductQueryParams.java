package com.talvatia.pay.saas.db.params;
import java.io.Serializable;

/**
 * What to look up in the local product store: the products of a type (0 for all), those whose
 * name, initials, number or barcode hold the search text, one page at a time (page 0: all).
 */
public class ProductQueryParams {
    public int sceneType;
    public int pageIndex;
    public int pageSize = 20;
    public String seachText = "";
    public long type;
    public boolean queryOnlyMustGoods;
    public boolean hasPKGProduct = true;
    public int pageCount = 20;
    public String shopId;
}

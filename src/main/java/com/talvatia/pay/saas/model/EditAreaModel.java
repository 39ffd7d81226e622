package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dining area of a shop: name, sort number, minimum spend (fen), how many tables it has, its
 * must-order products and its product groups. areaId 0 is an area not yet created.
 */
public class EditAreaModel implements Serializable {
    private long areaId;
    private String areaName;
    private long areaSn;
    private long minCostAmt;
    private int tableNum;
    private List<ShopBDProductModel> goodList;
    private List<CanBuyProductType> typeList;

    /**
     * Fills the pick-list text of the products and groups the server sent, so that they show
     * (and match) in the pickers.
     */
    public void parseWithJSON() {
        if (goodList != null) {
            for (ShopBDProductModel model : goodList) {
                model.setKeyAndValue(model.getGoodsName(), model.getGoodsId());
            }
        }
        if (typeList != null) {
            for (CanBuyProductType model : typeList) {
                model.setKeyAndValue(model.getTypeName(), model.getTypeId());
            }
        }
    }

    /** The groups' names for the screen (isShow), else their ids for the server, comma-joined. */
    public String getShowProductTypeNameOrParams(boolean isShow) {
        List<String> parts = new ArrayList<>();
        if (typeList != null) {
            for (CanBuyProductType model : typeList) {
                parts.add(isShow ? model.getTypeName() : String.valueOf(model.getTypeId()));
            }
        }
        return TextUtils.join(isShow ? "、" : ",", parts);
    }

    /** The must-order products' names for the screen (isShow), else their ids for the server. */
    public String getShowMustGoodsNameOrParams(boolean isShow) {
        List<String> parts = new ArrayList<>();
        if (goodList != null) {
            for (ShopBDProductModel model : goodList) {
                parts.add(isShow ? model.getGoodsName() : String.valueOf(model.getGoodsId()));
            }
        }
        return TextUtils.join(isShow ? "、" : ",", parts);
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getAreaSn() {
        return areaSn;
    }

    public void setAreaSn(long areaSn) {
        this.areaSn = areaSn;
    }

    public long getMinCostAmt() {
        return minCostAmt;
    }

    public void setMinCostAmt(long minCostAmt) {
        this.minCostAmt = minCostAmt;
    }

    public int getTableNum() {
        return tableNum;
    }

    public List<ShopBDProductModel> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<ShopBDProductModel> goodList) {
        this.goodList = goodList;
    }

    public List<CanBuyProductType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<CanBuyProductType> typeList) {
        this.typeList = typeList;
    }
}

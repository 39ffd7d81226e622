package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table menu: a package product with meal standards (price per guest). A normal menu has no
 * standards to count guests by: one marked so, or one without any (such as the dialog's 标准菜单).
 */
public class LevelProductModel implements Serializable {
    private long goodsId;
    private String goodsName;
    private boolean isNormal;
    private List<MealUserInfoModel> userList = new ArrayList<>();

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isNormal() {
        return isNormal || getUserList().isEmpty();
    }

    public List<MealUserInfoModel> getUserList() {
        return userList == null ? new ArrayList<>() : userList;
    }

    /** One meal standard of a menu, and how many guests take it. */
    public static class MealUserInfoModel implements Serializable {
        private String mealStdName;
        private long standardGoodsPrice;
        private int selectCount;

        public String getMealStdName() {
            return mealStdName;
        }

        public long getStandardGoodsPrice() {
            return standardGoodsPrice;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }
    }
}

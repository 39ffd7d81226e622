package com.talvatia.pay.saas.model;

import com.talvatia.pay.dialog.models.DiscountItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A way to pay, as the server lists the shop's pay types: scan ("scte"), cash ("CASH"), card
 * through the POS app ("BRUSHCARD"), or another of the shop's own.
 */
public class PayTypeModel implements Serializable {
    public static final String SCAN = "scte";
    public static final String CASH = "CASH";
    public static final String CARD = "BRUSHCARD";

    private String payId;
    private String payName;

    public String getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    public boolean isScanPay() {
        return SCAN.equals(payId);
    }

    public boolean isCashPay() {
        return CASH.equals(payId);
    }

    public boolean isCardPay() {
        return CARD.equals(payId);
    }

    /** chosen at checkout */
    public boolean check;
    /** the vouchers this pay type offers (group-buy pay types) */
    private List<DiscountItemModel> discountList = new ArrayList<>();

    public List<DiscountItemModel> getDiscountList() {
        return discountList;
    }

    public boolean hasDiscount() {
        return discountList != null && !discountList.isEmpty();
    }

    /** The vouchers chosen to pay with. */
    public List<DiscountItemModel> getTmPaydiscountList() {
        List<DiscountItemModel> chosen = new ArrayList<>();
        for (DiscountItemModel m : discountList) {
            if (m.getSelectCount() > 0) {
                chosen.add(m);
            }
        }
        return chosen;
    }

    public void resetDiscountSelect() {
        for (DiscountItemModel m : discountList) {
            m.setSelectCount(0);
        }
    }
}

package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user, as the server's login answers it: account, role, merchant and shop, the
 * shop's business type, and the token and timestamp that later calls carry.
 */
public class UserModel implements Serializable {

    /** roleType: merchant (boss), all shops of the merchant. */
    public static final String ROLE_MCHNT = "01";
    /** roleType: area manager, several shops. */
    public static final String ROLE_AREA = "02";
    /** roleType: shop manager. */
    public static final String ROLE_SHOP_MANAGER = "03";
    /** roleType: cashier. */
    public static final String ROLE_CASHIER = "04";
    /** roleType: stock keeper. */
    public static final String ROLE_STOCK = "05";

    private String account;
    private String userName;
    private String cashierId;
    private String roleType;
    private String mchntCd;
    private String mchntName;
    /** The shop the user works in now; "0" for a merchant-level user before a shop is chosen. */
    private String shopId;
    private String shopName;
    /** The shop the user logged in to. */
    private String loginShopId;
    private String termId;
    /** The merchant has only one shop. */
    private boolean singleShop;
    /** 01 fast food, 02 dine-in (desk), 03 retail, 04 bar, 05 gas, 06 new gas. */
    private String busiType;
    private String moneySymbol;
    private String abroadMchntFlag;
    private String goodsTypeLimit;
    private String merType;
    private String token;
    private String timestamp;

    public boolean isSingleShop() {
        return singleShop;
    }

    /** Merchant and area roles may work at merchant level, above one shop. */
    public boolean canSelectMchntLevelRole() {
        return ROLE_MCHNT.equals(roleType) || ROLE_AREA.equals(roleType);
    }

    /** A role of one shop: shop manager, cashier or stock keeper. */
    public boolean isCashierRole() {
        return ROLE_SHOP_MANAGER.equals(roleType) || ROLE_CASHIER.equals(roleType) || ROLE_STOCK.equals(roleType);
    }

    public boolean isRealCashierRole() {
        return ROLE_CASHIER.equals(roleType);
    }

    public boolean isStockRole() {
        return ROLE_STOCK.equals(roleType);
    }

    /** Works for the store house (stock keeper), which buys at purchase prices. */
    public boolean isStoreHouse() {
        return isStockRole();
    }

    public boolean isAreaRole() {
        return ROLE_AREA.equals(roleType);
    }

    public boolean isLightBusi() {
        return "01".equals(busiType);
    }

    public boolean isDeskBusi() {
        return "02".equals(busiType);
    }

    public boolean isRetailBusi() {
        return "03".equals(busiType);
    }

    public boolean isBarBusi() {
        return "04".equals(busiType);
    }

    public boolean isBusiGas() {
        return "05".equals(busiType);
    }

    public boolean isBusiNewGas() {
        return "06".equals(busiType);
    }

    /** The shop issues invoices; takes a meal code at checkout; frees a table once its order is paid. */
    private boolean supportInvoice;
    private boolean customMealCode;
    private boolean autoClearDesk;

    public boolean isSupportInvoice() {
        return supportInvoice;
    }

    public boolean isCustomMealCode() {
        return customMealCode;
    }

    public boolean isAutoClearDesk() {
        return autoClearDesk;
    }

    public boolean isAbroadMchntFlag() {
        return "1".equals(abroadMchntFlag);
    }

    public boolean isGoodsTypeLimit() {
        return "1".equals(goodsTypeLimit);
    }

    public boolean isMerTypeOEM() {
        return "OEM".equals(merType);
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntName() {
        return mchntName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLoginShopId() {
        return loginShopId;
    }

    public String getTermId() {
        return termId;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getMoneySymbol() {
        return moneySymbol;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    // ---- ordering ----
    private String employeeCommission;
    private List<DefGoodsInfo> defGoodsList;

    public String getEmployeeCommission() {
        return employeeCommission;
    }

    /** The products added to every newly opened table. */
    public List<DefGoodsInfo> getDefGoodsList() {
        return defGoodsList;
    }

    // ---- shop administration ----
    /** "1" when the shop keeps stock by batch, "0" when it does not. */
    private String isOpenBatch;
    /** The merchant is on the 31 white list (product changes go out by product sync). */
    private boolean is31WhiteMchntFlag;
    /** The shop has several meal standards per table. */
    private boolean tableMultipleStandrad;
    /** The shop offers feeding (add-ons) rather than cooking ways. */
    private boolean addFeeding;
    private DepositManagement depositManagement;

    public String getIsOpenBatch() {
        return isOpenBatch;
    }

    public boolean is31WhiteMchntFlag() {
        return is31WhiteMchntFlag;
    }

    public boolean isTableMultipleStandrad() {
        return tableMultipleStandrad;
    }

    public boolean showAddFeeding() {
        return addFeeding;
    }

    /** The name the user logs in with. */
    public String getLoginName() {
        return account;
    }

    public DepositManagement getDepositManagement() {
        return depositManagement;
    }

    /** The shop's table rules: the default dining time, in minutes. */
    public static class DepositManagement implements Serializable {
        private long diningTime;

        public long getDiningTime() {
            return diningTime;
        }
    }
}

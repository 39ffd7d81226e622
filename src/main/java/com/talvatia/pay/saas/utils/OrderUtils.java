/*
 * Order helpers. A short-lived lock in MMKV marks a WeChat order as being handled, and two checks
 * compare snapshots of one order field by field. Other helpers rewrite an order's group payment
 * list, copy a product into an order line, and decide whether a fixed-menu order is paid enough to
 * print its checkout ticket. The lock is only an expiry timestamp that readers compare against the
 * clock; nothing blocks while it is held.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderPayModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.manager.OrderCouponDisWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUtils {
    /**
     * A lock lasts 60 000 ms, or 60 seconds, from the moment it is taken.
     */
    private static final long WX_ORDER_LOCK_EXPIRE_TIME = 60 * 1000L;
    private static final String WX_ORDER_LOCK_PREFIX = "wx_order_lock_";

    /**
     * Order numbers and third-party numbers get separate key spaces. For example, order 123 maps
     * to wx_order_lock_order_123 and third number ABC maps to wx_order_lock_third_ABC.
     */
    private static String buildWxOrderLockKeyByOrderNo(long orderNo) {
        return WX_ORDER_LOCK_PREFIX + "order_" + orderNo;
    }

    private static String buildWxOrderLockKeyByThirdOrderNo(String thirdOrderNo) {
        return WX_ORDER_LOCK_PREFIX + "third_" + thirdOrderNo;
    }

    /**
     * Writes the same expiry under each id that is present, and skips an orderNo of 0 or less or
     * an empty thirdOrderNo. Calling it again pushes the expiry forward.
     */
    public static void wxOrderLock(long orderNo, String thirdOrderNo) {
        long expireTime = System.currentTimeMillis() + WX_ORDER_LOCK_EXPIRE_TIME;
        if (orderNo > 0) {
            MmkvUtil.put(buildWxOrderLockKeyByOrderNo(orderNo), expireTime);
        }
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            MmkvUtil.put(buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo), expireTime);
        }
    }

    /**
     * Clears the lock before it expires. The same validity rules as wxOrderLock decide which keys
     * are removed.
     */
    public static void wxOrderUnlock(long orderNo, String thirdOrderNo) {
        if (orderNo > 0) {
            MmkvUtil.remove(buildWxOrderLockKeyByOrderNo(orderNo));
        }
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            MmkvUtil.remove(buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo));
        }
    }

    /**
     * Reads only one key: a positive orderNo always wins. A lock stored under the third-party
     * number alone is therefore invisible to a caller that passes a positive orderNo.
     */
    public static boolean isWxOrderLocked(long orderNo, String thirdOrderNo) {
        String key = "";
        if (orderNo > 0) {
            key = buildWxOrderLockKeyByOrderNo(orderNo);
        } else if (!TextUtils.isEmpty(thirdOrderNo)) {
            key = buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo);
        } else {
            return false;
        }
        // A missing key reads as 0, which means unlocked. For example, a lock taken at t=1000
        // stores 61000, so the order reads as locked at 60999 and unlocked at 61000. Expired keys
        // stay in storage but read as unlocked.
        long lockExpireTime = MmkvUtil.get(key, 0L);
        return lockExpireTime > System.currentTimeMillis();
    }

    /**
     * Stops at the first difference and logs which field differed. A null on either side counts as
     * a change. Lists are compared by size only, so an edited item in a list of the same length is
     * not detected.
     */
    public static boolean isOrderConfirmChange(OrderModel lastModel, OrderModel newModel) {
        StringBuffer log = new StringBuffer();
        log.append(
            I18nUtils.getString(R.string.isorderchange_bi_jiao_dui_xiang_xin_xi_nlastmodel) + lastModel)
            .append("\nnewModel=" + newModel);
        if (lastModel == null || newModel == null) {
            XLog.d(log.append(I18nUtils.getString(R.string.ndui_xiang_xin_xi_bu_yi_zhi)));
            return true;
        }
        if (!lastModel.getCrtTmStr().equals(newModel.getCrtTmStr())) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_crttmstr_bu_yi_zhi_d) + lastModel.getCrtTmStr()
                + " " + newModel.getCrtTmStr()));
            return true;
        }
        if (lastModel.getMultiTotalPayAmt() != newModel.getMultiTotalPayAmt()) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_totalpayamt_bu_yi_zhi_d) + lastModel
                .getMultiTotalPayAmt() + " " + newModel.getMultiTotalPayAmt()));
            return true;
        }
        if (lastModel.getDetailList().size() != newModel.getDetailList().size()) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_detaillistsize_bu_yi_zhi_d) + lastModel
                .getDetailList().size() + " " + newModel.getDetailList().size()));
            return true;
        }
        if (lastModel.getWxAppNotPayDetailList().size() != newModel.getWxAppNotPayDetailList().size()) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_wxappnotpaydetaillistsize_bu_yi_zhi_d)
                + lastModel.getWxAppNotPayDetailList().size() + " " + newModel.getWxAppNotPayDetailList()
                .size()));
            return true;
        }
        if (lastModel.getNoConfirmDetailList().size() != newModel.getNoConfirmDetailList().size()) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_noconfirmdetaillistsize_bu_yi_zhi_d)
                + lastModel.getNoConfirmDetailList().size() + " " + newModel.getNoConfirmDetailList()
                .size()));
            return true;
        }
        if (lastModel.getOfflineOrderVersion() != newModel.getOfflineOrderVersion()) {
            XLog.d(log.append(I18nUtils.getString(R.string.n_offlineorderversion_bu_yi_zhi_d) + lastModel
                .getOfflineOrderVersion() + " " + newModel.getOfflineOrderVersion()));
            return true;
        }
        return false;
    }

    /**
     * A quiet and broader version of the check above. It also compares update time, order version,
     * payment records, group payments and the before-no-pay list, still counting list sizes only.
     */
    public static boolean isOrderChange(OrderModel lastModel, OrderModel newModel) {
        if (lastModel == null || newModel == null) {
            return true;
        }
        if (!lastModel.getRecUpdTm().equals(newModel.getRecUpdTm())) {
            return true;
        }
        if (lastModel.getMultiTotalPayAmt() != newModel.getMultiTotalPayAmt()) {
            return true;
        }
        if (lastModel.getOrderVersion() != newModel.getOrderVersion()) {
            return true;
        }

        if (lastModel.getPayRecordList().size() != newModel.getPayRecordList().size()) {
            return true;
        }

        if (lastModel.getGroupUuidPayMap().size() != newModel.getGroupUuidPayMap().size()) {
            return true;
        }

        if (lastModel.getGroupPayTotalAmt() != newModel.getGroupPayTotalAmt()) {
            return true;
        }

        if (lastModel.getDetailList().size() != newModel.getDetailList().size()) {
            return true;
        }
        /**微信支付列表变化*/
        if (lastModel.getWxAppNotPayDetailList().size() != newModel.getWxAppNotPayDetailList().size()) {
            return true;
        }
        if (lastModel.getNoConfirmDetailList().size() != newModel.getNoConfirmDetailList().size()) {
            return true;
        }
        if (lastModel.getBefourNoPayDetailList().size() != newModel.getBefourNoPayDetailList().size()) {
            return true;
        }
        if (lastModel.getOfflineOrderVersion() != newModel.getOfflineOrderVersion()) {
            return true;
        }
        return false;
    }

    public static void orderCouponDisWork(boolean isRefresh, OrderModel model,
        OnDataListener listener) {
        // The shared dialog is shown first; OrderCouponDisWork then reports its result through
        // listener.
        ActivityManager.getInstance().showDialog();
        new OrderCouponDisWork(model, isRefresh).onWork(listener);
    }

    /**
     * The prefix test ignores case, so sct123 and SAAS9 both return true. A null or empty value
     * returns false.
     */
    public static boolean isPaySsn(String ssn) {
        if (TextUtils.isEmpty(ssn)) {
            return false;
        }
        ssn = ssn.toUpperCase();
        if (ssn.startsWith("SAAS") || ssn.startsWith("SCT")) {
            return true;
        }
        return false;
    }

    public static void updateOrderGroupList(boolean isSave, OrderModel model, JSONArray groups) {
        if (model == null) {
            return;
        }

        // The parsed fields are updated first, and then the groupPayList entry in the raw JSON is
        // replaced to match. A JSON error is only printed, which leaves the parsed list updated
        // but the stored JSON and the database unchanged.
        model.parseGroupPayList(groups);

        try {
            JSONObject orderJSON = new JSONObject(model.getJson());
            orderJSON.put("groupPayList", groups);

            // Saved through setJsonNoParse because the parsed fields were already set by
            // parseGroupPayList above.
            model.setJsonNoParse(orderJSON.toString());
            if (isSave) {
                SqliteProductManager.getInstance().saveOrUpdateOrder(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the given line, or a new one if it is null; product must not be null. The base price
     * takes the list price and the goods price takes the discounted price.
     */
    public static OrderProductModel productToOrderProductModel(OrderProductModel orderGoods,
        ProductModel product) {
        if (orderGoods == null) {
            orderGoods = new OrderProductModel();
        }
        orderGoods.setGoodsId(product.getGoodsId());
        orderGoods.setGoodsName(product.getGoodsName());
        orderGoods.setGoodsUnit(product.getStockUnit());
        orderGoods.setStockZhUnit(product.getStockZhUnit());

        orderGoods.setMarkPrint(product.getMarkPrint());
        orderGoods.setIsFixedPriceGoods(product.getFixedPriceGoods());

        orderGoods.setGoodsBasePrice(product.getPrice());
        orderGoods.setGoodsPrice(product.getDiscountPrice());
        return orderGoods;
    }

    /**
     * 是否打印餐标结账单
     * 优惠时：
     * 支付（含定金虚收非未抵总额）》= 订单总额-折扣-会员优惠
     */
    public static boolean isPayLevelProduct(OrderModel orderModel) {
        // Returns true only if the order can be paid, has a standardModel and the local switch is
        // on. The order must also be paid at least to its target amount.
        boolean ret = false;
        if (orderModel != null && orderModel.isCanPay() && orderModel.standardModel != null) {
            if (!SSConfigManager.getInstance().getLocalConfig().isLevelProductPayTicket()) {
                XLog.d("餐标结账单，不打印，未开启开关 orderModel=" + orderModel);
                return ret;

            }
            // For example, an orderDisAmt of 10000 with 500 member discount and 1000 full-order
            // discount gives a target of 8500.
            long orderFinalAmt = orderModel.getOrderDisAmt() - orderModel.getTotalMemberDiscountAmt()
                - orderModel.getFullOrderDisAmt();
            long realPayAmt = 0;
            realPayAmt += orderModel.getGroupPayTotalAmt();
            // 支付
            for (OrderPayModel model : orderModel.getPayRecordList()) {
                // Deposits count only when they are marked isDepositDisPayAmt. Continuing the
                // example, a group total of 2000, a payment of 6000 and an unmarked deposit of
                // 1000 add up to 8000, which is below 8500, so the result is false.
                if (model.isDeposit() && !model.isDepositDisPayAmt()) {
                    continue;
                } else {
                    realPayAmt += model.getRealPayAmt();
                }
            }

            if (realPayAmt >= orderFinalAmt) {
                ret = true;
            }
            XLog.d(
                "餐标结账单，是否打印=" + ret + " payAmt(支付+券)=" + realPayAmt + " orderDisAmt（会员+折扣）="
                    + orderFinalAmt + " orderModel=" + orderModel);
        }

        return ret;
    }

}

/*
 * Holds one order and turns its cached order JSON into display rows and derived amounts. Some
 * fields come from setters or the database base class, and the rest from the JSON. setJson runs
 * parseWithJSON, which reads the extra fields, splits the product lines into confirmed,
 * unconfirmed and deleted groups, and parses the pay records through parsePayList. It then builds
 * priceList and pricePckList as ordered rows for the order detail screen. Many predicates derive
 * refundability, invoicing, labels and pay amounts from orderState, orderType, channelType and the
 * pay fields, and parseWithJSON evaluates several of them before it reads the JSON, so those
 * fields must be set first. checkGoodsUpdate compares the parsed lines with the last line list
 * saved through SqliteProductManager, and a last group of members reads further lists straight
 * from the stored JSON on every call.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order's identity is orderNo: getId returns it and equals compares it, so two instances with
 * the same number count as equal whatever their other fields hold.
 */
public class OrderModel extends DBBaseModel {

    /**
     * isVaildOrderNo treats values of 100 or less as not valid, and parsePayList copies this
     * number into onlineParentOrderNo for pay-type multi-pay orders, which is what keeps
     * isProductMultiPay false for them.
     */
    private long orderNo;
    private long shopId;
    //点餐类型，02：外卖
    private String orderType;
    private String tmTalvatiaId;
    private String termName;
    /**
     * orderDisAmt is shown as the "订单金额" row, and parseWithJSON subtracts cashierDisAmt from it to
     * get the discount amount that can open the discount section.
     */
    private long orderAmt;
    private long orderDisAmt;
    //单品优惠总和
    private long singleGoodsDisAmt;
    //商品折后金额总和
    @Expose(deserialize = false, serialize = false)
    private long goodsDisAmt;

    /**
     * displayPayAmt returns this amount except for non-third-party orders in state 00 or 01, and
     * parsePayList sets refundAmt to this amount minus the net of the recorded payments.
     */
    private long payAmt;
    private long guestsCount;
    /**
     * Fields with both Expose flags false are skipped by Gson when it filters on that annotation;
     * this one, with the cashier discount name and rate, is filled only from the order JSON in
     * parseWithJSON.
     */
    @Expose(deserialize = false, serialize = false)
    private long cashierDisId;
    @Expose(deserialize = false, serialize = false)
    private String cashierDisName;
    @Expose(deserialize = false, serialize = false)
    private double cashierDiscount;
    /**
     * Amount still due after cashier discounts: displayPayAmt shows it for unpaid states,
     * changeAmt is computed from it, and pay-type multi-pay orders compare it with totalPayAmt to
     * show the pending amount.
     */
    private long cashierDisAmt;
    private String cashierId;
    private String userMemo;

    /**
     * The value "0000" makes isBarPrint true, and getMealCodeStr then returns an empty string for
     * dine-in orders instead of this code.
     */
    private String mealCode;
    //是否堂食单，1：堂食
    private String isMealOrder;
    //多支付方式订单，01：是
    private String multiPayOrder;
    /**
     * isPreOrder tests this against DataConstants.ChannelType.FyMinApp together with state 01 on
     * dine-in orders.
     */
    @Expose(deserialize = false, serialize = false)
    private String mealConfirmChannel = "";
    //台桌ID
    @Expose(deserialize = false, serialize = false)
    private String tableTalvatiaId = "";
    //台桌名称
    @Expose(deserialize = false, serialize = false)
    private String tableTermName = "";
    //付款期限
    private String payDeadlineTm;
    /**
     * parseWithJSON formats this with the cached yyyy-MM-dd HH:mm:ss format into crtTmStr; if that
     * throws, the catch also skips parsing recUpdTm, because both steps share one try block.
     */
    private Date crtTm;
    @Expose(deserialize = false, serialize = false)
    private String crtTmStr;
    //完成时间
    private String finshTm;
    /**
     * Stored as text; parseWithJSON parses it into recUpdTmDate with the same pattern so update
     * times can be compared as dates.
     */
    private String recUpdTm;
    //转时间，比较早晚
    @Expose(deserialize = false, serialize = false)
    private Date recUpdTmDate;

    //订单状态,00 已取消 01 待支付 05/06 已完成 99 退款
    private String orderState;
    /**
     * "CASH" switches the settlement rows to cash received and change rows, "BRUSHCARD" makes
     * isCanRefund false, and "account" or empty marks a credit order that still awaits payment.
     */
    private String payType;
    /**
     * Each of the two discount type codes (this and discountTypeExtra) adds at most one member
     * discount row through addDiscountType; getDiscountType turns empty into "00", which the
     * discount-section test treats as no discount.
     */
    private String discountType = "";
    //第二个优惠方式
    private String discountTypeExtra = "";
    /**
     * Listed under an extra "其他" heading only when the order is orderType 02 and the fee is above
     * zero.
     */
    private long expressAmt;
    private long fullMinusAmt;
    //商户配送费用
    private long mchntExpressCost;
    //配送状态，8：用户申请取消
    private String expressState = "1";
    //未确认菜品数量
    private long notConfirmDishCount = 0;

    //会员昵称
    private String memberNickName = "";
    //优惠卷ID
    private long couponId;
    /**
     * Added to totalMemberDiscountAmt and listed when a discount type code is 02, or whenever
     * positive on product multi-pay orders.
     */
    private long couponAmt;
    //积分抵扣金额
    private long integralDeductionAmt;
    //会员日优惠
    private long memberDayDisAmt;
    private long integral;


    //会员等级折扣
    @Expose(deserialize = false, serialize = false)
    private long memberLevelDisAmt;
    //商品会员价
    @Expose(deserialize = false, serialize = false)
    private long memberPriceDisAmt;
    private String memberPhone = "";


    //支付方式extra 当为双支付时
    @Expose(deserialize = false, serialize = false)
    private String payTypeExtra = "";
    //第二个支付时的支付金额
    @Expose(deserialize = false, serialize = false)
    private long payAmtExtra = 0;


    private String expressCompany = "";
    /**
     * Read from the order JSON; any nonzero value is listed as a negative "套餐优惠金额" row.
     */
    private long packagePriceDisAmt;

    private boolean isOffline;

    /*------------------ 付款时间 ------------------*/
    private String payTm = "";

    /*------------------ 发票信息 ------------------*/
    //发票状态，0：未开票，1：已开票
    private String invoiceState = "0";
    private long invoiceAmt;

    //注册的会员积分
    private long memberPoints = 0;

    //会员账户余额
    private long userBalance = 0;

    //充值赠送金额
    private long giftAmt;
    //会员账户金额
    private long mainAccountAmt;


    //第三方相关信息start//

    /*------------------ 第三方信息 ------------------*/
    //第三方订单号
    @Expose(deserialize = false, serialize = false)
    private String thirdOrderNo;
    //第三方订单类型
    private String thirdIsBaskets = "";
    //小程序openid
    @Expose(deserialize = false, serialize = false)
    private String openid = "";
    /*------------------ 第三方配送信息 ------------------*/
    //第三方配送时间
    @Expose(deserialize = false, serialize = false)
    private String deliverTm;
    //退款金额
    @Expose(deserialize = false, serialize = false)
    private long refundAmt = 0;
    @Expose(deserialize = false, serialize = false)
    private String refundTm;
    /**
     * getChannelType turns null into empty and keeps it; isCanRefund accepts only channels 00, 01
     * and 13, and isThirdOrder needs this to be in DataConstants.ChannelType.ThridChannels.
     */
    private String channelType;
    //第三方收款的时候对应抽成后实际收到的金额
    @Expose(deserialize = false, serialize = false)
    private long thirdMchntIncome;
    //银联优惠活动明细
    @Expose(deserialize = false, serialize = false)
    String unionPayPromotionDetail;
    //抹零金额
    @Expose(deserialize = false, serialize = false)
    private long wipeZeroAmt = 0;
    //平台红包
    @Expose(deserialize = false, serialize = false)
    private long platHongBao = 0;
    //是否点赞
    @Expose(deserialize = false, serialize = false)
    private boolean addPointFlag = false;
    //订单版本
    @Expose(deserialize = false, serialize = false)
    private String orderVersion;

    //订单是否锁定
    @Expose(deserialize = false, serialize = false)
    private String isOrderLocked;

    //退款收银员
    @Expose(deserialize = false, serialize = false)
    private String refundCashierId;

    //是否打印结算清单
    @Expose(deserialize = false, serialize = false)
    private String isPrintSettleList;
    @Expose(deserialize = false, serialize = false)
    //MQTT发送状态
    private String mqttSendState;


    //第三方相关信息end//

    /*--------------------- 自提点 --------------------*/
    private String orderSelfDeliveryPoint;
    //线上主单号
    private long onlineParentOrderNo = 0;

    /**
     * Read from the order JSON; a positive value alone is enough to open the discount section in
     * priceList, though that section adds no row of its own for this amount.
     */
    private long chargeOffDisAmt;
    /*-----------订单联系方式-----------------*/
    @Expose(deserialize = false, serialize = false)
    private String contactMobile;
    @Expose(deserialize = false, serialize = false)
    public boolean needPrint;
    //账户备注
    private String accountMemo;

    /**
     * Returns hasPckList, which is declared further down with a default of true; only the setter
     * changes it.
     */
    public boolean isHasPckList() {
        return hasPckList;
    }

    public void setHasPckList(boolean hasPckList) {
        this.hasPckList = hasPckList;
    }

    /**
     * Confirmed product lines, rebuilt on each parseWithJSON, with kept lines first and lines
     * marked deleted after them; priceList starts with exactly these entries.
     */
    @Expose(deserialize = false, serialize = false)
    private List<OrderProductModel> detailList;

    /**
     * Lines not yet confirmed; they are collected only while the order is payable (state 01 or 88)
     * and are otherwise dropped.
     */
    @Expose(deserialize = false, serialize = false)
    private List<OrderProductModel> noConfirmDetailList;
    /**
     * Counts confirmed lines, deleted ones included, whose weighing is not yet confirmed.
     */
    @Expose(deserialize = false, serialize = false)
    private int noWeightCount;
    /**
     * Label count for printing: a weighed print line adds one, any other print line adds its
     * quantity rounded up; for packages only the children are counted, and deleted lines are
     * counted too.
     */
    @Expose(deserialize = false, serialize = false)
    private int labelProductCount;
    /**
     * Sum of quantities of all confirmed lines, deleted ones included; refundProductCount holds
     * the part coming from deleted lines.
     */
    @Expose(deserialize = false, serialize = false)
    private double productCount;
    @Expose(deserialize = false, serialize = false)
    private double refundProductCount;
    //查看详情的时候，将订单json缓存下来
    @Expose(deserialize = false, serialize = false)
    private String json;

    //订单退菜查询才有
    @Expose(deserialize = false, serialize = false)
    private OrderRefundApply orderRefundApply;

    //先记录下操作订单的收银员
    @Expose(deserialize = false, serialize = false)
    private String openCashierId;
    @Expose(deserialize = false, serialize = false)
    private String payCashierId;
    //现金收款需要计算找零//
    @Expose(deserialize = false, serialize = false)
    private long cashReceivedAmt;
    /**
     * Recomputed in parseWithJSON: zero for two-method pay, otherwise cashReceivedAmt minus
     * cashierDisAmt, e.g. 10000 received on 8650 due gives 1350, and a negative result is simply
     * not shown.
     */
    @Expose(deserialize = false, serialize = false)
    private long changeAmt;
    //是否是先付款，后开桌类型订单
    @Expose(deserialize = false, serialize = false)
    private boolean pendingOrder;


    /**
     * Defaults to 100, and setTmCashierDiscount ignores zero or negative values, so it never takes
     * them.
     */
    @Expose(deserialize = false, serialize = false)
    private double tmCashierDiscount = 100;

    /**
     * "1" marks a credit order; together with payType it decides between isCreditPayDone and
     * isCreditPayWait.
     */
    private String isAccountOrder = "0";
    private String orderCancelReason = "";
    /**
     * isErrorAmt tests this for "9" and isMergeOrder for "8".
     */
    private String commentState = "";
    /**
     * Read from the order JSON; "08" in a state listed in
     * DataConstants.OrderStatus.canRefundStates makes isRefundWaitAudit true.
     */
    @Expose(deserialize = false, serialize = false)
    private String commentLevel = "";


    //支付编号
    @Expose(deserialize = false, serialize = false)
    private String paySsn = "";

    /**
     * Net paid amount built by parsePayList: local records (pay-type multi-pay only) plus normal
     * pay records, less partial refunds, with deposits and refund records left out.
     */
    private long totalPayAmt = 0;
    /**
     * Set by parsePayList from the real pay amount of a deposit record when deposits do not count
     * as payment; with several such records the last one wins.
     */
    private long orderDepositAmt = 0;
    /**
     * Pay serial numbers of the records that report they can still be refunded, rebuilt on each
     * parsePayList.
     */
    @Expose(deserialize = false, serialize = false)
    private List<String> canRefundPaySsnList = new ArrayList<>(8);
    /**
     * Starts true and is only ever set false here, by parsePayList when a deposit record under
     * mode 02 does not report isDepositDisPayAmt; nothing in this class sets it back, so it stays
     * false across later parses of the same object.
     */
    public boolean depositAmtUsePay = true;
    //记录总的会员优惠
    private long totalMemberDiscountAmt = 0;
    /**
     * Whole-order discount read from JSON; it is listed under cashierDisName and subtracted from
     * goodsDisAmt in getNewPayAmt and getMultiWaitPayAmt.
     */
    private long fullOrderDisAmt;



    /**
     * Detail-screen rows, built in parseWithJSON in this order: confirmed lines, memo, spacer,
     * delivery fee, refund request details, order amount, discounts, settlement, pay methods,
     * refund.
     */
    @Expose(deserialize = false, serialize = false)
    private List<PriceModel> priceList = new ArrayList<>();
    /**
     * The same rows as priceList, but each package line is followed by its children;
     * getOrderProductModelById searches this list so it also finds children.
     */
    @Expose(deserialize = false, serialize = false)
    private List<PriceModel> pricePckList = new ArrayList<>();

    @Expose(deserialize = false, serialize = false)
    private boolean showProduct = false;

    @Expose(deserialize = false, serialize = false)
    private List<CellStatusModel> cellStatusList = new ArrayList<>();
    @Expose(deserialize = false, serialize = false)
    private boolean showCellStatus = false;


    //分别提示整单打印和单品打印
    @Expose(deserialize = false, serialize = false)
    public boolean useDeskPrint = false;
    @Expose(deserialize = false, serialize = false)
    public boolean usePadPrint = false;
    @Expose(deserialize = false, serialize = false)
    public boolean allTicketPrint = false;
    @Expose(deserialize = false, serialize = false)
    public boolean newOrderVoice;

    /**
     * Created on the first parse and refilled from the JSON on every parse; getAddress joins its
     * address and door number.
     */
    @Expose(deserialize = false, serialize = false)
    private OrderAddressModel orderAddressInfo;
    //订单下配送骑手信息对象
    @Expose(deserialize = false, serialize = false)
    private OrderCourierModel orderCourierInfo;


    private String actionId;
    /**
     * Equal to thirdOrderNo it makes isParentOrder true; non-empty on an order that is not dine-in
     * it makes isChildOrder true, and parsePayList then uses it to look up the online order
     * number.
     */
    private String parentOrderNo;
    private String isMainOrder;
    @Expose(deserialize = false, serialize = false)
    private boolean isLabelProduct;
    /**
     * Set during parsing when a line is named "餐盒费" on an order that is not orderType 02;
     * parseWithJSON does not clear it, so once true it stays true for this object.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean hasCellPackage;
    /**
     * True only when the JSON's hasReverse text is exactly "1"; isAntiCheckouted returns it.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean hasReverse;
    /**
     * Mode code with default "00": "02" makes isAllBefourPay true and "01" makes isOnlyWxBefourPay
     * true.
     */
    @Expose(deserialize = false, serialize = false)
    private String oM = "00";
    @Expose(deserialize = false, serialize = false)
    private boolean isPadConfirm;
    @Expose(deserialize = false, serialize = false)
    private boolean canChooseCustomDis;


    @Expose(deserialize = false, serialize = false)
    private String mealTm = "";
    /**
     * Result of the last checkGoodsUpdate: true when it found added or deleted lines.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean updateGoods = false;
    /**
     * checkGoodsUpdate clears and refills this list and returns the same instance, so a caller
     * holding it sees the next call's result.
     */
    @Expose(deserialize = false, serialize = false)
    private List<ChangeOrderProductModel> updateGoodsList = new ArrayList<>();


    //记录的历史商品的json
    @Expose(deserialize = false, serialize = false)
    private String curGoodsListJSON = "";


    //混合支付(多支付方式)
    @Expose(deserialize = false, serialize = false)
    private List<OrderPayModel> payRecordList = new LinkedList<>();
    /**
     * addMultiPayAmt appends to this list, and parsePayList copies it into payRecordList and
     * totalPayAmt before the server records when the order is pay-type multi-pay; nothing in this
     * class clears it.
     */
    @Expose(deserialize = false, serialize = false)
    private List<OrderPayModel> localPayRecordList = new LinkedList<>();
    /**
     * Defaults to true and changes only through setHasPckList.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean hasPckList = true;
    @Expose(deserialize = false, serialize = false)
    private boolean productAllDone = false;


    /**
     * Rebuilds all JSON-derived fields, the line lists, the counters and both display lists from
     * json; setJson calls it. orderState, orderType, channelType and the amount fields must be set
     * before it runs, because payDone, isRefundOrder and isCanPay are computed before the JSON is
     * read; isRefundOrder therefore sees thirdOrderNo from the previous parse or null.
     */
    @Override
    public void parseWithJSON() {
        // Time conversion has its own try so that a missing or unparsable time does not stop the
        // JSON parsing below.
        try {
            crtTmStr = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(crtTm);
            recUpdTmDate = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(recUpdTm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Existing lists are cleared in place rather than replaced, so a list reference obtained
        // earlier through a getter sees the refilled contents.
        if (detailList == null) {
            detailList = new ArrayList<>();
        } else {
            detailList.clear();
        }

        // Every counter is reset so that a repeated parse of the same order does not add onto the
        // previous totals.
        notConfirmDishCount = 0;
        if (noConfirmDetailList == null) {
            noConfirmDetailList = new ArrayList<>();
        } else {
            noConfirmDetailList.clear();
        }
        noWeightCount = 0;
        labelProductCount = 0;
        productCount = refundProductCount = 0;
        isLabelProduct = false;
        // payDone is handed to every line, and isCanPay decides whether unconfirmed lines are kept
        // at all.
        boolean payDone = !isNotPay();
        boolean isRefundOrder = isRefundOrder();
        boolean isCanPay = isCanPay();
        try {
            // A null or malformed json throws here, and the catch at the end of this block then
            // skips every field read and all line parsing, leaving the lists empty.
            JSONObject object = new JSONObject(json);
            // Missing keys give an empty string from optString and 0 from optLong unless a default
            // is passed, so an absent key overwrites any earlier value with empty or zero.
            multiPayOrder = object.optString("multiPayOrder");
            giftAmt = object.optLong("giftAmt", 0);
            isMainOrder = object.optString("isMainOrder");
            mainAccountAmt = object.optLong("mainAccountAmt", 0);
            accountMemo = object.optString("accountMemo");
            //会员积分
            memberPoints = object.optLong("memberPoints");
            //会员余额
            userBalance = object.optLong("userBalance");
            //小程序标示
            openid = object.optString("appOpenId");
            cashReceivedAmt = object.optLong("cashReceivedAmt");
            // optDouble returns NaN when the key is missing, so cashierDiscount is NaN for orders
            // without it.
            cashierDiscount = object.optDouble("cashierDiscount");
            cashierDisId = object.optLong("cashierDisId");
            cashierDisName = object.optString("cashierDisName");
            payAmtExtra = object.optLong("payAmtExtra");
            payTypeExtra = object.optString("payTypeExtra");
            refundAmt = object.optLong("refundAmt");
            refundTm = object.optString("refundTm");
            thirdOrderNo = object.optString("thirdOrderNo");
            platHongBao = object.optLong("platHongBao");
            deliverTm = object.optString("deliverTm");
            thirdMchntIncome = object.optLong("thirdMchntIncome");
            orderVersion = object.optString("orderVersion");
            isOrderLocked = object.optString("isOrderLocked");
            commentLevel = object.optString("commentLevel");
            isPrintSettleList = object.optString("isPrintSettleList");
            contactMobile = object.optString("contactMobile");
            mqttSendState = object.optString("mqttSendState");
            memberLevelDisAmt = object.optLong("memberLevelDisAmt");
            memberPriceDisAmt = object.optLong("memberPriceDisAmt");
            unionPayPromotionDetail = object.optString("unionPayPromotionDetail");
            // A missing key gives -1 here, and the discount section lists this amount only when it
            // is above zero, so -1 never shows.
            timesCardDisAmt = object.optLong("timesCardDisAmt", -1);
            mealTm = object.optString("mealTm");
            paySsn = object.optString("paySsn");
            addPointFlag = object.optBoolean("addPointFlag", false);
            // Only the exact text "1" counts; any other value, or a missing key, gives false.
            hasReverse = "1".equals(object.optString("hasReverse"));
            reverseTm = object.optString("reverseTm");
            addPointFlag = object.optBoolean("addPointFlag", false);
            pendingOrder = object.optBoolean("pendingOrder");
            memberNickName = object.optString("memberNickName");
            // getMemberNickName falls back to this name when memberNickName is empty.
            memberName = object.optString("memberName");

            //订单优惠
            singleGoodsDisAmt = object.optLong("singleGoodsDisAmt");
            fullOrderDisAmt = object.optLong("fullOrderDisAmt");
            packagePriceDisAmt = object.optLong("packagePriceDisAmt");
            chargeOffDisAmt = object.optLong("chargeOffDisAmt");

            payAmtExtra = object.optLong("payAmtExtra");
            payTypeExtra = object.optString("payTypeExtra");
            refundAmt = object.optLong("refundAmt");
            wipeZeroAmt = object.optLong("wipeZeroAmt");


            memberPhone = object.optString("memberPhone");
            isPadConfirm = "1".equals(object.optString("isPadConfirm"));
            canChooseCustomDis=object.optBoolean("canChooseCustomDis");

            expressCompany = object.optString("expressCompany");

            mealConfirmChannel = object.optString("mealConfirmChannel");
            //台桌信息
            tableTalvatiaId = object.optString("tableTalvatiaId");
            tableTermName = object.optString("tableTermName");
            //用于对比商品变化
            curGoodsListJSON = object.optString("detailList");

            openCashierId = object.optString("openCashierId");
            payCashierId = object.optString("payCashierId");



            refundCashierId = object.optString("refundCashierId");

            // Pay records are parsed before the lines; parsePayList depends on multiPayOrder,
            // which is read above, and sets onlineParentOrderNo, which isProductMultiPay needs
            // later in this method.
            parsePayList(object.optJSONArray("orderPayList"));

            JSONArray jsonArray = object.optJSONArray("detailList");
            //缓存一下删除的商品
            List<OrderProductModel> deleteListCache = new ArrayList<>(10);


            // The refund request object is created only when the key exists; without it, a value
            // from an earlier parse or setter stays in place.
            if (object.has("orderRefundApply")) {
                String jsonClass = object.optString("orderRefundApply");
                JSONObject classObject = new JSONObject(jsonClass);
                orderRefundApply = new OrderRefundApply();
                orderRefundApply.parseWithJSON(classObject);
            }


            // The null check in the loop condition turns a missing detailList into an empty loop.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                OrderProductModel model = new OrderProductModel();
                model.parseWithJSON(jsonObject);
                // Latches true on the first matching line and is not tested again once set.
                if (!hasCellPackage) {
                    hasCellPackage = "餐盒费".equals(model.getGoodsName()) && !isCellOrder();
                }
                model.setPayDone(payDone);
                // When the order is not payable an unconfirmed line is dropped completely: it
                // reaches neither list nor any counter.
                if (!model.isDishConfirm()) {
                    if (isCanPay) {
                        noConfirmDetailList.add(model);
                    }
                } else {
                    // Everything below counts confirmed lines only, deleted or not.
                    if (model.isWeighNoConfirm()) {
                        noWeightCount++;
                    }
                    productCount += model.getGoodsNumber();
                    if (model.isDelete()) {
                        refundProductCount += model.getGoodsNumber();
                        deleteListCache.add(model);
                    } else {
                        detailList.add(model);
                    }

                    // For a package each child takes the package's cashier memo, and only
                    // printable children add to the label count, e.g. two non-weighed children
                    // with quantities 1 and 1.5 add 1 and 2.
                    if (model.isPackage()) {
                        for (OrderProductModel childModel : model.getPackageDetailList()) {
                            childModel.setDishCashierMemo(model.getDishCashierMemo());
                            if (childModel.isPrintProduct()) {
                                labelProductCount += childModel.isWeighGoods() ? 1 : (int) Math.ceil(childModel.getGoodsNumber());
                                if (!isLabelProduct) {
                                    isLabelProduct = true;
                                }
                            }
                        }
                    } else if (model.isPrintProduct()) {
                        // A non-package print line adds 1 if weighed, else its quantity rounded
                        // up, e.g. 2.5 adds 3.
                        labelProductCount += model.isWeighGoods() ? 1 : (int) Math.ceil(model.getGoodsNumber());
                        if (!isLabelProduct) {
                            isLabelProduct = true;
                        }
                    }
                }
            }

            //加入被删除的商品
            detailList.addAll(deleteListCache);
            // Zero for orders that are not payable, matching the rule that unconfirmed lines are
            // dropped then.
            notConfirmDishCount = isCanPay ? noConfirmDetailList.size() : 0;
            // Both helper objects are created once and refilled; they receive null from
            // optJSONObject when the key is absent.
            if (orderAddressInfo == null) {
                orderAddressInfo = new OrderAddressModel();
            }
            orderAddressInfo.parseWithJSON(object.optJSONObject("orderAddressInfo"));
            if (orderCourierInfo == null) {
                orderCourierInfo = new OrderCourierModel();
            }
            orderCourierInfo.parseWithJSON(object.optJSONObject("orderCourierInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This part runs even when the JSON block failed, working on whatever detailList holds at
        // that point.
        priceList.clear();
        pricePckList.clear();
        productDisAmt = 0;
        goodsDisAmt = 0;
        // Must follow parsePayList, since it compares orderNo with the onlineParentOrderNo set
        // there.
        boolean productMultiPay = isProductMultiPay();
        isRefundOrder();


        // Lines go first into priceList; the subList call at the end of the method depends on
        // priceList starting with exactly detailList.size() lines.
        if (detailList != null && detailList.size() > 0) {
            priceList.addAll(detailList);
            for (OrderProductModel model : detailList) {
                pricePckList.add(model);
                if (model.isPackage()) {
                    pricePckList.addAll(model.getPackageDetailList());
                }
                if (model.isDelete()) {
                    continue;
                }

                // Deleted lines add nothing here; e.g. a line with totalAmt 3000 and totalDisAmt
                // 2500 adds 500 to productDisAmt and 2500 to goodsDisAmt.
                productDisAmt += (model.getTotalAmt() - model.getTotalDisAmt());
                goodsDisAmt += model.getTotalDisAmt();
            }
        }

        //订单备注
        if (!TextUtils.isEmpty(userMemo)) {
            // Memo row with 12-size text and a 20 top margin, placed straight after the lines.
            OrderDetailItemModel titleModel = new OrderDetailItemModel("备注", userMemo, R.color.color_666, R.color.color_333);
            titleModel.contentSize = 12;
            titleModel.titleSize = 12;
            titleModel.topMargin = 20;
            priceList.add(titleModel);
        }
        // Empty title row of type 2, which separates the line items from the summary rows.
        priceList.add(new PriceTitleModel("", 2));
        if (isCellOrder()) {
            if (expressAmt > 0) {
                priceList.add(new PriceTitleModel("其他", 1));
                priceList.add(new OfferPriceModel("配送费", expressAmt));
            }
        }
        // Same test as isMorePay: a second pay type with any non-negative amount, zero included,
        // counts as two-method pay.
        boolean morePay = payAmtExtra >= 0 && !TextUtils.isEmpty(payTypeExtra);
        // For example orderDisAmt 10000 and cashierDisAmt 8800 give 1200, which by itself opens
        // the discount section.
        long discountAmt = orderDisAmt - cashierDisAmt;
        // A local copy keeps the derived two-method amount out of the stored cashReceivedAmt
        // field.
        long cashReceivedAmt = this.cashReceivedAmt;
        if (morePay) {
            // For two-method pay the first method's amount is derived, e.g. displayPayAmt 5000
            // minus payAmtExtra 2000 gives 3000, and no change is due.
            cashReceivedAmt = displayPayAmt() - payAmtExtra;
            changeAmt = 0;
        } else {
            changeAmt = cashReceivedAmt - cashierDisAmt;
        }
        // Refund request details are shown only for customer-cancel orders whose request has
        // detail rows.
        if (orderRefundApply != null && !orderRefundApply.getOrderRefundDetailList().isEmpty() && isCustomerCancel()) {
            priceList.add(new PriceTitleModel("小程序退款详情", 2));
            priceList.addAll(orderRefundApply.getOrderRefundDetailList());
        }
        priceList.add(new OfferPriceModel("orderAmt", "订单金额", orderDisAmt));

        //====================== 优惠信息 ===============//
        if (!isRefundOrder && (!TextUtils.isEmpty(discountType) && !"00".equals(discountType)
                || fullMinusAmt > 0
                || singleGoodsDisAmt > 0
                || discountAmt > 0
                || timesCardDisAmt > 0 || fullMinusAmt > 0 || singleGoodsDisAmt > 0 || fullOrderDisAmt > 0 || packagePriceDisAmt > 0 || chargeOffDisAmt > 0
                || !TextUtils.isEmpty(unionPayPromotionDetail)
                || !TextUtils.isEmpty(discountTypeExtra) && !"00".equals(discountTypeExtra)
        )) {
            // The section opens only for non-refund orders with at least one kind of discount; &&
            // binds tighter than ||, so each discount type test is a complete alternative on its
            // own.
            priceList.add(new PriceTitleModel("优惠", 2));
            // Discount rows carry negative amounts, so a discount of 300 shows as -300.
            if (singleGoodsDisAmt != 0) {
                priceList.add(new OfferPriceModel("单品自定义折扣", -singleGoodsDisAmt));
            }
            if (packagePriceDisAmt != 0) {
                priceList.add(new OfferPriceModel("套餐优惠金额", -packagePriceDisAmt));
            }

            // An empty cashierDisName is replaced on the field itself, so getters and later parses
            // see the fallback label.
            if (fullOrderDisAmt != 0) {
                if (TextUtils.isEmpty(cashierDisName)) {
                    cashierDisName = "订单自定义折扣";
                }
                priceList.add(new OfferPriceModel(cashierDisName, -fullOrderDisAmt));
            }

            // Product multi-pay orders list every positive member discount; other orders list only
            // those picked by the two discount type codes.
            if (productMultiPay) {
                addMorePayDiscountType();
            } else {
                addDiscountType(discountType);
                addDiscountType(discountTypeExtra);
            }
            if (timesCardDisAmt > 0) {
                priceList.add(new OfferPriceModel("次卡优惠", -timesCardDisAmt, R.color.color_333, R.color.order_discount_red_color));
            }
            if (fullMinusAmt > 0) {
                priceList.add(new OfferPriceModel("满减优惠", -fullMinusAmt, R.color.color_333, R.color.order_discount_red_color));
            }
            // A malformed promotion array stops adding rows at the point of failure; rows already
            // added stay.
            if (!TextUtils.isEmpty(unionPayPromotionDetail)) {
                try {
                    JSONArray neduArray = new JSONArray(unionPayPromotionDetail);
                    for (int i = 0; i < neduArray.length(); i++) {
                        JSONObject nedObj = neduArray.getJSONObject(i);
                        UnionPayPromotionModel model = new UnionPayPromotionModel();
                        model.parseWithJSON(nedObj);
                        priceList.add(new OfferPriceModel(model.name, -model.amount, R.color.color_333, R.color.order_discount_red_color));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Settlement section: the rows that follow depend on the pay type and on whether the order
        // is still payable.
        priceList.add(new PriceTitleModel("结算清单", 2));


        //平台红包的金额
        if (platHongBao > 0) {
            priceList.add(new OfferPriceModel("红包金额", platHongBao));
        }
        // Cash orders show the amount received; the cash received row needs a positive amount, a
        // nonzero payAmt and single-method pay, and the change row a positive change.
        if ("CASH".equals(payType)) {
            priceList.add(new OfferPriceModel("orderRealAmt", "订单实收金额", getOrderInAmt()));
            if (cashReceivedAmt > 0 && payAmt != 0 && !morePay) {
                priceList.add(new OfferPriceModel("cashRealAmt", "现金实收金额", cashReceivedAmt));
            }
            if (changeAmt > 0) {
                priceList.add(new OfferPriceModel("现金找零金额", changeAmt));
            }
        } else {
            // Payable orders show displayPayAmt as the amount due; others show getOrderInAmt,
            // which for third-party orders is the merchant's net income.
            if (isCanPay) {
                priceList.add(new OfferPriceModel("orderRealAmt", "应付金额", displayPayAmt()));
            } else {
                priceList.add(new OfferPriceModel("orderRealAmt", "实收金额", getOrderInAmt()));
            }
        }

        // Pay records take precedence over the two-method fields when choosing the pay method
        // rows.
        if (payRecordList!=null&&payRecordList.size() > 0) {
            //如果是混合支付的章节
            priceList.add(new PriceTitleModel("payType", "支付方式", 2));
            for (OrderPayModel model : payRecordList) {
                priceList.add(new OfferPriceModel("payType", model.getPayName(), model.getPayAmt()));
            }

            // For example cashierDisAmt 8000 with totalPayAmt 5000 leaves 3000, listed as pending
            // only on payable pay-type multi-pay orders.
            long waitPayAmt=cashierDisAmt-totalPayAmt;
            if(isCanPay&&waitPayAmt>0&&isPayTypeMultiPay()){
                priceList.add(new OfferPriceModel("payType", "待付金额", waitPayAmt));
            }

        } else {
            // Without records, two-method pay lists both methods; the first is named only once
            // paid and otherwise appears as the pending amount.
            if (morePay) {
                priceList.add(new PriceTitleModel("payType", "支付方式", 2));
                if (!TextUtils.isEmpty(payType) && payDone) {
                    priceList.add(new OfferPriceModel("payType", DBConstHelps.getPayTypeStr(payType, channelType), cashReceivedAmt));
                } else {
                    priceList.add(new OfferPriceModel("payType", "待付金额", cashReceivedAmt));
                }
                priceList.add(new OfferPriceModel("payType", DBConstHelps.getPayTypeStr(payTypeExtra, channelType), payAmtExtra));
            } else {
                // A single method is shown only after payment and only when payType is set.
                if (!TextUtils.isEmpty(payType) && payDone) {
                    priceList.add(new PriceTitleModel("payType", "支付方式", 2));
                    priceList.add(new OfferPriceModel("payType", DBConstHelps.getPayTypeStr(payType, channelType), payAmt));
                }
            }
        }

        // A cancelled third-party order (state 00) reports the whole payAmt as refunded, replacing
        // the value parsePayList set.
        if (isThirdOrder() && "00".equals(orderState)) {
            refundAmt = payAmt;
        }
        if (isRefundOrder) {
            priceList.add(new PriceTitleModel("退款清单", 2));
            priceList.add(new OfferPriceModel("退款金额", refundAmt));
        }

        // Copies the summary rows, all entries after the leading lines, onto pricePckList, so both
        // lists end with the same rows.
        pricePckList.addAll(priceList.subList(detailList.size(), priceList.size()));

    }


    //解析支付记录
    public void parsePayList(JSONArray array) {
        // Every total this method owns is reset first, so repeated calls with the same array
        // agree.
        payRecordList.clear();
        orderDepositAmt = 0;
        totalPayAmt = 0;
        onlineParentOrderNo = 0;
        canRefundPaySsnList.clear();
        // For pay-type multi-pay orders onlineParentOrderNo equals orderNo, which keeps
        // isProductMultiPay false for them.
        boolean isPayMutiple = isPayTypeMultiPay();
        if (isPayMutiple) {
            onlineParentOrderNo = orderNo;
        }

        // Payments recorded on this device are counted before the server records.
        if (isPayMutiple) {
            //本地单会自动添加
            if (localPayRecordList != null && localPayRecordList.size() > 0) {
                payRecordList.addAll(localPayRecordList);

                for (OrderPayModel model : localPayRecordList) {
                    totalPayAmt += model.getPayAmt();
                }
            }
        }
        // With no records, a child order that is not pay-type multi-pay looks up its online order
        // number by parentOrderNo; the early return leaves refundAmt unchanged.
        if (array == null || array.length() < 1) {
            if (isChildOrder() && !isPayMutiple) {
                //获取子单主单号
                onlineParentOrderNo = SqliteProductManager.getInstance().findOnlineOrderNo(parentOrderNo);
            }
            return;
        }


        // Refund records are grouped by their pay batch number, to be attached to matching
        // payments after the loop.
        Map<String, List<OrderPayModel>> recordMap = new HashMap<>();
        boolean isAllBefourPay = isAllBefourPay();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            OrderPayModel model = new OrderPayModel();
            model.parseWithJSON(object);
            // Records that report themselves invalid are ignored entirely.
            if (model.isInvaild()) {
                continue;
            }
            boolean isDeposit = model.isDeposit();
            // Under mode 02 a deposit record that does not report isDepositDisPayAmt makes
            // deposits stop counting as payment for this and all later records.
            if (isDeposit && isAllBefourPay && !model.isDepositDisPayAmt()) {
                depositAmtUsePay = false;
            }
            // Such a deposit is listed but not added to totalPayAmt.
            if (!depositAmtUsePay && isDeposit) {
                orderDepositAmt = model.getRealPayAmt();
                payRecordList.add(model);
            } else {
                // Refund records are only grouped; they are neither listed nor counted.
                if (model.isRefundRecord()) {
                    List<OrderPayModel> list = recordMap.get(model.getPayBatchNo());
                    if (list == null) {
                        list = new ArrayList<>(5);
                        recordMap.put(model.getPayBatchNo(), list);
                    }
                    list.add(model);
                } else {
                    payRecordList.add(model);
                    // A partly refunded payment counts net, e.g. 5000 paid with 1000 refunded adds
                    // 4000; a record reporting isCanRefund skips that subtraction.
                    totalPayAmt += model.getPayAmt();
                    if (model.isCanRefund()) {
                        canRefundPaySsnList.add(model.getPaySsn());
                    } else if (model.isRefund()) {
                        //部分退款
                        totalPayAmt -= model.getRefundAmt();
                    }
                    // Only the first array entry can supply the online order number, and only when
                    // it is a normal pay record.
                    if (!isPayMutiple && i == 0) {
                        onlineParentOrderNo = model.getSecondOrderNo();
                    }
                }
            }
        }
        // A refund record's batch number is matched to each payment's paySsn; a payment with no
        // refunds gets null.
        if (payRecordList.size() > 0&&recordMap.size() > 0) {
            for (OrderPayModel model : payRecordList) {
                model.recordList = recordMap.get(model.getPaySsn());
            }
        }
        // For example payAmt 10000 and a net paid total of 7000 give a refundAmt of 3000.
        refundAmt = payAmt - totalPayAmt;
    }

    public List<OrderPayModel> getPayRecordList() {
        return payRecordList;
    }

    /**
     * Adds one negative row for a single discount type code and adds its amount to
     * totalMemberDiscountAmt; codes 01 and 02 are listed even at zero, 03 to 05 only when
     * positive, and any other code adds nothing.
     */
    private void addDiscountType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "01":
                //整单积分抵扣
                long usePoint = integralDeductionAmt;
                totalMemberDiscountAmt += usePoint;
                priceList.add(new OfferPriceModel("积分抵扣", -usePoint, R.color.color_333, R.color.order_discount_red_color));

                break;
            case "02":
                long couponPrice = couponAmt;
                totalMemberDiscountAmt += couponPrice;
                priceList.add(new OfferPriceModel("优惠券抵扣", -couponPrice, R.color.color_333, R.color.order_discount_red_color));

                break;
            case "03":
                long levelPrice = memberLevelDisAmt;
                if (levelPrice > 0) {
                    totalMemberDiscountAmt += levelPrice;
                    priceList.add(new OfferPriceModel("会员等级优惠", -levelPrice, R.color.color_333, R.color.order_discount_red_color));
                }

                break;
            case "04":
                long memberPrice = memberPriceDisAmt;
                if (memberPrice > 0) {
                    totalMemberDiscountAmt += memberPrice;
                    // Member points, when positive, are appended to the row label.
                    String str = memberPoints > 0 ? "(积分:" + memberPoints + ")" : "";
                    priceList.add(new OfferPriceModel("会员折扣优惠" + str, -memberPriceDisAmt, R.color.color_333, R.color.order_discount_red_color));
                }

                break;
            case "05":
                long memberDayPrice = memberDayDisAmt;
                if (memberDayPrice > 0) {
                    totalMemberDiscountAmt += memberDayPrice;
                    priceList.add(new OfferPriceModel("会员活动优惠", -memberDayPrice, R.color.color_333, R.color.order_discount_red_color));
                }
                break;
        }
    }

    /**
     * Lists every positive member discount without looking at the type codes, and passes no colour
     * arguments, unlike addDiscountType.
     */
    private void addMorePayDiscountType() {
        long usePoint = integralDeductionAmt;
        if (usePoint > 0) {
            totalMemberDiscountAmt += usePoint;
            priceList.add(new OfferPriceModel("积分抵扣", -usePoint));
        }
        long couponPrice = couponAmt;
        if (couponPrice > 0) {
            totalMemberDiscountAmt += couponPrice;
            priceList.add(new OfferPriceModel("优惠券抵扣", -couponPrice));
        }
        long levelPrice = memberLevelDisAmt;
        if (levelPrice > 0) {
            totalMemberDiscountAmt += levelPrice;
            priceList.add(new OfferPriceModel("会员等级优惠", -levelPrice));
        }
        long memberPrice = memberPriceDisAmt;
        if (memberPrice > 0) {
            totalMemberDiscountAmt += memberPrice;
            String str = memberPoints > 0 ? "(积分:" + memberPoints + ")" : "";
            priceList.add(new OfferPriceModel("商品会员价优惠" + str, -memberPriceDisAmt));
        }
        long memberDayPrice = memberDayDisAmt;
        if (memberDayPrice > 0) {
            totalMemberDiscountAmt += memberDayPrice;
            priceList.add(new OfferPriceModel("会员活动优惠", -memberDayDisAmt));
        }
    }

    /**
     * 对比本地记录的商品，找出新增和删除的商品
     */
    public List<ChangeOrderProductModel> checkGoodsUpdate() throws Exception {
        // Compares detailList with the line list last saved for this order and returns the lines
        // to report; parseWithJSON must have run first so detailList, orderVersion and
        // curGoodsListJSON are current.
        updateGoodsList.clear();
        // Saved record for this order, or null when none has been stored yet.
        OrderPrintModel printModel = SqliteProductManager.getInstance().findOrderPrintModel(orderNo);
        //本地记录的版本与当前版本不同时才对比
        boolean versionChanged = printModel == null || !getOrderVersion().equals(printModel.getRecUpdTm());
        // The comparison runs only with no saved record or a saved version different from
        // orderVersion; otherwise the list stays empty and updateGoods becomes false.
        if (versionChanged) {
            Map<Long, OrderProductModel> lastGoodsMap = null;
            // Only confirmed saved lines enter the map, keyed by detail number; a parse failure
            // leaves the map null or partly filled, and a partly filled map is still used.
            if (printModel != null && printModel.getLastGoodsListJson().length() > 0) {
                try {
                    JSONArray lastArray = new JSONArray(printModel.getLastGoodsListJson());
                    if (lastArray.length() > 0) {
                        lastGoodsMap = new HashMap<>(lastArray.length());
                        for (int i = 0; i < lastArray.length(); i++) {
                            OrderProductModel lastModel = new OrderProductModel();
                            lastModel.parseWithJSON(lastArray.optJSONObject(i));
                            if (lastModel.isDishConfirm()) {
                                lastGoodsMap.put(lastModel.getDetailNo(), lastModel);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateGoods = false;
            // With a baseline, new lines not yet in print state count as added, and lines deleted
            // now but not before count as deleted; saved lines missing from the current list are
            // ignored.
            if (lastGoodsMap != null && lastGoodsMap.size() > 0) {
                for (OrderProductModel model : detailList) {
                    OrderProductModel lastModel = lastGoodsMap.get(model.getDetailNo());
                    if (lastModel == null) {
                        //新增的商品
                        if (!model.isDishPrintState()) {
                            updateGoodsList.add(new ChangeOrderProductModel(model, ChangeOrderProductModel.ADDED));
                        }
                        continue;
                    }
                    //删除的商品
                    if (!lastModel.isDelete() && model.isDelete()) {
                        updateGoodsList.add(new ChangeOrderProductModel(model, ChangeOrderProductModel.DELETED));
                    }
                }
            } else {
                // Without a usable baseline, every current line not in print state counts as
                // added, deleted lines included.
                for (OrderProductModel model : detailList) {
                    if (!model.isDishPrintState()) {
                        updateGoodsList.add(new ChangeOrderProductModel(model, ChangeOrderProductModel.ADDED));
                    }
                }
            }
        }
        updateGoods = updateGoodsList.size() > 0;
        // The baseline and version are saved only when changes were found, so an unchanged new
        // version is compared again on the next call.
        if (updateGoods) {
            if (printModel == null) {
                // The baseline saved is the raw detailList text from the last parse, not the
                // filtered detailList.
                printModel = new OrderPrintModel(orderNo, curGoodsListJSON, orderVersion);
            } else {
                printModel.setLastGoodsListJson(curGoodsListJSON);
                printModel.setRecUpdTm(orderVersion);
            }
            SqliteProductManager.getInstance().saveOrUpdateOrderPrint(printModel);
        }
        XLog.d("对比本地变化的商品：" + versionChanged + " 数量：" + updateGoodsList.size());
        return updateGoodsList;
    }

    public boolean isHasCellPackage() {
        return hasCellPackage;
    }

    public boolean isThirdIsBasketsGroup() {
        return DataConstants.thirdIsBasketsType.GROUP_TYPES.contains(thirdIsBaskets);
    }

    public boolean isThirdIsBasketsBooking() {
        return DataConstants.thirdIsBasketsType.BOOKING_TYPES.contains(thirdIsBaskets);
    }

    /**
     * Mini-program orders, credit orders awaiting payment and orders not in states 02 to 06 never
     * report the flag, whatever the JSON says.
     */
    public boolean isAddPointFlag() {
        if (!TextUtils.isEmpty(openid)) {//小程序单不点赞
            return false;
        }
        if (isCreditPayWait()) {//如果是挂账待付款单，不触发点赞
            return false;
        }
        if (!isCanComplete() && !isDoneOrder()) { //完成和已完成的订单才能点赞
            return false;
        }
        return addPointFlag;
    }

    /**
     * A second pay type with an amount of zero or more counts, the same test parseWithJSON uses.
     */
    public boolean isMorePay() {
        return payAmtExtra >= 0 && !TextUtils.isEmpty(payTypeExtra);
    }

    public boolean isXiaoChengXuApplyRefund(){
        return "8".equals(expressState);
    }

    /**
     * Needs a state in canRefundStates and commentLevel "08".
     */
    public boolean isRefundWaitAudit(){
        //可退款状态的才支持审核
        return DataConstants.OrderStatus.canRefundStates.contains(orderState)&&"08".equals(commentLevel);
    }

    public boolean isVaildOrderNo() {
        return orderNo > 100;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * For example a takeaway order with meal code 12 gives "外卖 :#12", without a code "外卖:" plus
     * the order number, and a dine-in order "堂食:" plus the order number; other orders take their
     * tag from words in the memo.
     */
    public String getOrderTagForUi(boolean prefixNo) {
        StringBuilder tag = new StringBuilder();

        if (isCellOrder()) {
            tag.append("外卖");
            if (prefixNo) {
                if (!TextUtils.isEmpty(getMealCodeStr())) {
                    tag.append(" :#").append(getMealCodeStr());
                } else {
                    tag.append(":").append(getOrderNoStr());
                }
            }
        } else {
            if (isHeavyOrder()) {
                tag.append("堂食");
            }else if(!TextUtils.isEmpty(getUserMemo())){
                if(getUserMemo().contains("堂食")){
                    tag.append("堂食");
                }else if(getUserMemo().contains("外带")){
                    tag.append("外带");
                }else {
                    tag.append("自取");
                }
            }else {
                tag.append("自取");
            }
            if (prefixNo) {
                tag.append(":").append(getOrderNoStr());
            }
        }

        return tag.toString();
    }


    /**
     * Gives the larger of the net amount and a positive optionTotalAmt, e.g. goodsDisAmt 10000
     * minus member 1000 and whole-order 500 gives 8500, and optionTotalAmt 9000 raises it to 9000.
     */
    public long getNewPayAmt(long optionTotalAmt) {
        //商品折后金额 - 会员优惠 - 整单优惠
        long k = goodsDisAmt - totalMemberDiscountAmt - fullOrderDisAmt;
        if (optionTotalAmt > 0) {
            long k2 = k - optionTotalAmt;
            if (k2 < 0) {
                k += Math.abs(k2);
            }
        }
        return k;
    }

    public long getOrderDepositAmt() {
        return orderDepositAmt;
    }

    public String getoM() {
        return oM;
    }

    public void setoM(String oM) {
        this.oM = oM;
    }

    /**
     * Mode "02"; parsePayList uses it in the deposit rule.
     */
    public boolean isAllBefourPay() {
        return "02".equals(oM);
    }

    public boolean isOnlyWxBefourPay() {
        return "01".equals(oM);
    }

    public boolean isOpenMultiPay() {
        return isAllBefourPay() || isOnlyWxBefourPay();
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getOrderNoStr() {
        return orderNo + "";
    }

    /**
     * The boxed argument is unboxed, so passing null throws NullPointerException; the other Long
     * setters behave the same.
     */
    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }


    public String getOrderSelfDeliveryPoint() {
        return orderSelfDeliveryPoint;
    }

    public void setOrderSelfDeliveryPoint(String orderSelfDeliveryPoint) {
        this.orderSelfDeliveryPoint = orderSelfDeliveryPoint;
    }

    public String getTmTalvatiaId() {
        return tmTalvatiaId;
    }

    public void setTmTalvatiaId(String tmTalvatiaId) {
        this.tmTalvatiaId = tmTalvatiaId;
    }

    /**
     * A null name is replaced with an empty string on the field itself.
     */
    public String getTermName() {
        if (termName == null) {
            termName = "";
        }
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public long getSingleGoodsDisAmt() {
        return singleGoodsDisAmt;
    }

    public void setSingleGoodsDisAmt(long singleGoodsDisAmt) {
        this.singleGoodsDisAmt = singleGoodsDisAmt;
    }

    ////////// 多支付时需要使用这个字段 ////////////////////


    /**
     * 订单已支付完成的金额
     */
    public long getMultiTotalPayAmt() {
        return totalPayAmt;
    }

    /**
     * 本地模拟记录金额
     */
    public void addMultiPayAmt(long payAmt, String payType, String payName) {
        // Zero amounts are skipped; the record is stored with pay state "01" and reaches
        // totalPayAmt only on the next parsePayList of a pay-type multi-pay order.
        if (payAmt == 0) {
            return;
        }
        if (localPayRecordList == null) {
            localPayRecordList = new ArrayList<>(10);
        }
        OrderPayModel model = new OrderPayModel();
        model.setPayAmt(payAmt);
        model.setPayType(payType);
        model.setPayName(payName);
        model.setPayState("01");
        localPayRecordList.add(model);
    }

    /**
     * 还需支付还是退款
     * 还需支付大于0 表示需要支付，如果小于0表示需要退款
     */
    public long getMultiWaitPayAmt(long nowPayAmt) {
        // Positive means still to pay, negative means to refund, e.g. goodsDisAmt 10000 minus
        // member 1000 gives 9000, and with totalPayAmt 6000 the result is 3000; if nowPayAmt alone
        // covers the net amount, everything paid, -6000, is returned.
        long endAmt = (goodsDisAmt - totalMemberDiscountAmt - fullOrderDisAmt) - nowPayAmt;
        if (endAmt <= 0) {
            return -totalPayAmt;
        } else {
            return endAmt - totalPayAmt;
        }
    }

    public boolean isMultiPaySuccess() {
        // True once the recorded payments cover the net amount with nothing more being paid now.
        return getMultiWaitPayAmt(0) <= 0;
    }

    ////////// 多支付时需要使用这个字段 ////////////////////

    public double getTmCashierDiscount() {
        return tmCashierDiscount;
    }

    public void setTmCashierDiscount(double tmCashierDiscount) {
        // Zero and negative values are ignored, so the previous rate stays.
        if (tmCashierDiscount <= 0) {
            return;
        }
        this.tmCashierDiscount = tmCashierDiscount;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(Long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getThirdIsBaskets() {
        return thirdIsBaskets;
    }

    public void setThirdIsBaskets(String thirdIsBaskets) {
        this.thirdIsBaskets = thirdIsBaskets;
    }

    public long getOrderDisAmt() {
        return orderDisAmt;
    }

    public void setOrderDisAmt(Long orderDisAmt) {
        this.orderDisAmt = orderDisAmt;
    }

    public long getGoodsDisAmt() {
        return goodsDisAmt;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(Long payAmt) {
        this.payAmt = payAmt;
    }

    public long getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(Long guestsCount) {
        this.guestsCount = guestsCount;
    }

    public String getUserMemo() {
        return userMemo;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public String getOrderVersion() {
        // Never returns null, which lets checkGoodsUpdate call equals on it without a null check.
        if (orderVersion == null) {
            orderVersion = "";
        }
        return orderVersion;
    }

    public String getMealCode() {
        if (mealCode == null) {
            mealCode = "";
        }
        return mealCode;
    }

    public String getMealCodeStr() {
        // Dine-in orders whose meal code is "0000" show no code.
        if (isHeavyOrder() && isBarPrint()) {
            return "";
        }

        return getMealCode();
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public long getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(Long couponAmt) {
        this.couponAmt = couponAmt;
    }

    public long getMemberDayDisAmt() {
        return memberDayDisAmt;
    }

    public void setMemberDayDisAmt(long memberDayDisAmt) {
        this.memberDayDisAmt = memberDayDisAmt;
    }

    public long getIntegralDeductionAmt() {
        return integralDeductionAmt;
    }

    public void setIntegralDeductionAmt(Long integralDeductionAmt) {
        this.integralDeductionAmt = integralDeductionAmt;
    }

    public long getIntegral() {
        return integral;
    }

    public void setIntegral(Long integral) {
        this.integral = integral;
    }

    public String getCrtTmStr() {
        return crtTmStr;
    }

    public Date getCrtTm() {
        return crtTm;
    }

    public void setCrtTm(Date crtTm) {
        this.crtTm = crtTm;
    }

    public String getFinshTm() {
        return finshTm;
    }

    public void setFinshTm(String finshTm) {
        this.finshTm = finshTm;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(String recUpdTm) {
        this.recUpdTm = recUpdTm;
    }

    public Date getRecUpdTmDate() {
        return recUpdTmDate;
    }

    public void setRecUpdTmDate(Date recUpdTmDate) {
        this.recUpdTmDate = recUpdTmDate;
    }

    public String getPayDeadlineTm() {
        return payDeadlineTm;
    }

    public void setPayDeadlineTm(String payDeadlineTm) {
        this.payDeadlineTm = payDeadlineTm;
    }

    public long getCashierDisAmt() {
        return cashierDisAmt;
    }

    public void setCashierDisAmt(Long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public double getCashierDiscount() {
        return cashierDiscount;
    }

    public String getOpenCashierId() {
        return openCashierId;
    }

    public String getPayCashierId() {
        return payCashierId;
    }

    public String getRefundCashierId() {
        return refundCashierId;
    }


    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getChannelType() {
        if (channelType == null) {
            channelType = "";
        }
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public OrderRefundApply getOrderRefundApply() {
        return orderRefundApply;
    }

    public void setOrderRefundApply(OrderRefundApply orderRefundApply) {
        this.orderRefundApply = orderRefundApply;
    }

    public long getMainAccountAmt() {
        return mainAccountAmt;
    }

    public void setMainAccountAmt(long mainAccountAmt) {
        this.mainAccountAmt = mainAccountAmt;
    }

    public long getGiftAmt() {
        return giftAmt;
    }

    public void setGiftAmt(long giftAmt) {
        this.giftAmt = giftAmt;
    }

    public List<OrderProductModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<OrderProductModel> detailList) {
        this.detailList = detailList;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        // Setting the text always runs a full parseWithJSON; setJsonNoParse stores it without
        // parsing.
        this.json = json;
        parseWithJSON();
    }

    public String getCurGoodsListJSON() {
        return curGoodsListJSON;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    @Override
    public long getId() {
        return orderNo;
    }

    public String getExpressState() {
        return expressState;
    }

    public void setExpressState(String expressState) {
        this.expressState = expressState;
    }

    public String getPayType() {
        if (payType == null) {
            payType = "";
        }
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDiscountType() {
        // Empty or null becomes "00" on the field itself.
        if (discountType == null || discountType.length() < 1) {
            discountType = "00";
        }
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountTypeExtra() {
        return discountTypeExtra;
    }

    public void setDiscountTypeExtra(String discountTypeExtra) {
        this.discountTypeExtra = discountTypeExtra;
    }

    public long getExpressAmt() {
        return expressAmt;
    }

    public void setExpressAmt(long expressAmt) {
        this.expressAmt = expressAmt;
    }

    public long getFullMinusAmt() {
        return fullMinusAmt;
    }

    public void setFullMinusAmt(long fullMinusAmt) {
        this.fullMinusAmt = fullMinusAmt;
    }

    public long getMchntExpressCost() {
        return mchntExpressCost;
    }

    public void setMchntExpressCost(long mchntExpressCost) {
        this.mchntExpressCost = mchntExpressCost;
    }


    public List<PriceModel> getPriceList() {
        return priceList;
    }

    public List<PriceModel> getPricePckList() {
        return pricePckList;
    }

    public void setPriceList(List<PriceModel> priceList) {
        this.priceList = priceList;
    }

    public boolean isShowProduct() {
        return showProduct;
    }

    public void setShowProduct(boolean showProduct) {
        this.showProduct = showProduct;
    }

    public List<CellStatusModel> getCellStatusList() {
        return cellStatusList;
    }

    public void setCellStatusList(List<CellStatusModel> cellStatusList) {
        this.cellStatusList = cellStatusList;
    }

    public boolean isShowCellStatus() {
        return showCellStatus;
    }

    public void setShowCellStatus(boolean showCellStatus) {
        this.showCellStatus = showCellStatus;
    }


    public OrderAddressModel getOrderAddressInfo() {
        return orderAddressInfo;
    }

    public void setOrderAddressInfo(OrderAddressModel orderAddressInfo) {
        this.orderAddressInfo = orderAddressInfo;
    }


    public OrderCourierModel getOrderCourierInfo() {
        return orderCourierInfo;
    }

    public void setOrderCourierInfo(OrderCourierModel orderCourierInfo) {
        this.orderCourierInfo = orderCourierInfo;
    }


    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

    public String getIsMainOrder() {
        return isMainOrder;
    }

    public void setIsMainOrder(String isMainOrder) {
        this.isMainOrder = isMainOrder;
    }

    public String getOrderCancelReason() {
        return orderCancelReason;
    }

    public void setOrderCancelReason(String orderCancelReason) {
        this.orderCancelReason = orderCancelReason;
    }

    public int getLabelProductCount() {
        return labelProductCount;
    }


    public long getCashReceivedAmt() {
        return cashReceivedAmt;
    }

    public void setCashReceivedAmt(long cashReceivedAmt) {
        this.cashReceivedAmt = cashReceivedAmt;
    }

    public long getChangeAmt() {
        return changeAmt;
    }


    public void setChangeAmt(long changeAmt) {
        this.changeAmt = changeAmt;
    }

    public boolean isPendingOrder() {
        return pendingOrder;
    }

    public void setPendingOrder(boolean pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public String getPayTypeExtra() {
        return payTypeExtra;
    }

    public void setPayTypeExtra(String payTypeExtra) {
        this.payTypeExtra = payTypeExtra;
    }

    public long getPayAmtExtra() {
        return payAmtExtra;
    }

    public void setPayAmtExtra(long payAmtExtra) {
        this.payAmtExtra = payAmtExtra;
    }

    public String getThirdOrderNo() {
        if (thirdOrderNo == null) {
            thirdOrderNo = "";
        }
        return thirdOrderNo;
    }

    public String getDeliverTm() {
        return deliverTm;
    }

    public String getIsOrderLocked() {
        if (TextUtils.isEmpty(isOrderLocked)) {
            isOrderLocked = "0";
        }
        return isOrderLocked;
    }

    public void setIsOrderLocked(String isOrderLocked) {
        this.isOrderLocked = isOrderLocked;
    }

    public String getIsPrintSettleList() {
        return isPrintSettleList;
    }

    public void setIsPrintSettleList(String isPrintSettleList) {
        this.isPrintSettleList = isPrintSettleList;
    }

    public String getMqttSendState() {
        return mqttSendState;
    }


    public long getMemberLevelDisAmt() {
        return memberLevelDisAmt;
    }

    public long getMemberPriceDisAmt() {
        return memberPriceDisAmt;
    }

    public String getPayTm() {
        return payTm;
    }


    public String getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(String invoiceState) {
        this.invoiceState = invoiceState;
    }

    public long getInvoiceAmt() {
        return invoiceAmt;
    }

    public void setInvoiceAmt(long invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }


    public String getMealConfirmChannel() {
        return mealConfirmChannel;
    }

    public long getProductDisAmt() {
        return productDisAmt;
    }

    public long getNotConfirmDishCount() {
        return notConfirmDishCount;
    }

    public void setNotConfirmDishCount(long notConfirmDishCount) {
        this.notConfirmDishCount = notConfirmDishCount;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    public List<OrderProductModel> getNoConfirmDetailList() {
        return noConfirmDetailList;
    }

    public String getMemberNickName() {
        // Falls back to memberName, which the JSON sets, when the nickname is empty.
        if (TextUtils.isEmpty(memberNickName)) {
            return memberName;
        } else {
            return memberNickName;
        }
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }


    public boolean isPadConfirm() {
        return isPadConfirm;
    }

    public int getNoWeightCount() {
        return noWeightCount;
    }

    public String getAccountMemo() {
        return accountMemo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getIsAccountOrder() {
        return isAccountOrder;
    }

    public void setIsAccountOrder(String isAccountOrder) {
        this.isAccountOrder = isAccountOrder;
    }


    public long getMemberPoints() {
        return memberPoints;
    }

    public long getUserBalance() {
        return userBalance;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    public String getTableTermName() {
        return tableTermName;
    }


    /**
     * These are declared here but are set in parseWithJSON like the fields above; timesCardDisAmt
     * is -1 when the JSON lacks it.
     */
    @Expose(deserialize = false, serialize = false)
    private long productDisAmt = 0;
    private String memberName = "";
    @Expose(deserialize = false, serialize = false)
    private long timesCardDisAmt = 0;
    @Expose(deserialize = false, serialize = false)
    private String reverseTm;


    /**
     * Always returns the fixed text "0m".
     */
    public String getDistance() {
        return "0m";
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    public boolean isUpdateGoods() {
        return updateGoods;
    }

    public double getProductCount() {
        return productCount;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public double getRefundProductCount() {
        return refundProductCount;
    }

    public boolean isCellOrder() {
        return "02".equals(orderType);
    }


    public String getContactMobile() {
        return contactMobile;
    }


    public String getMealTm() {
        return mealTm;
    }


    public boolean isCustomerCancel() {
        // expressState "8" counts only while orderState is outside thirdRefundStates.
        return !DataConstants.OrderStatus.thirdRefundStates.contains(orderState)&&"8".equals(expressState);
    }

    public boolean isHeavyOrder() {
        return "1".equals(isMealOrder);
    }

    public String getTableTalvatiaId() {
        if (tableTalvatiaId == null) {
            tableTalvatiaId = "";
        }
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public boolean isCanPay() {
        // States 01 and 88; parseWithJSON uses this to keep unconfirmed lines and to choose the
        // amount-due row.
        return "01".equals(orderState) || "88".equals(orderState);
    }

    public boolean isCanRefund() {
        // Only channels 00, 01 and 13 pass; card payments and states 99, 88, 00 and 01 never can;
        // states 05 and 06 follow the shop setting, and any other state can.
        switch (getChannelType()) {
            case "00":
            case "01":
            case "13":
                break;
            default:
                return false;
        }

        //刷卡
        if ("BRUSHCARD".equals(payType)) {
            return false;
        }

        if ("99".equals(orderState)
                || "88".equals(orderState)
                || "00".equals(orderState)
                || "01".equals(orderState)) {
            return false;
        } else {
            if ("05".equals(orderState) || "06".equals(orderState)) {
                return SSConfigManager.getInstance().getShopConfig().isOrderRefundMark();
            }
        }

        return true;
    }

    public long displayPayAmt() {
        // Third-party orders always show payAmt; others in state 00 or 01 show cashierDisAmt.
        if (isThirdOrder()) {
            return payAmt;
        }
        if ("01".equals(orderState) || "00".equals(orderState)) {
            return cashierDisAmt;
        }

        return payAmt;
    }


    public boolean hasLabelProduct() {
        return isLabelProduct;
    }


    public String getAddress() {
        if (orderAddressInfo != null) {
            // Joins address and door number with a space, or returns empty when no address object
            // exists.
            return orderAddressInfo.getAddres() + " " + orderAddressInfo.getDoorNum();
        }
        return "";
    }

    public boolean isCellSending() {
        // Any expressState other than "0" or "1", null included, counts as sending.
        return !"1".equals(expressState) && !"0".equals(expressState);
    }

    public boolean isCanExpressCancel() {
        return isCellOrder() && ("0".equals(expressState) || "1".equals(expressState));
    }

    public boolean isUseVIPDiscount() {
        // Orders with a mini-program openid do not use member discounts.
        return TextUtils.isEmpty(openid);
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public boolean isCancelOrder() {
        return "00".equals(orderState);
    }

    /**
     * 已取消，待付款，待支付
     */
    public boolean isNotPay() {
        return "00".equals(orderState) || "01".equals(orderState) || "88".equals(orderState);
    }

    public boolean isDoneOrder() {
        return "05".equals(orderState) || "06".equals(orderState);
    }

    public boolean isCanComplete() {
        return "02".equals(orderState) || "03".equals(orderState) || "04".equals(orderState);
    }

    public String showUserMemo() {
        if (TextUtils.isEmpty(userMemo)) {
            return "";
        }
        return "备注：" + userMemo;
    }


    @Override
    public boolean equals(Object o) {
        // A matching orderNo returns true at once; other objects fall back to the base class
        // equals.
        if (o instanceof OrderModel) {
            OrderModel model = (OrderModel) o;
            if (orderNo == model.getOrderNo()) {
                return true;
            }
        }
        return super.equals(o);
    }


    public boolean getPendingOrder() {
        return pendingOrder;
    }

    public long getScanPay() {
        // For example cashierDisAmt 8000 minus payAmtExtra 3000 gives 5000.
        return getCashierDisAmt() - getPayAmtExtra();
    }

    public String getRefundTm() {
        return refundTm;
    }

    public void setRefundTm(String refundTm) {
        this.refundTm = refundTm;
    }

    public void setRefundAmt(long refundAmt) {
        this.refundAmt = refundAmt;
    }

    //待接单
    public boolean isPreOrder() {
        // && binds tighter than ||, so this is a dine-in order that is either in state 88 or in
        // state 01 with a matching mealConfirmChannel.
        return isHeavyOrder() && ("88".equals(orderState) || DataConstants.ChannelType.FyMinApp.contains(mealConfirmChannel) && "01".equals(orderState));
    }

    public String getDeskName() {
        // The table name wins when set; otherwise the terminal name, never null.
        if (!TextUtils.isEmpty(tableTermName)) {
            return tableTermName;
        } else {
            return getTermName();
        }
    }

    public String getPrintNo() {
        // Dine-in orders print the table name, other orders "#" plus the meal code.
        if (isHeavyOrder()) {
            return tableTermName;
        } else {
            return "#" + getMealCode();
        }
    }

    public String getIsMealOrder() {
        return isMealOrder;
    }

    public void setIsMealOrder(String isMealOrder) {
        this.isMealOrder = isMealOrder;
    }

    public boolean isThirdOrder() {
        // Needs both a third-party order number and a channel in ThridChannels.
        return !TextUtils.isEmpty(thirdOrderNo) && DataConstants.ChannelType.ThridChannels.contains(getChannelType());
    }

    public boolean isFyThirdOrder() {
        return DataConstants.ChannelType.FyThirdChannels.contains(getChannelType());
    }

    public long getOrderInAmt() {
        // Third-party orders report the merchant's net income, others displayPayAmt.
        return isThirdOrder() ? thirdMchntIncome : displayPayAmt();
    }

    public boolean isCanDrawInvoice() {
        // A partly refunded order whose remainder is above 100 can be invoiced regardless of
        // invoiceState, e.g. 5000 paid and 1000 refunded leaves 4000; otherwise the order must be
        // uninvoiced, paid, not state 99 and at least 100.
        boolean flag = !"1".equals(invoiceState) && displayPayAmt() >= 100 && !isNotPay() && !"99".equals(orderState);
        //判断部分退款
        return isPartRefundOrder() && displayPayAmt() - refundAmt > 100 ? true : flag;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }


    public boolean isCanAntiCheckout() {
        // Dine-in, paid, not state 99, and a pay type outside NOT_ANTI_CHECKOUT.
        return isHeavyOrder() && !isNotPay() && !orderState.equals("99") && !DataConstants.SSPayType.NOT_ANTI_CHECKOUT.contains(payType);
    }

    public boolean isRefundOrder() {
        // Third-party orders use the state list in thirdRefundStates, others only state 99.
        boolean b = isThirdOrder();
        return (b && DataConstants.OrderStatus.thirdRefundStates.contains(orderState)) || (!b && "99".equals(orderState));
    }

    public boolean isPartRefundOrder() {
        // A refund below the paid amount counts as partial; for third-party orders this also needs
        // at least one deleted line, e.g. 2000 refunded of 5000 with a deleted line.
        boolean flag = refundAmt != displayPayAmt();
        if (flag && isThirdOrder()) {
            for (OrderProductModel model : detailList) {
                if (model.isDelete()) {
                    return true;
                }
            }
            return false;
        }
        return flag && isRefundOrder();
    }


    public boolean hasNotConfirmDish() {
        return notConfirmDishCount > 0;
    }

    public boolean isErrorAmt() {
        return "9".equals(commentState);
    }

    public boolean isMergeOrder() {
        return "8".equals(commentState);
    }

    public boolean isProductMultiPay() {
        // True only for a parent order whose online order number differs from orderNo; pay-type
        // multi-pay orders never qualify because parsePayList sets the two equal.
        return isParentOrder() && orderNo > 0 && onlineParentOrderNo != orderNo;
    }





    public boolean isPayTypeMultiPay(){
        return "01".equals(multiPayOrder);
    }

    //商品/桌次独立支付
    public boolean isParentOrder() {
        // Parent when parentOrderNo is non-empty and equals thirdOrderNo.
        return !TextUtils.isEmpty(parentOrderNo) && !TextUtils.isEmpty(thirdOrderNo) && parentOrderNo.equals(thirdOrderNo);
    }

    //子订单
    public boolean isChildOrder(){
        // A non-empty parentOrderNo on an order that is not dine-in.
        return !TextUtils.isEmpty(parentOrderNo) && !isHeavyOrder();
    }

    public OrderProductModel getOrderProductModelById(long dishId) {
        // Rows reporting type 1 are cast to OrderProductModel; searching pricePckList also finds
        // package children. Returns null when nothing matches.
        for (PriceModel model : pricePckList) {
            if (model.getType() != 1) {
                continue;
            }
            OrderProductModel model2 = (OrderProductModel) model;
            if (model2.getDetailNo() == dishId) {
                return model2;
            }

        }

        return null;
    }

    public boolean isAntiCheckouted() {
        return hasReverse;
    }

    public boolean isCanChooseCustomDis() {
        return canChooseCustomDis;
    }

    public boolean isBarPrint() {
        // Exactly "0000"; a null meal code gives false.
        return "0000".equals(mealCode);
    }


    public boolean isCreditOrder() {
        return "1".equals(isAccountOrder);
    }


    public boolean isCreditPayDone() {
        // A credit order counts as paid once payType is set to anything but "account".
        return "1".equals(isAccountOrder)
                && !TextUtils.isEmpty(payType)
                && !"account".equals(payType);
    }

    public boolean isCreditPayWait() {
        return "1".equals(isAccountOrder) && (TextUtils.isEmpty(payType) || "account".equals(payType));
    }

    // ---- checkout: what OrderUtils compares and rewrites ----
    /** The fixed menu (set meal standard) the order is sold under, if any. */
    public LevelProductModel standardModel;
    /**
     * Filled only by parseGroupPayList, keyed by coupon uuid with each payment's raw JSON in
     * arrival order.
     */
    private final Map<String, List<JSONObject>> groupUuidPayMap = new HashMap<>();
    private long groupPayTotalAmt;

    public long getTotalMemberDiscountAmt() {
        return totalMemberDiscountAmt;
    }

    public long getFullOrderDisAmt() {
        return fullOrderDisAmt;
    }

    public long getOfflineOrderVersion() {
        // Parses the stored json on every call and returns 0 when the key is missing or the json
        // does not parse.
        return jsonObject().optLong("offlineOrderVersion");
    }

    /** Lines ordered through the mini program and not yet paid. */
    public List<OrderProductModel> getWxAppNotPayDetailList() {
        // Builds new line objects from the stored json on each call; changes to them are not kept.
        return jsonLines("wxAppNotPayDetailList");
    }

    /** Lines of a pay-first order not yet paid. */
    public List<OrderProductModel> getBefourNoPayDetailList() {
        return jsonLines("befourNoPayDetailList");
    }

    /** The group-buy coupon payments by coupon uuid. */
    public Map<String, List<JSONObject>> getGroupUuidPayMap() {
        return groupUuidPayMap;
    }

    public long getGroupPayTotalAmt() {
        return groupPayTotalAmt;
    }

    /** Takes the order's group-buy coupon payments (payAmt in fen, grouped by uuid). */
    public void parseGroupPayList(JSONArray groups) {
        // For example two payments with the same uuid and payAmt 1000 and 500 give one key holding
        // both and a total of 1500; null entries are skipped.
        groupUuidPayMap.clear();
        groupPayTotalAmt = 0;
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            String uuid = group.optString("uuid");
            List<JSONObject> list = groupUuidPayMap.get(uuid);
            if (list == null) {
                list = new ArrayList<>();
                groupUuidPayMap.put(uuid, list);
            }
            list.add(group);
            groupPayTotalAmt += group.optLong("payAmt");
        }
    }

    /** Keeps the JSON without reparsing it, for fields already set from it. */
    public void setJsonNoParse(String json) {
        // Leaves every parsed field, list and display row unchanged.
        this.json = json;
    }

    /**
     * Falls back to an empty object, so callers get defaults instead of an exception.
     */
    private JSONObject jsonObject() {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * A missing key or unparsable json yields an empty list.
     */
    private List<OrderProductModel> jsonLines(String key) {
        List<OrderProductModel> list = new ArrayList<>();
        JSONArray array = jsonObject().optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            OrderProductModel line = new OrderProductModel();
            line.parseWithJSON(array.optJSONObject(i));
            list.add(line);
        }
        return list;
    }
}

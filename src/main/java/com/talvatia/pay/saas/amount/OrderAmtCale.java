/*
 * Keeps one order's money state for a checkout screen, counted in fen and held as BigDecimal, with
 * a formatted string twin for most values: the order total split into discountable and
 * non-discountable parts, the amount to pay, the discount ratio, the amount received and change, a
 * two-way payment split and a rounding-off amount. setOrderAmt must run first, since it fills
 * orderAmt, canDisOrderAmt, noCanDisOrderAmt and minPayAmt, which later methods read without null
 * checks. Most setters change one input and then cascade through updateDiscountPct, updateInAmt
 * and updatePayType, so received follows payable, change resets to zero and the first and second
 * amounts are re-split. Discount item lists and group-buy vouchers are applied on top of the
 * amount; selectDiscountList and payTypeDiscountList hold what was applied, and groupBeforPayAmt
 * holds the amount before vouchers.
 */
package com.talvatia.pay.saas.amount;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.model.PayTypeModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderAmtCale {
    private static final String TAG = "OrderAmtCale";
    /**
     * 是否使用增加不参与优惠金额的方式计算
     */
    private boolean useAddNotDisAmt = false;
    /**
     * 支付金额
     */
    private BigDecimal payAmt;
    /**
     * 支付金额(字符串)
     */
    private String payAmtStr;

    /**
     * 第一次支付金额
     */
    private BigDecimal firstPayAmt;
    /**
     * 第二次支付金额
     */
    private BigDecimal secondPayAmt;
    /**
     * 团购前的支付金额
     */
    private BigDecimal groupBeforPayAmt;
    /**
     * 折扣百分比
     */
    private BigDecimal discountPct;
    /**
     * 折扣百分比(字符串)
     */
    private String discountPctStr;
    /**
     * 收款金额
     */
    private BigDecimal inAmt;
    /**
     * 收款金额(字符串)
     */
    private String inAmtStr;

    /**
     * 找零金额
     */
    private BigDecimal changeAmt;
    /**
     * 找零金额(字符串)
     */
    private String changeAmtStr;

    /**
     * 原来的订单金额
     */
    private BigDecimal orderAmt;
    /**
     * 订单金额(字符串)
     */
    private String orderAmtStr;

    /**
     * 最小支付金额，用于限制整单改价时的最小金额
     */
    private BigDecimal minPayAmt;

    /**
     * Id of the primary payment method, null when none is chosen; minPayAmtWithPayType clears it
     * when the amount is zero or below and the id is in PAY_LOOP_RESULT_LIST.
     */
    private String payType =null;
    /**
     * Id of the second payment method in a split; while it is non-null, secondPayAmt is carved out
     * of payAmt and firstPayAmt gets the rest.
     */
    private String extPayType= null;
    private String firstPayAmtStr="";
    private String secondPayAmtStr="";

    /**
     * 抹零金额
     */
    private BigDecimal clearZeroAmt = BigDecimal.ZERO;

    /**
     * //可以折扣的订单金额
     */
    private BigDecimal canDisOrderAmt;

    /**
     * //不可以折扣的订单金额
     */
    private BigDecimal noCanDisOrderAmt;

    /**
     * 是否自动抹零计算
     */
    private boolean autoClearZero = false;

    public void setAutoClearZero(boolean autoClearZero) {
        this.autoClearZero = autoClearZero;
    }

    public boolean isAutoClearZero() {
        return autoClearZero;
    }

    public BigDecimal getMinPayAmt() {
        return minPayAmt;
    }


    public BigDecimal getOrderAmt() {
        return orderAmt;
    }

    public String getOrderAmtStr() {
        return orderAmtStr;
    }

    public BigDecimal getCanDisOrderAmt() {
        return canDisOrderAmt;
    }

    public BigDecimal getNoCanDisOrderAmt() {
        return noCanDisOrderAmt;
    }

    public BigDecimal getPayAmt() {
        return payAmt;
    }

    public String getPayAmtStr() {
        return payAmtStr;
    }

    public BigDecimal getGroupBeforPayAmt() {
        return groupBeforPayAmt;
    }

    public BigDecimal getDiscountPct() {
        return discountPct;
    }

    public String getDiscountPctStr() {
        return discountPctStr;
    }

    public BigDecimal getInAmt() {
        return inAmt;
    }

    public String getInAmtStr() {
        return inAmtStr;
    }

    public BigDecimal getChangeAmt() {
        return changeAmt;
    }

    public String getChangeAmtStr() {
        return changeAmtStr;
    }

    public String getPayType() {
        return payType;
    }

    public String getExtPayType() {
        return extPayType;
    }

    public String getFirstPayAmtStr() {
        return firstPayAmtStr;
    }


    public String getSecondPayAmtStr(){
        return secondPayAmtStr;
    }


    /**
     * A null first amount is turned into zero on read so callers get a number; the string twin is
     * left as it is.
     */
    public BigDecimal getFirstPayAmt(){
        if (firstPayAmt==null)
            firstPayAmt=BigDecimal.ZERO;

        return firstPayAmt;
    }

    public BigDecimal getSecondPayAmt(){
        if (secondPayAmt==null)
            secondPayAmt=BigDecimal.ZERO;

        return secondPayAmt;
    }

    /**
     * Discounts applied by caleDiscountItemList, in order; an item whose uses run past the
     * remaining amount is replaced by up to three copies (full uses, one partial use, unused
     * rest).
     */
    private List<DiscountItemModel> selectDiscountList = new ArrayList<>();

    /**
     * Group-buy vouchers with a selectCount above zero for the chosen voucher pay type, rebuilt
     * each time that type is selected.
     */
    private List<DiscountItemModel> payTypeDiscountList = new ArrayList<>();


    public List<DiscountItemModel> getSelectDiscountList() {
        return selectDiscountList;
    }

    public List<DiscountItemModel> getPayTypeDiscountList() {
        return payTypeDiscountList;
    }

    /**
     * Drops selected discounts and pay ids, zeroes the second amount, then rebuilds from the
     * current total; orderAmt must already be set. Because the one-argument setOrderAmt is used,
     * canDisOrderAmt becomes the whole total and noCanDisOrderAmt zero.
     */
    public void resetAmt() {
        clearDiscountItems();
        extPayType=null;
        payType=null;
        payAmt = BigDecimal.ZERO;
        secondPayAmt = BigDecimal.ZERO;
        secondPayAmtStr = "0";
        payAmtStr = "0";
        setOrderAmt(orderAmt.longValue());
    }

    public void setOrderAmt(long orderAmt) {
        // The whole total counts as discountable and nothing is kept out of discounts.
        setOrderAmt(orderAmt, orderAmt, 0);
    }

    /**
     * Sets all three totals, resets payable and received to the total, the ratio to 100 and
     * rounding-off to zero, then derives minPayAmt, re-splits payment and, if enabled, rounds off.
     */
    public void setOrderAmt(long orderAmt, long canDisAmt, long noCanDisAmt) {
        this.orderAmt = BigDecimal.valueOf(orderAmt);
        this.payAmt = this.orderAmt;
        this.canDisOrderAmt = BigDecimal.valueOf(canDisAmt);
        this.noCanDisOrderAmt = BigDecimal.valueOf(noCanDisAmt);

        orderAmtStr = StringHelp.formatMoneyFen(this.orderAmt.longValue());

        // For a total of zero or less, minPayAmtWithPayType returns the payAmt just set (that same
        // total) and may clear a pay id listed in PAY_LOOP_RESULT_LIST; a positive total is used
        // directly.
        if(this.orderAmt.longValue() <= 0){
            this.inAmt = minPayAmtWithPayType();
            this.payAmt = this.inAmt;
        }else{
            this.inAmt = this.orderAmt;
            this.payAmt = this.orderAmt;
        }

        this.inAmtStr = StringHelp.formatMoneyFen(this.inAmt.longValue());
        this.payAmtStr = this.inAmtStr;
        this.groupBeforPayAmt = payAmt;
        this.discountPct = BigDecimal.valueOf(100);
        this.discountPctStr = "100";

        clearZeroAmt = BigDecimal.ZERO;
        // calcMinAmt reads orderAmt, so it must follow the assignments above; doClearPoint runs
        // last so it rounds the fully reset amount.
        calcMinAmt();
        updateInAmt();
        updatePayType();
        if (autoClearZero){
            doClearPoint();
        }
    }

    /**
     * Set to true by calcMinAmt when either the lowest-discount or the limit setting is on;
     * isCheckMaxAmt reports it.
     */
    private boolean checkMaxAmt = false;

    /**
     * 最小金额计算
     */
    private void calcMinAmt() {
        // The lowest discount is configured as a percent; for example 80 gives a rate of 0.8.
        final BigDecimal discountRateBig = BigDecimal.valueOf(SSConfigManager.getInstance().getGeneralConfig().getLowestDis() / 100.0);
        BigDecimal lowestDiscountDecimal = discountRateBig;
        if (!SSConfigManager.getInstance().getGeneralConfig().getLowestState()) {
            lowestDiscountDecimal = BigDecimal.valueOf(0.0);
        } else {
            checkMaxAmt = true;
        }

        //最大折扣金额
        BigDecimal maxDisAmt = BigDecimal.ONE.subtract(lowestDiscountDecimal).multiply(this.orderAmt);
        //最大抹零折扣金额
        BigDecimal lowestDisAmt = BigDecimal.valueOf(SSConfigManager.getInstance().getGeneralConfig().getLimitDis());

        // With the limit off the cap becomes the whole total, so it cannot win the min below.
        // Example: total 10000 at rate 0.8 allows a 2000 discount; a limit of 1500 makes minAmt
        // 1500 and minPayAmt 8500. With both settings off minPayAmt is 0.
        if (!SSConfigManager.getInstance().getGeneralConfig().getLimitState()) {
            lowestDisAmt = this.orderAmt;
        } else {
            checkMaxAmt = true;
        }
        //最小金额
        BigDecimal minAmt = maxDisAmt.min(lowestDisAmt);
        this.minPayAmt = this.orderAmt.subtract(minAmt);
    }

    /**
     * 设置原订单金额
     * @param amtStr 订单金额
     */
    public void setOrderAmtStr(String amtStr) {
        // Only orderAmt and its string change; payAmt, canDisOrderAmt and minPayAmt keep their
        // values, and updatePayType re-splits the current payAmt.
        amtStr = amtStr.trim();
        this.orderAmtStr = amtStr;
        this.orderAmt = AmtHelps.strToAmt(this.orderAmtStr);
        updatePayType();
    }


    /**
     * 订单支付金额变了
     * 订单收款金额变了
     * 订单折扣比例变了
     *
     * @param pamt 支付金额
     */
    public void setPayAmt(BigDecimal pamt) {
        // Zero or below goes through minPayAmtWithPayType, which keeps the amount but may drop pay
        // ids. groupBeforPayAmt is reset so voucher math starts from this amount; the ratio is
        // updated before received and the split copy payAmt.
        this.payAmt = pamt;
        if (payAmt.longValue() <= 0) {
            this.payAmt = minPayAmtWithPayType();
        }
        payAmtStr = StringHelp.formatMoneyFen(this.payAmt.longValue());
        this.groupBeforPayAmt = payAmt;
        clearZeroAmt = BigDecimal.ZERO;
        updateDiscountPct();
        updateInAmt();
        updatePayType();
    }

    /**
     * 订单支付金额变了
     * 订单收款金额变了
     * 订单折扣比例变了
     *
     * @param pamt 支付金额
     */
    public void setPayAmtStr(String pamt) {
        // Clears any rounding-off amount.
        setPayAmtStr(pamt, true, false);
    }

    /**
     * 订单支付金额变了
     * 订单收款金额变了
     * 订单折扣比例变了
     *
     * @param pamt 支付金额
     */
    public void setPayAmtStr(String pamt, boolean isAddTotal) {
        setPayAmtStr(pamt, isAddTotal, false);
    }

    /**
     * pamt must be non-null and is trimmed before parsing. With isNotMustTotal true the current
     * clearZeroAmt is kept, which doClearPoint relies on when it writes the rounded amount back
     * through here.
     */
    public void setPayAmtStr(String pamt, boolean isAddTotal, boolean isNotMustTotal) {
        pamt = pamt.trim();
        if (!isNotMustTotal) {
            clearZeroAmt = BigDecimal.ZERO;
        }

        this.payAmtStr = pamt;
        this.payAmt = AmtHelps.strToAmt(payAmtStr);

        // Zero or below is handled as in setPayAmt.
        if (this.payAmt.longValue() <= 0) {
            this.payAmt = minPayAmtWithPayType();
        }
        this.groupBeforPayAmt = payAmt;
        updateDiscountPct();
        updateInAmt();
        updatePayType();
    }

    /**
     * 订单折扣比例变了
     * 订单支付金额变了
     * 订单收款金额变了
     *
     * @param discountPct 折扣比例
     */
    public void setDiscountPct(BigDecimal discountPct) {
        // The rate is applied through AmtHelps.preAmt to canDisOrderAmt, not the whole total, and
        // the result becomes both payAmt and groupBeforPayAmt; clearZeroAmt is left as it was.
        this.discountPct = discountPct;
        this.discountPctStr = "" + this.discountPct.doubleValue();
        BigDecimal amt = AmtHelps.preAmt(canDisOrderAmt, this.discountPct);
        this.payAmt = amt;
        this.groupBeforPayAmt = amt;
        this.payAmtStr = StringHelp.formatMoneyFen(this.payAmt.longValue());
        updateInAmt();
        updatePayType();
    }

    /**
     * 订单折扣比例变了
     * 订单支付金额变了
     * 订单收款金额变了
     *
     * @param discountPct 折扣比例
     */
    public void setDiscountPctStr(String discountPct) {
        // The string is trimmed and parsed with AmtHelps.strToBigDecimal, and the rate is applied
        // to orderAmt through AmtHelps.preAmt.
        discountPct = discountPct.trim();

        this.discountPctStr = discountPct;
        this.discountPct = AmtHelps.strToBigDecimal(discountPctStr);
        this.payAmt = AmtHelps.preAmt(orderAmt, this.discountPct);

        if (payAmt.longValue() <= 0) {
            payAmt = minPayAmtWithPayType();
        }
        this.payAmtStr = StringHelp.formatMoneyFen(this.payAmt.longValue());
        this.groupBeforPayAmt = payAmt;

        clearZeroAmt = BigDecimal.ZERO;
        updateInAmt();
        updatePayType();
    }

    /**
     * 订单收款金额变了
     * 订单找零金额变了
     *
     * @param inAmt 收款金额
     */
    public void setInAmt(BigDecimal inAmt) {
        // Only received and change move; payAmt and the split stay. Example: 10000 received
        // against payAmt 8550 gives change 1450.
        this.inAmt = inAmt;
        this.inAmtStr = StringHelp.formatMoneyFen(this.inAmt.longValue());
        updateChangeAmt();
    }

    /**
     * 订单收款金额变了
     * 订单找零金额变了
     *
     * @param inAmt 收款金额
     */
    public void setInAmtStr(String inAmt) {
        // Trimmed, then parsed with AmtHelps.strToAmt; change follows through updateChangeAmt.
        inAmt = inAmt.trim();
        this.inAmtStr = inAmt;
        this.inAmt = AmtHelps.strToAmt(this.inAmtStr);
        updateChangeAmt();
    }

    /**
     * 计算找零金额
     */
    public void updateChangeAmt() {
        // A null inAmt gives zero change; otherwise change is inAmt minus payAmt and is negative
        // when less was received.
        if (this.inAmt == null) {
            this.changeAmt = BigDecimal.ZERO;
        } else {
            this.changeAmt = this.inAmt.subtract(this.payAmt);
        }
        this.changeAmtStr = StringHelp.formatMoneyFen(this.changeAmt.longValue());
    }

    /**
     * 设置收款方式
     */
    public void setPayType(String payType){
        this.payType = payType;
        // Before setOrderAmt has run only the id is stored.
        if (this.orderAmt == null ) {
            return;
        }


        // The payable before recalculation is kept so updateLastDiscountModel can compare it with
        // the new one.
        BigDecimal tempAmt = this.payAmt;
        // minPayAmtWithPayType returns the current payAmt, or clears the just-set id when the
        // amount is zero or below and the id is in PAY_LOOP_RESULT_LIST.
        this.inAmt  = minPayAmtWithPayType();
        this.payAmt = this.inAmt;
        this.groupBeforPayAmt = this.payAmt;
        this.payAmtStr  = this.inAmtStr =StringHelp.formatMoneyFen(this.payAmt.longValue());
        updateDiscountPct();
        updateLastDiscountModel(tempAmt);
        updatePayType();

    }


    /**
     * Clearing the second method sets secondPayAmt to zero, which moves all of payAmt into
     * firstPayAmt; payAmt must be set.
     */
    public void setExtPayType(String extPayType){
       this.extPayType = extPayType;
       if(this.extPayType == null){
           setSecondPayAmt(BigDecimal.ZERO);
       }
    }

    public void setPayType(String payType,String extPayType,boolean isCalc){

        // A second method given alone is moved into the primary slot.
        if(payType == null && extPayType != null){
            payType = extPayType;
            extPayType = null;
        }

        this.payType = payType;
        this.extPayType = extPayType;
        // With isCalc false only the ids change and no amounts are recalculated; groupBeforPayAmt
        // is not reset on this path.
        if (isCalc){
            BigDecimal tempAmt = this.payAmt;
            this.inAmt  = minPayAmtWithPayType();
            this.payAmt = this.inAmt;
            this.payAmtStr  = this.inAmtStr =StringHelp.formatMoneyFen(this.payAmt.longValue());

            updateDiscountPct();
            updateLastDiscountModel(tempAmt);
            updatePayType();
        }
    }



    /**
     * 限制最小
     */
    private BigDecimal minPayAmtWithPayType(){
        // The amount is never raised: payAmt comes back unchanged, or ONE while payAmt or orderAmt
        // is still null.
        if (this.payAmt == null || this.orderAmt==null)
            return BigDecimal.ONE;


        // As a side effect both pay ids are cleared when the amount is zero or below and payType
        // is in PAY_LOOP_RESULT_LIST.
        if ( this.payAmt.longValue() <= 0 && DataConstants.SSPayType.PAY_LOOP_RESULT_LIST.contains(payType)) {
            extPayType = null;
            payType =null;
        }
        return payAmt;
    }

    public void setFirstPayAmtStr(String amtStr){
        // With a second method set, the second amount takes the rest of payAmt, floored at zero:
        // payAmt 10000 and first 3000 give second 7000, first 12000 gives second 0. Without one
        // only the first amount changes.
        this.firstPayAmtStr = amtStr;
        this.firstPayAmt = AmtHelps.strToAmt(amtStr);
        if (extPayType!=null){
            this.secondPayAmt = this.payAmt.subtract(this.firstPayAmt);
            if (this.secondPayAmt.longValue() <0)
                this.secondPayAmt = BigDecimal.ZERO;
            this.secondPayAmtStr = StringHelp.formatMoneyFen(this.secondPayAmt.longValue());
        }

        // Received is then rebased on the cash share when both methods are set.
        updateExtChangeAmt();
    }


    /**
     * Same as setFirstPayAmtStr, starting from a BigDecimal instead of text.
     */
    public void setFirstPayAmt(BigDecimal amt){
        this.firstPayAmt = amt;
        this.firstPayAmtStr = StringHelp.formatMoneyFen(this.firstPayAmt.longValue());

        if (extPayType!=null){
            this.secondPayAmt = this.payAmt.subtract(this.firstPayAmt);
            if (this.secondPayAmt.longValue() <0)
                this.secondPayAmt = BigDecimal.ZERO;
            this.secondPayAmtStr = StringHelp.formatMoneyFen(this.secondPayAmt.longValue());
        }

        updateExtChangeAmt();
    }

    public void setSecondPayAmtStr(String amtStr){
        this.secondPayAmtStr = amtStr;
        this.secondPayAmt = AmtHelps.strToAmt(amtStr);
        // The first amount takes the rest of payAmt, floored at zero, whether or not a second
        // method is set.
        this.firstPayAmt = this.payAmt.subtract(this.secondPayAmt);
        if (this.firstPayAmt.longValue() <0)
            this.firstPayAmt= BigDecimal.ZERO;
        this.firstPayAmtStr = StringHelp.formatMoneyFen(this.firstPayAmt.longValue());
        updateExtChangeAmt();
    }

    public void setSecondPayAmt(BigDecimal amt){
        this.secondPayAmt = amt;
        this.secondPayAmtStr = StringHelp.formatMoneyFen(this.secondPayAmt.longValue());
        this.firstPayAmt = this.payAmt.subtract(this.secondPayAmt);
        if (this.firstPayAmt.longValue() <0)
            this.firstPayAmt= BigDecimal.ZERO;
        this.firstPayAmtStr = StringHelp.formatMoneyFen(this.firstPayAmt.longValue());
        updateExtChangeAmt();
    }

    /**
     * 根据支付金额更新第一次与第二次支付金额
     */
    public void updatePayType(){
        // Null amounts start at zero with an empty string.
        if (firstPayAmt==null){
            this.firstPayAmt = BigDecimal.ZERO;
            this.firstPayAmtStr = "";
        }

        if (secondPayAmt==null){
            this.secondPayAmt=BigDecimal.ZERO;
            this.secondPayAmtStr = "";
        }

        if (extPayType!=null){
            // A second amount larger than payAmt is reset to zero, so the first takes everything:
            // payAmt 5000 with second 6000 gives first 5000, second 0.
            if (secondPayAmt.longValue() > payAmt.longValue()) {
                this.secondPayAmt = BigDecimal.ZERO;
                this.secondPayAmtStr = "0";
            }
            this.firstPayAmt = this.payAmt.subtract(this.secondPayAmt);
            if (this.firstPayAmt.longValue() < 0)
                this.firstPayAmt = BigDecimal.ZERO;
            this.firstPayAmtStr = StringHelp.formatMoneyFen(this.firstPayAmt.longValue());
        }else{
            // With no second method the whole payAmt goes to the first amount.
            this.firstPayAmt = this.payAmt;
            this.firstPayAmtStr = StringHelp.formatMoneyFen(this.firstPayAmt.longValue());

            this.secondPayAmt = BigDecimal.ZERO;
            this.secondPayAmtStr = "0";
        }
        // Change is then recomputed from inAmt and payAmt.
        updateChangeAmt();
    }



    /**
     * 更新折扣比例，
     * 根据支付金额与订单金额计算
     */
    private void updateDiscountPct() {
        //可折扣订单金额，或支付金额为 0  ，不能计算折扣比例，折扣比当成 0 处理
        if (this.canDisOrderAmt.longValue() == 0 || this.payAmt.longValue() == 0) {
            this.discountPct = BigDecimal.ZERO;
            // minPayAmtWithPayType keeps payAmt but may clear the pay ids.
            this.payAmt = minPayAmtWithPayType();
        } else {
            if(!useAddNotDisAmt) {
                // discountPct holds a fraction here, not a percent: payAmt 8550 over orderAmt
                // 10000 gives 0.8550, four places rounded down.
                this.discountPct = this.payAmt.divide(this.orderAmt, 4, BigDecimal.ROUND_DOWN);
            }else{
                //（后款金额-不可折扣金额)/可折扣金额
                if (payAmt.longValue() <= noCanDisOrderAmt.longValue()){
                    // A payable at or below the non-discountable part means none of the
                    // discountable part is paid.
                    this.discountPct = BigDecimal.ZERO;
                }else {
                    // Example: payAmt 7000, noCanDisOrderAmt 2000, canDisOrderAmt 8000 gives 5000
                    // / 8000 = 0.6250.
                    this.discountPct = this.payAmt.subtract(noCanDisOrderAmt).divide(this.canDisOrderAmt, 4, BigDecimal.ROUND_DOWN);
                }
            }
        }
        // The string shows the percent, so 0.8550 becomes 85.5.
        this.discountPctStr = this.discountPct.multiply(BigDecimal.valueOf(100)).doubleValue() + "";
    }

    /**
     * Acts only when both methods are set. Received becomes the share paid by the method whose id
     * is CASH, and stays as it was when neither is CASH.
     */
    public void updateExtChangeAmt(){
        if (payType==null || extPayType==null)
            return;

        if ("CASH".equals(payType))
            this.inAmt = firstPayAmt;
        else if ("CASH".equals(extPayType))
            this.inAmt = secondPayAmt;

        this.inAmtStr = StringHelp.formatMoneyFen(this.inAmt.longValue());

        //找零不处理
        this.changeAmt = BigDecimal.ZERO;
        this.changeAmtStr = "0";
    }
    /**
     * 更新收款金额
     * 根据支付金额进行更新，收款金额等于支付金额
     */
    public void updateInAmt() {
        // Received is set equal to payable, so change is zeroed.
        this.inAmt = this.payAmt;
        this.inAmtStr = StringHelp.formatMoneyFen(this.inAmt.longValue());

        //找零不处理
        this.changeAmt = BigDecimal.ZERO;
        this.changeAmtStr = "0";
    }

    /**
     * 是否限制
     */
    public boolean isCheckMaxAmt(){
        return checkMaxAmt;
    }

    /**
     * 是否存在部分折扣
     */
    public boolean hasPartDiscount(){
        // True when part of the order is kept out of discounts.
        return this.orderAmt.longValue() != this.canDisOrderAmt.longValue();
    }

    public long getOrderDisAmt(){
        // Discount given so far; orderAmt 10000 and payAmt 8550 give 1450.
        return this.orderAmt.longValue() - this.payAmt.longValue();
    }

    public long getMaxOrderDisAmt(){
        // Largest discount allowed by calcMinAmt; minPayAmt must have been set by setOrderAmt.
        return this.orderAmt.longValue() - this.minPayAmt.longValue();
    }

    public BigDecimal getClearZeroAmt() {
        return clearZeroAmt;
    }

    /**
     * selectCount is reset on each model before clearing, since the list can hold the very models
     * passed to setDiscountList.
     */
    public void clearDiscountItems() {
        if (!selectDiscountList.isEmpty()) {
            for (DiscountItemModel m : selectDiscountList) {
                m.setSelectCount(0);
            }
            selectDiscountList.clear();
        }
    }

    public void setDiscountList(List<DiscountItemModel> modelList) {
        setDiscountList(modelList, true);
    }

    public void setDiscountList(List<DiscountItemModel> modelList, boolean isAddTotal) {
        // The earlier selection is dropped and recalculated from scratch.
        selectDiscountList.clear();

        BigDecimal tempOrderAmt = orderAmt;
        useAddNotDisAmt = false;
        // When part of the order cannot be discounted, discounts apply only to canDisOrderAmt and
        // updateDiscountPct switches to the (payAmt - noCanDisOrderAmt) / canDisOrderAmt ratio.
        if (modelList != null && !modelList.isEmpty() && noCanDisOrderAmt.longValue() != 0) {
            useAddNotDisAmt = true;
            tempOrderAmt = canDisOrderAmt;
        }
        // Rounding-off runs after this so it applies to the discounted amount.
        caleDiscountItemList(modelList,tempOrderAmt);
        // 计算用户的抹零
        if(autoClearZero){
            doClearPoint();
        }
    }


    /**
     * startAmt must be non-null. Each use of each item is applied to what earlier uses left, and
     * the result reaches payAmt through setPayAmtStr.
     */
    private void caleDiscountItemList(List<DiscountItemModel> modelList,BigDecimal startAmt){
        BigDecimal tempOrderAmt =startAmt;
        // With no items or nothing to discount, the start amount is kept.
        if (modelList != null && !modelList.isEmpty() && tempOrderAmt.longValue() > 0) {
            int posA = 0;
            BigDecimal tempAmt = tempOrderAmt;
            for (int j = 0; j < modelList.size(); j++) {
                DiscountItemModel item = modelList.get(j);
                boolean hasSplit = false;
                long minAmt = 0;
                long maxAmt = 0;

                for (int i = 0; i < item.getSelectCount(); i++) {
                    // Once nothing is left, further uses of this item give no discount.
                    if (tempAmt.longValue() <= 0) {
                        item.calcDisAmt = BigDecimal.ZERO.longValue();
                        break;
                    }

                    BigDecimal tempAmt0 = BigDecimal.ZERO;

                    // tempAmt0 is what remains after one use: types 01, 03 and 06 take off a fixed
                    // disAmt, 02 and 04 keep disPrice percent (1000 at 80 keeps 800), any other
                    // type keeps it all.
                    switch (item.getDisType()){
                        case "01":
                        case "03":
                        case "06":
                            tempAmt0 = tempAmt.subtract(BigDecimal.valueOf(item.getDisAmt()));
                            break;
                        case "02":
                        case "04":
                            tempAmt0 = tempAmt.multiply(item.getDisPrice().divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_DOWN));
                            break;
                        default:
                            tempAmt0 = tempAmt;
                    }

                    // Fractions of a fen are dropped.
                    tempAmt0 = BigDecimal.valueOf(Math.floor(tempAmt0.doubleValue()));

                    // A use that would leave zero or less takes only what is left; its index, the
                    // earlier per-use amount and that remainder are saved so the item can be split
                    // below.
                    if (tempAmt0.longValue() <= 0) {
                        //不可以0 金额折扣
                        if (tempAmt.longValue() > 0) {
                            posA = i;
                            hasSplit = true;
                            minAmt = item.calcDisAmt;
                            maxAmt = tempAmt.longValue();
                        } else {
                            tempAmt = BigDecimal.ZERO;
                        }
                    } else {
                        // tempAmt becomes this use's discount: 1000 with 700 left gives 300.
                        tempAmt = tempAmt.subtract(tempAmt0);
                    }
                    item.calcDisAmt = tempAmt.longValue();
                    // The remainder carries on to the next use and the next item.
                    tempAmt = tempAmt0;
                }
                // Example: 1000 left, fixed 300, five uses. Uses 0 to 2 take 300 each, use 3 takes
                // the last 100, use 4 finds nothing left; the item becomes copies of three uses at
                // 300, one at 100 and one at 0.
                if (hasSplit && item.getSelectCount() > 1) {
                    int a = posA + 1;
                    if (a - 1 > 0) {
                        DiscountItemModel copyItem = new DiscountItemModel(item.getDisId(), item.getDisName(), item.getDisType(), minAmt, a - 1);
                        // Only the full-use copy has its calcDisAmt multiplied by its count; the
                        // partial and zero copies are added as built.
                        copyItem.calcDisAmt = copyItem.calcDisAmt * copyItem.getSelectCount();
                        selectDiscountList.add(copyItem);
                    }
                    DiscountItemModel copyItem = new DiscountItemModel(item.getDisId(), item.getDisName(), item.getDisType(), maxAmt, 1);
                    selectDiscountList.add(copyItem);

                    if ((item.getSelectCount() - a) > 0) {
                        copyItem = new DiscountItemModel(item.getDisId(), item.getDisName(), item.getDisType(), 0, item.getSelectCount() - a);
                        selectDiscountList.add(copyItem);
                    }
                } else {
                    // calcDisAmt holds the last use's amount and is multiplied by the count to
                    // give the item's total; the model itself is added to the list.
                    item.calcDisAmt = item.calcDisAmt * item.getSelectCount();
                    selectDiscountList.add(item);
                }
            }

            // A negative remainder from a final use is floored at zero.
            if (tempAmt.longValue() < 0) {
                tempAmt = BigDecimal.ZERO;
            }
            tempOrderAmt = tempAmt;
        }

        // The non-discountable part is added back so payAmt covers the whole order.
        if (this.useAddNotDisAmt){
            tempOrderAmt  = tempOrderAmt.add(this.noCanDisOrderAmt);
        }
        // Going through setPayAmtStr also resets clearZeroAmt and recomputes the ratio, received
        // amount and split.
        setPayAmtStr(StringHelp.formatMoneyFen(tempOrderAmt.longValue()), true);
        updateLastDiscountModel(tempOrderAmt);
    }

    public boolean isCanAddDisItem(DiscountItemModel item,int selectedCount,int totalCount){
        return isCanAddDisItem(null,item,selectedCount,totalCount);
    }

    public boolean isCanAddDisItem(List<DiscountItemModel> modelList,DiscountItemModel item,int selectedCount,int totalCount){
        // For type 05 a call with totalCount not above selectedCount returns true at once;
        // otherwise it is refused when selected face value already covers groupBeforPayAmt, e.g.
        // two at 5000 against 10000.
        switch (item.getDisType()) {
            case "05":
                if ((totalCount - selectedCount) <= 0) {
                    return  true;
                }
                long limitAmt = 0;
                // With a list, the limit sums tempCount times faceValue over it; without one it is
                // this item's face value times selectedCount.
                if (modelList != null){
                    for (DiscountItemModel tempItem : modelList){
                        limitAmt += tempItem.getTempCount()*tempItem.getFaceValue();
                    }
                }else{
                    limitAmt = item.getFaceValue() * selectedCount;
                }

                if (limitAmt >= groupBeforPayAmt.longValue()) {
                    return false;
                }
                break;
            default:
                // Other types can be added until payAmt is zero or below.
                if ((totalCount - selectedCount) > 0) {
                    if (payAmt.longValue() <= 0) {
                        return false;
                    }
                }
        }
        return true;
    }

    /**
     * 计算指定团购类型的优惠金额
     * @param payModel
     * @param isSelect
     */
    public void setDiscountPayType(PayTypeModel payModel, boolean isSelect){

        // Deselect: the model is unchecked, its voucher selections reset, and its id removed from
        // whichever pay slot held it.
        if (!isSelect){
            payModel.check=false;
            if (payModel.hasDiscount()){
                payModel.resetDiscountSelect();
                payTypeDiscountList.clear();
            }
            if (payModel.getPayId().equals(payType)){
                payType=null;
            }else if (payModel.getPayId().equals(extPayType)){
                extPayType=null;
            }
            // With isSelect false the recalculation restores payAmt from groupBeforPayAmt without
            // assigning a pay slot.
            calcPayDiscountList(payModel,isSelect);
            updateInAmt();
            updatePayType();
        }else{
            //将第二次支付方式置空，第一次与第二次的金额置空
            payType = null;
            // Select: both pay slots and the split are wiped so calcPayDiscountList can place the
            // voucher method afresh.
            extPayType = null;
            firstPayAmt =BigDecimal.ZERO;
            secondPayAmt=BigDecimal.ZERO;
            secondPayAmtStr="0";
            firstPayAmtStr="0";
            payTypeDiscountList.clear();
            // Only vouchers with a selectCount above zero are kept, each model once.
            for (DiscountItemModel modelItem :payModel.getDiscountList()){
                if (modelItem.getSelectCount()>0){
                    if (!payTypeDiscountList.contains(modelItem))
                        payTypeDiscountList.add(modelItem);
                }
            }
            calcPayDiscountList(payModel,isSelect);
            // Received is then set to the final payAmt with no change.
            updateInAmt();
        }
    }

    /**
     * 计算指定付款类型的金额
     * @param payModel
     */
    private void calcPayDiscountList(PayTypeModel payModel, boolean isSelect){
        //团购券虚拟抵扣金额
        long faceAmt=0L;
        //团购券实际支付金额
        long giftAmt = 0L;
        //支付金额恢复为团购前金额
        payAmt = groupBeforPayAmt;
        // Starting from groupBeforPayAmt means repeated calls do not stack voucher deductions.
        payAmtStr = StringHelp.formatMoneyFen(payAmt.longValue());
        //计算剩下实际支付金额
        long calcAmt = groupBeforPayAmt.longValue();
        //多少张
        int count=0;
        //如果选择了团购券
        if (!payTypeDiscountList.isEmpty()){
            // Each voucher group uses up its face value from what is left. A group larger than the
            // remainder is credited only the remainder, and calcAmt drops to 0.
            for (DiscountItemModel item :payTypeDiscountList){
                //面值
                long tempFaceAmt = item.getFaceValue()*item.getSelectCount();
                // faceAmt sums the face value of all vouchers; giftAmt sums their actual receipts
                // and is only logged.
                faceAmt += tempFaceAmt;
                //实收金额
                giftAmt += item.getActualReceipts()*item.getSelectCount();
                count += item.getSelectCount();
                //计算折扣
                long tempAmt = calcAmt-tempFaceAmt;
                // Example: 8000 left and a group of two at 5000; 10000 exceeds it, so the group is
                // credited 8000 and calcAmt becomes 0.
                if (tempAmt>=0) {
                    calcAmt = tempAmt;
                    item.calcDisAmt = tempFaceAmt;
                }else{
                    item.calcDisAmt =calcAmt;
                    calcAmt = 0;
                }
            }
        }
        //如果选择这种付款方式
        if (isSelect) {
            // Vouchers covering the whole amount make this the primary method and raise payAmt to
            // the face total, e.g. 8000 payable with 10000 in vouchers gives payAmt 10000.
            // Otherwise it becomes the second method with the face total as its share: 10000
            // payable and 3000 in vouchers split into 7000 and 3000.
            if (faceAmt>=payAmt.longValue()){
                 payType = payModel.getPayId();
                 payAmt = BigDecimal.valueOf(faceAmt);
                 payAmtStr = StringHelp.formatMoneyFen(payAmt.longValue());
                 updatePayType();
            }else{
                extPayType = payModel.getPayId();
                setSecondPayAmt(BigDecimal.valueOf(faceAmt));
            }
        }
        XLog.i(TAG+"团购券计算 订单金额："+orderAmt+" 团购前金额："+groupBeforPayAmt
                +" 团购券总数："+count+" 面值合计："+faceAmt+" 实收合计："+giftAmt
                +" payAmt:"+payAmt+" firstPayAmt:"+firstPayAmt+" secondPayAmt："+secondPayAmt);
    }

    /**
     * 修复计算问题，当折扣后金额为 0 ，但是支付金额不为 0
     * @param amt
     */
    private void updateLastDiscountModel(BigDecimal amt){
        // Acts only when the amount passed in is zero while payAmt is not; the last selected
        // discount with a positive amount is then reduced by payAmt, so discounts plus payAmt add
        // up to the amount discounted.
        if (amt.longValue() != 0 || this.payAmt.longValue() == 0){
            return;
        }

        if (selectDiscountList.size() > 0){
            DiscountItemModel copyItem = null;
            for(int i = (selectDiscountList.size() - 1);i >= 0;i--){
                DiscountItemModel item = selectDiscountList.get(i);
                if (item.calcDisAmt <= 0){
                    continue;
                }

                // A repeated item gives up one use: three uses totalling 900 with payAmt 50 become
                // two uses totalling 600 plus a single copy of 250.
                if (item.getSelectCount() > 1) {
                    //已经重复选择了多次的

                    long calcDisAmt =  item.calcDisAmt / item.getSelectCount();
                    item.setSelectCount(item.getSelectCount()-1);
                    item.calcDisAmt = item.getSelectCount() * calcDisAmt;

                    //重新计算剩下那一次的折扣金额

                    calcDisAmt = calcDisAmt - this.payAmt.longValue();

                    copyItem = new DiscountItemModel(item.getDisId(), item.getDisName(), item.getDisType(), calcDisAmt, 1);
                }else{
                    // A single use is reduced by payAmt directly.
                    item.calcDisAmt = item.calcDisAmt - this.payAmt.longValue();
                }
                // Only the last matching item is adjusted.
                break;
            }

            if (copyItem != null){
                selectDiscountList.add(copyItem);
            }
        }
    }

    /**
     * 计算抹零金额
     */

    public void doClearPoint(){
        //当前支付金额
        if (payAmtStr.length() > 0 && payAmtStr.contains(".")){
            // Reached only when the formatted payable contains a decimal point; payAmt is taken as
            // fen and divided by 100 into yuan.
            BigDecimal payAmtTemp = payAmt.divide(BigDecimal.valueOf(100));
            // Rounding uses legacy BigDecimal modes: 00 down to whole yuan, 01 half-up to whole
            // yuan, 02 up to whole yuan, 03 down to one decimal, 04 up to one decimal, 05 half-up
            // to one decimal. Any other value leaves the amount unrounded and clearZeroAmt zero.
            switch (SSConfigManager.getInstance().getShopConfig().getZeroWipingMethod()){
                case "00":
                    payAmtTemp = payAmtTemp.setScale(0, 1);
                    break;
                case "01":
                    payAmtTemp = payAmtTemp.setScale(0, 4);
                    break;
                case "02":
                    payAmtTemp = payAmtTemp.setScale(0, 0);
                    break;
                case "03":
                    payAmtTemp = payAmtTemp.setScale(1, 1);
                    break;
                case "04":
                    payAmtTemp = payAmtTemp.setScale(1, 0);
                    break;
                case "05":
                    payAmtTemp = payAmtTemp.setScale(1, 4);
                    break;
            }
            String payAmtTempTemp = payAmtTemp.toString();
            payAmtTemp = payAmtTemp.multiply(BigDecimal.valueOf(100));
            // Example: 1234 becomes 12.34; method 00 gives 12, so 1200 is payable and clearZeroAmt
            // is 34, while method 02 gives 13 and clearZeroAmt -66.
            clearZeroAmt = payAmt.subtract(payAmtTemp);
            XLog.i(TAG+"支付金额："+payAmtTemp+"  抹零金额："+clearZeroAmt);

            // The rounded yuan string is written back with isNotMustTotal true so clearZeroAmt
            // survives.
            setPayAmtStr(payAmtTempTemp,true,true);
        }
    }


    /**
     * Counts how many uses of item it takes to cover the amount, rounded up; zero when nothing is
     * payable or the item's value is zero.
     */
    public int getMaxDiscount(DiscountItemModel item, boolean isTuagou) {
        if (payAmt.longValue() <= 0)
            return 0;

        int tmp = 0;

        if (isTuagou) {
            if(item.getFaceValue() == 0){
                return 0;
            }
            // Example: payAmt 12000 with a 5000 voucher gives 3.
            tmp = payAmt.divide(BigDecimal.valueOf(item.getFaceValue()), 0, BigDecimal.ROUND_UP).intValue();
        } else {
            if(item.getDisAmt() == 0){
                return 0;
            }
            // Open type 01 counts against the order total instead of payAmt; for disType 01 the
            // fixed amounts of other selected discounts (disAmt times selectCount, skipping this
            // item's id) come off first, and a total of zero or below gives 0.
            if("01".equals(item.getOpenType())){
                BigDecimal tempOrderAmt = orderAmt;
                if("01".equals(item.getDisType())){
                    //扣除其他已选优惠的金额
                    for( DiscountItemModel temp : selectDiscountList){
                        if(temp.getDisId() == item.getDisId()){
                            continue;
                        }
                        tempOrderAmt = tempOrderAmt.subtract(BigDecimal.valueOf(temp.getDisAmt()*temp.getSelectCount()));
                    }
                }
                if(tempOrderAmt.longValue()> 0){
                    tmp = tempOrderAmt.divide(BigDecimal.valueOf(item.getDisAmt()), 0, BigDecimal.ROUND_UP).intValue();
                }
            }else{
                // Otherwise the count is against payAmt, e.g. 8550 with a disAmt of 1000 gives 9.
                tmp = payAmt.divide(BigDecimal.valueOf(item.getDisAmt()), 0, BigDecimal.ROUND_UP).intValue();
            }

        }
        // A negative result is reported as zero.
        return tmp >= 0 ? tmp : 0;
    }
}

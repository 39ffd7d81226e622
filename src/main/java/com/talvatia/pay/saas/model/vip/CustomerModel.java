/*
 * Holds one member's profile, balances, points, discount settings and coupon lists, and turns
 * their string codes into booleans and display text. Most getters return the raw field. Several
 * replace null or empty values with "--" or "", and some store that replacement back into the
 * field, so later reads see the replacement too. resetDiscount zeroes the per-order discount
 * amounts and leaves profile, balance and flag fields as they are. getTheCoupon and
 * getSortCouponList both walk canUseCouponList, so it must be set first. getRealBlanceShowText
 * builds a bracketed balance note and colours its amounts by character offsets.
 */
package com.talvatia.pay.saas.model.vip;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.CouponModel;
import com.talvatia.pay.saas.model.CustomerLabelModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

public class CustomerModel extends BaseModel {

    private String userName;//会员姓名
    private String realName;//会员真实姓名

    private String imgUrl;//用户头像
    private String userBirth = "";//生日
    private String phone = "";//会员电话
    private String sex = "";//性别
    private String country = "";//国家
    private String province = "";//省
    private String city = "";//市
    private String levelValue;//等级编号
    private String levelName = "";//会员等级名称
    /**
     * The default "01" keeps isVirtualUserType false until the value is set to "02".
     */
    private String userType = "01";//会员的业务类型 01 实体会员  02虚拟会员
    private String age = "";//年龄

    private String offlineCardNo = "";// 线下卡号
    private String preCardNo;//线上卡号
    private String openId;//微信openId
    private String promoterNo;//推广员No;
    /**
     * Read through getUserTimesCardList, which swaps a null list for an empty one and stores it.
     */
    private List<TMCardModel> userTimesCardList;//计次卡列表


    private List<CustomerLabelModel> labelList;//客户的标签列表

    private String registTime;//注册时间
    /**
     * 微信信息
     */
    private String appId;//appId

    private String sourceShopName = "";//会员注册来源
    private String cutOutFlag = "";//是否是超出的会员 0：否   1：是
    /**
     * The default "0" makes isCanUnionPay false until the value is set to "1".
     */
    private String unionPayFlag = "0";//是否支持银联卡积分兑换
    private String extraDecutFlag = "";//00 可以使用    01 不可以使用
    private String verifyType = "";//验证类型 pwd 密码  sms 短信验证码
    /**
     * A public field that is read and written directly, without accessors.
     */
    public boolean isGiftCard = false;//订单是否是礼品卡包含的商品
    public boolean isCustomerbefourPay = false;//是否是从选择支付方式进行的提交订单
    /**
     * 用户余额相关
     */
    private long depositAmt;//保底金额，不可用金额
    /**
     * balance is compared with realBal in getRealBlanceShowText, and the available-amount text is
     * shown only when the two differ.
     */
    private long balance = 0;//页面显示用的余额总额
    private long trBal = 0;//交易余额
    private long freeBal = 0;//随心余额
    /**
     * 实际可用余额
     */
    private long realBal = 0;
    private String memberPriceFlag = "";//是否参与会员价优惠 0 不参与  1 参与
    private String memberLevelDisFlag = "";// 是否参与会员等级优惠 0 不参与  1 参与
    private int couponSum = 0;//优惠券数目

    private String selectDisType;//01 会员价  02 会员等级

    /**
     * 回参：memberDayInfo
     * -------------------------------------------------------------------------------会员日
     */
    private String memberDayFlag = "0"; //会员日促销优惠标志  0否  1是
    private String memberDayFixDisType; //1 固定折扣  2 一元换购
    private long memberDayDisAmt = 0; //会员日促销优惠金额
    private long fixedDiscount = 100;//固定折扣率
    private long memberDayFixDisAmt = 0;//会员日固定折扣优惠金额

    /**
     * 回参：lInfo
     * 会员等级优惠
     */
    private String lcType;//lcType 优惠方案 1,减免优惠 2,固定折扣价
    private long lDist;//固定折扣价保留折扣率
    private long lDisAmt;//固定折扣价保留优惠金额
    private long levelMaxDisAmt;//等级优惠金额上限


    /**
     * 会员价优惠返回信息
     * --------------------------------------------------------------------------------------------
     */
    private long memberPriceDisAmt = 0;//会员价优惠金额
    private long memberLevelDisAmt = 0;//会员等级优惠金额

    private long decutAmt = 0;//当前消费金额

    private long totalPoint = 0;//可用积分
    private long decutPoint = 0;//总抵扣积分(用户支付使用)
    private long memberPoints;//会员价可用积分(用户支付使用)
    private long lockPoint = 0;//锁定积分

    private String pwdFlag; //验证密码 01 是 00 否

    private List<CouponModel> canUseCouponList;//可用的优惠券
    private List<CouponModel> cannotUseCouponList;//不可用的优惠券

    private String expTime;//到期时间
    private long decutRuleItg;//规则：几分可以抵扣
    private long decutRuleAmt;//规则：抵扣金额

    private String noticeMsg;//支付会员信息时显示的公告

    /**
     * The default "1" makes isCanUseCoupon true until the value is set to something else.
     */
    private String balanceCouponFlag = "1";//余额和代金券是否同时使用  1 可以同时使用  0 互斥
    private String wechatAliCouponFlag = "0";//微信支付宝是否可以使用代用券  1 可以使用  0 互斥

    private boolean yfkBarPay = false; //条码支付是否是用友付卡，用于页面展示

    private String pointDisFlag = "";//积分优惠
    private String couponDisFlag = "";//优惠卷优惠
    private String memPriceDisFlag = "";//会员价（打折）优惠
    private String levelDisFlag = "";//会员等级优惠
    private String memActivityDisFlag = "";//会员活动优惠

    public String getPointDisFlag() {
        return pointDisFlag;
    }

    public String getCouponDisFlag() {
        return couponDisFlag;
    }

    public String getMemPriceDisFlag() {
        return memPriceDisFlag;
    }

    public String getLevelDisFlag() {
        return levelDisFlag;
    }

    public String getMemActivityDisFlag() {
        return memActivityDisFlag;
    }

    public String getMaxLimitType() {
        return maxLimitType;
    }

    public void setMaxLimitType(String maxLimitType) {
        this.maxLimitType = maxLimitType;
    }

    /**
     * Only "0" and "1" mean anything here, through isLimitPoint and isLimitAmt. Null or any other
     * value makes both of them false.
     */
    private String maxLimitType;// 上限类型 0 积分 1 金额

    public boolean isLimitPoint() {
        return "0".equals(maxLimitType);
    }

    public boolean isLimitAmt() {
        return "1".equals(maxLimitType);
    }


    public String getShowLevelTime() {
        // An empty or null expiry yields "", so the caller can show nothing at all.
        if (TextUtils.isEmpty(expTime)) return "";
        // The exact string "3600" is checked before any other value and gets the permanent label.
        // Any other non-empty value is appended to the prefix unchanged.
        if ("3600".equals(expTime)) {
            return "(永久有效)";
        } else {
            return "有效期至：" + expTime + "";
        }
    }


    public long getRealBal() {
        return realBal;
    }

    public void setRealBal(long realBal) {
        this.realBal = realBal;
    }

    public String getUserName() {
        return userName;
    }


    public String getShowName() {
        // Prefers the real name, then the user name, and falls back to "--" when both are null or
        // empty.
        if (!TextUtils.isEmpty(realName)) {
            return realName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return "--";
    }

    public String getCardNum() {
        // The offline card number wins over the online one, and "--" is returned when both are
        // empty.
        if (!TextUtils.isEmpty(offlineCardNo)) {
            return offlineCardNo;
        } else if (!TextUtils.isEmpty(preCardNo)) {
            return preCardNo;
        }
        return "--";
    }

    /**
     * 是否有超支积分
     */
    public boolean isOutPoint() {
        // Only "1" counts, so the default "" reads as false.
        return "1".equals(cutOutFlag);
    }

    /**
     * 是否可以使用额外的抵扣折扣
     */
    public boolean isCanUseExtraDecut() {
        // Only "00" allows the extra deduction, so the default "" reads as not allowed.
        return "00".equals(extraDecutFlag);
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserBirth() {
        // Null or empty is replaced with "--" and written back into the field, so the stored value
        // changes on the first read.
        if (userBirth == null || userBirth.length() < 1) {
            userBirth = "--";
        }
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOfflineCardNo(String offlineCardNo) {
        this.offlineCardNo = offlineCardNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCountry() {
        // Null becomes "" and is stored, so getAddress never concatenates the text "null".
        // getProvince and getCity behave the same way.
        if (country == null) {
            country = "";
        }
        return country;
    }

    public long getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(long depositAmt) {
        this.depositAmt = depositAmt;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        if (province == null) {
            province = "";
        }
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public String getMemberPriceFlag() {
        return memberPriceFlag;
    }

    public void setMemberPriceFlag(String memberPriceFlag) {
        this.memberPriceFlag = memberPriceFlag;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public void setPreCardNo(String preCardNo) {
        this.preCardNo = preCardNo;
    }

    public String getSourceShopName() {
        if (TextUtils.isEmpty(sourceShopName)) {
            return "--";
        }
        return sourceShopName;
    }

    public void setSourceShopName(String sourceShopName) {
        this.sourceShopName = sourceShopName;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getAddress() {
        // The three parts are joined with no separator. For example, country "", province "AB" and
        // city "CD" give "ABCD".
        return getCountry() + getProvince() + getCity();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getCouponSum() {
        // A negative count is clamped to 0 and stored back, so callers never see a value below
        // zero.
        if (couponSum < 0) {
            couponSum = 0;
        }
        return couponSum;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setCouponSum(int couponSum) {
        this.couponSum = couponSum;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public long getLockPoint() {
        return lockPoint;
    }

    public void setLockPoint(long lockPoint) {
        this.lockPoint = lockPoint;
    }

    public long getDecutPoint() {
        return decutPoint;
    }

    public String getPromoterNo() {
        return promoterNo;
    }

    public String getPromoterNoTxt() {
        // Like getUserBirth, this writes "--" into promoterNo. After the first call, getPromoterNo
        // also returns "--" instead of null or empty.
        if (TextUtils.isEmpty(promoterNo)) {
            promoterNo = "--";
        }
        return promoterNo;
    }

    public void setDecutPoint(long decutPoint) {
        this.decutPoint = decutPoint;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getTrBal() {
        return trBal;
    }

    public void setTrBal(long trBal) {
        this.trBal = trBal;
    }

    public long getFreeBal() {
        return freeBal;
    }

    public void setFreeBal(long freeBal) {
        this.freeBal = freeBal;
    }

    public long getDecutAmt() {
        return decutAmt;
    }

    public void setDecutAmt(long decutAmt) {
        this.decutAmt = decutAmt;
    }

    public List<CouponModel> getCanUseCouponList() {
        return canUseCouponList;
    }


    public String getMemberDayFlag() {
        return memberDayFlag;
    }

    public void setMemberDayFlag(String memberDayFlag) {
        this.memberDayFlag = memberDayFlag;
    }

    public void setMemberDayDisAmt(long memberDayDisAmt) {
        this.memberDayDisAmt = memberDayDisAmt;
    }


    public String getBalanceCouponFlag() {
        return balanceCouponFlag;
    }

    public void setBalanceCouponFlag(String balanceCouponFlag) {
        this.balanceCouponFlag = balanceCouponFlag;
    }


    public String getMemberLevelDisFlag() {
        return memberLevelDisFlag;
    }

    public void setMemberLevelDisFlag(String memberLevelDisFlag) {
        this.memberLevelDisFlag = memberLevelDisFlag;
    }

    public String getMemberDayFixDisType() {
        return memberDayFixDisType;
    }

    public void setMemberDayFixDisType(String memberDayFixDisType) {
        this.memberDayFixDisType = memberDayFixDisType;
    }

    public long getFixedDiscount() {
        return fixedDiscount;
    }

    public void setFixedDiscount(long fixedDiscount) {
        this.fixedDiscount = fixedDiscount;
    }

    public long getMemberDayFixDisAmt() {
        return memberDayFixDisAmt;
    }

    public void setMemberDayFixDisAmt(long memberDayFixDisAmt) {
        this.memberDayFixDisAmt = memberDayFixDisAmt;
    }

    public String getLcType() {
        return lcType;
    }

    public void setLcType(String lcType) {
        this.lcType = lcType;
    }

    public long getlDist() {
        return lDist;
    }

    public void setlDist(long lDist) {
        this.lDist = lDist;
    }

    public long getlDisAmt() {
        return lDisAmt;
    }

    public long getLevelMaxDisAmt() {
        return levelMaxDisAmt;
    }

    public void setlDisAmt(long lDisAmt) {
        this.lDisAmt = lDisAmt;
    }

    /**
     * 根据优惠卷id获得实体
     */
    public CouponModel getTheCoupon(String couponId) {
        // Requires both canUseCouponList and couponId to be non-null, because the loop and the
        // equals call use them directly. Returns the first coupon whose id matches, or null if
        // none matches.
        for (CouponModel temp : canUseCouponList) {
            if (couponId.equals(temp.getCouponId())) {
                return temp;
            }
        }
        return null;
    }


    /**
     * 获得按照优惠券类型从单品-折扣-满减-阶梯排序好的优惠券列表
     * 每类前添加了类型标题项
     */
    public List<CouponModel> getSortCouponList() {
        // Sorts the available coupons into four buckets, which are then joined in a fixed order.
        List<CouponModel> signleCouponList = new ArrayList<>();
        List<CouponModel> disCouponList = new ArrayList<>();
        List<CouponModel> reduceCouponList = new ArrayList<>();
        List<CouponModel> ladderCouponList = new ArrayList<>();
        for (CouponModel couponModel : canUseCouponList) {
            // Marks every coupon in canUseCouponList as usable. This changes the shared
            // CouponModel objects themselves, not copies.
            couponModel.setCanUse(true);
            // The single-product check runs before the type codes, so a single-product coupon of
            // any favbType goes to the single bucket. Coupons whose type is not "00", "01" or "03"
            // are left out of the result.
            if (couponModel.isSingleProductCoupon()) {
                signleCouponList.add(couponModel);
            } else if ("00".equals(couponModel.getFavbType())) {
                reduceCouponList.add(couponModel);
            } else if ("01".equals(couponModel.getFavbType())) {
                disCouponList.add(couponModel);
            } else if ("03".equals(couponModel.getFavbType())) {
                ladderCouponList.add(couponModel);
            }
        }

        // The output order is single, discount ("01"), reduction ("00"), then ladder ("03"), which
        // is not the order the codes are tested in. Each non-empty group is preceded by a header
        // item from createNoneModel, and an empty group gets no header. For example, two "01"
        // coupons and one "03" coupon give [discount header, c1, c2, ladder header, c3].
        List<CouponModel> sortList = new ArrayList<>();
        if (!signleCouponList.isEmpty()) {
            sortList.add(CouponModel.createNoneModel("单品券"));
            sortList.addAll(signleCouponList);
        }
        if (!disCouponList.isEmpty()) {
            sortList.add(CouponModel.createNoneModel("折扣券"));
            sortList.addAll(disCouponList);
        }
        if (!reduceCouponList.isEmpty()) {
            sortList.add(CouponModel.createNoneModel("满减券"));
            sortList.addAll(reduceCouponList);
        }
        if (!ladderCouponList.isEmpty()) {
            sortList.add(CouponModel.createNoneModel("阶梯券"));
            sortList.addAll(ladderCouponList);
        }
        return sortList;
    }


    public void setCanUseCouponList(List<CouponModel> canUseCouponList) {
        this.canUseCouponList = canUseCouponList;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<CouponModel> getCannotUseCouponList() {
        return cannotUseCouponList;
    }

    public void setCannotUseCouponList(List<CouponModel> cannotUseCouponList) {
        this.cannotUseCouponList = cannotUseCouponList;
    }

    public long getMemberPriceDisAmt() {
        return memberPriceDisAmt;
    }

    public void setMemberPriceDisAmt(long memberPriceDisAmt) {
        this.memberPriceDisAmt = memberPriceDisAmt;
    }

    public void setMemberPoints(long memberPoints) {
        this.memberPoints = memberPoints;
    }

    public long getMemberPoints() {
        return memberPoints;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getMemberLevelDisAmt() {
        return memberLevelDisAmt;
    }

    public void setMemberLevelDisAmt(long memberLevelDisAmt) {
        this.memberLevelDisAmt = memberLevelDisAmt;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public String getSelectDisType() {
        return selectDisType;
    }

    public void setSelectDisType(String selectDisType) {
        this.selectDisType = selectDisType;
    }

    public List<CustomerLabelModel> getLabelList() {
        // Creates and stores an empty list on first access, so callers can iterate without a null
        // check.
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        return labelList;
    }

    public String getRealName() {
        return realName;
    }

    public long getItgMaxCutPer() {
        return itgMaxCutPer;
    }

    public void setItgMaxCutPer(long itgMaxCutPer) {
        this.itgMaxCutPer = itgMaxCutPer;
    }

    public long getMaxUseItg() {
        return maxUseItg;
    }

    public void setMaxUseItg(long maxUseItg) {
        this.maxUseItg = maxUseItg;
    }

    public String getWechatAliCouponFlag() {
        return wechatAliCouponFlag;
    }

    public void setWechatAliCouponFlag(String wechatAliCouponFlag) {
        this.wechatAliCouponFlag = wechatAliCouponFlag;
    }

    private long maxUseItg;// 单品积分抵扣上限

    private long itgMaxCutPer;//整单积分抵扣上限


    public boolean isYfkBarPay() {
        return yfkBarPay;
    }

    public boolean isWeiChatAliUseCoupon() {
        return "1".equals(wechatAliCouponFlag);
    }


    public List<TMCardModel> getUserTimesCardList() {
        if (userTimesCardList == null) {
            userTimesCardList = new ArrayList<>();
        }
        return userTimesCardList;
    }

    public void setUserTimesCardList(List<TMCardModel> userTimesCardList) {
        this.userTimesCardList = userTimesCardList;
    }

    public String getQueryTxt() {
        // The phone number takes priority over the offline card number, and "" is returned when
        // both are empty.
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        } else if (!TextUtils.isEmpty(offlineCardNo)) {
            return offlineCardNo;
        }
        return "";
    }

    public boolean hasMemberPiceUsePoints() {
        // True only when using the member price also costs points, that is, when memberPoints is
        // positive.
        return memberPoints > 0;
    }

    public String getMemberPriceDisTxt(String memberPriceDisTxt) {
        // The caller passes an already formatted amount. For example, "5.00" with memberPoints 200
        // gives "本次为您节省5.00元, 需抵扣200积分". With 0 points the points clause is left out.
        StringBuilder builder = new StringBuilder("本次为您节省");
        builder.append(memberPriceDisTxt);
        builder.append("元");
        if (memberPoints > 0) {
            builder.append(", 需抵扣");
            builder.append(memberPoints + "积分");
        }

        return builder.toString();
    }


    public boolean isCanUseCoupon() {
        return "1".equals(balanceCouponFlag);
    }

    public boolean hasUserPwd() {
        // A non-empty verifyType other than "pwd" or "undefined" rules out a password outright.
        // Otherwise the answer depends on pwdFlag being "01". For example, verifyType "sms" with
        // pwdFlag "01" gives false, while an empty verifyType with pwdFlag "01" gives true.
        if (!TextUtils.isEmpty(getVerifyType())) {
            if (!"pwd".equals(getVerifyType()) && !"undefined".equals(getVerifyType())) {
                return false;
            }
        }
        return "01".equals(pwdFlag);
    }

    public String getVerifyType() {
        return verifyType;
    }

    public boolean isbalancePayNeedSmsCode() {
        return "sms".equals(getVerifyType());
    }

    //是否需要校验
    public boolean isBalancePayNeedVerify() {
        // Verification is needed when either an SMS code is required or hasUserPwd reports a
        // password. An "sms" verifyType makes hasUserPwd false, so the two branches do not both
        // apply.
        return isbalancePayNeedSmsCode() || hasUserPwd();
    }

    /**
     * 是否是虚拟用户
     */
    public boolean isVirtualUserType() {
        //01 实体用户  02 虚拟用户
        return "02".equals(userType);
    }

    /**
     * 是否需要完善用户信息
     */
    public boolean isCanApplyCustomerInfo() {
        // True when any one of phone, offline card number or real name is null or empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(offlineCardNo) || TextUtils.isEmpty(realName)) {
            return true;
        }
        return false;
    }


    public long getMemberDayDisAmt() {
        return memberDayDisAmt;
    }

    public boolean isMemberDay() {
        // Requires the flag and also a positive discount amount, unlike isCanMemberDay, which
        // checks the flag alone.
        return "1".equals(memberDayFlag) && memberDayDisAmt > 0;
    }

    public long getDecutRuleItg() {
        return decutRuleItg;
    }

    public long getDecutRuleAmt() {
        return decutRuleAmt;
    }

    public boolean isCanUnionPay() {
        return "1".equals(unionPayFlag);
    }

    private List<RmkValue> rmkInfoList;

    public List<RmkValue> getRmkInfoList() {
        // Created lazily and stored, so the caller always receives a list and changes to it are
        // kept.
        if (rmkInfoList == null) rmkInfoList = new ArrayList<>();
        return rmkInfoList;
    }

    /**
     * 重置优惠相关字段
     */
    public void resetDiscount() {

        // Only these five amounts are zeroed. The flags, balances, decutPoint and the member-day
        // and level fixed-discount amounts keep their values.
        decutAmt = 0;//当前消费金额
        memberPriceDisAmt = 0;//会员价优惠金额
        memberDayDisAmt = 0;//会员日优惠金额
        memberLevelDisAmt = 0;//会员等级优惠金额
        memberPoints = 0;//会员价可用积分
    }

    public boolean isCanMemberDay() {
        return "1".equals(memberDayFlag);
    }

    //会员等级是否可用
    public boolean isCanMemberLevel() {
        return "1".equals(memberLevelDisFlag);
    }


    //会员价是否可用
    public boolean isCanMemberPrice() {
        return "1".equals(memberPriceFlag);
    }

    public SpannableString getRealBlanceShowText(boolean isShortTxt) {
        // The text always starts as "(". A length of 1 later means that neither the available part
        // nor the deposit part was added.
        StringBuilder stringBuilder = new StringBuilder("(");
        int colorStart1 = 0;
        int colorBalStart = 0;
        int colorEnd = 0;

        int colorBalEnd = 0;

        XLog.i("getRealBlanceShowText  balance :  " + balance + "  realBal  : " + realBal + "  depositAmt :  " + depositAmt);
        //balance     余额总额
        //depositAmt；//保底金额
        if (!isShortTxt && balance != realBal && balance > 0) {

            String balTxt = StringHelp.formatMoneyFen(getRealBal());
            stringBuilder.append("当前可用" + balTxt + "元");
            // Offset 5 skips "(" and the four characters before the amount. The end adds 1 for
            // "元". For example, a balTxt of length 5 gives a span from 5 to 11, covering the
            // amount and "元".
            colorBalStart = 5; //"(".lenght()+"当前可用".length()
            colorBalEnd = colorBalStart + balTxt.length() + 1; // + "元".length
        }
        if (depositAmt > 0) {

            String depositAmount = StringHelp.formatMoneyFen(getDepositAmt());
            XLog.i(" 保底金  :  " + depositAmount);
            // A length above 1 means the available part was written. In that case a comma, plus a
            // line break in the long form, separates the two parts, and the start is moved one
            // character on.
            colorStart1 = stringBuilder.toString().length();
            if (colorStart1 > 1) {
                stringBuilder.append(",");
                if (!isShortTxt) {
                    stringBuilder.append("\n");
                }
                colorStart1 += 1;
            }

            // The end is computed before the amount is appended, so it is the current length plus
            // the amount and "元". For example, with only "(" in the builder and an amount "3.00",
            // the start is 1 and the end is 1+4+1=6, covering "3.00元".
            colorEnd = stringBuilder.toString().length() + depositAmount.length() + "元".length();
            stringBuilder.append(depositAmount);
            stringBuilder.append("元保底金，不可用)");
        } else if (stringBuilder.toString().length() > 1) {
            stringBuilder.append(")");
        }


        //没有需要显示的内容
        if (stringBuilder.toString().length() <= 1) {
            return new SpannableString("");
        }
        SpannableString spanString = new SpannableString(stringBuilder.toString());
        // Two separate span objects are needed, because attaching the same span object to a
        // Spannable again moves it instead of adding a second colour range.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f3882f"));
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#f3882f"));

        XLog.i("getRealBlanceShowText   availableStartIndex :  " + colorBalStart + "   availableEndIndex : " + colorBalEnd);
        XLog.i("getRealBlanceShowText   depositAmtStartIndex :  " + colorStart1 + "   depositAmtEndIndex : " + colorEnd);
        // A part that was not written leaves both of its offsets at 0, so this check skips its
        // span.
        if (colorBalEnd > colorBalStart) {
            spanString.setSpan(span, colorBalStart, colorBalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorEnd > colorStart1) {
            spanString.setSpan(span1, colorStart1, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

}

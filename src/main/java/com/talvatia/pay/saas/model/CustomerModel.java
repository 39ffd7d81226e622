/*
 * Member data model holding profile, card, points, balance, coupon and discount fields, mostly
 * behind plain getters and setters. Several getters turn a null or empty value into a default ("",
 * "--", 0 or an empty list) and write it back into the field, so after one read the field itself
 * holds that default. The display helpers return the first non-empty value from a fixed order:
 * real name before user name, offline card before pre-card, and phone before offline card. Flags
 * are strings compared with codes such as "1", "01" and "02", and getId returns 0 for every
 * instance.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.model.vip.TMCardModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerModel extends DBBaseModel {

    private String userName;
    private String userBirth = "";
    private String imgUrl;
    private String phone = "";
    private String sex = "";
    private String pwdFlag;
    private String preCardNo;
    private String country = "";
    private String province = "";

    private String city = "";
    private String levelValue;
    private String levelName = "";
    /**
     * Boxed amounts start at 0L, and the setters accept null. Only getTotalPoint and getBalance
     * put 0 back when they read null; the other boxed getters return whatever was set.
     */
    private Long totalPoint = 0L;
    private List<CouponModel> canUseCouponList;
    private List<CouponModel> cannotUseCouponList;
    private Long balance = 0L;
    private int couponSum;
    private String registTime;
    private Long lockPoint = 0L;
    private String promoterNo; // 推荐人
    private Long decutPoint = 0L;
    private Long decutAmt = 0L;
    private String appId;
    private long memberPriceDisAmt;  // 会员价格折扣--元
    private String userType = "01"; //用户类别 01 默认码 02 自定义码
    private long memberLevelDisAmt;//会员等级优惠--元
    private String selectDisType;
    private List<CustomerLabelModel> labelList; // 用户标签
    private String openId;
    private long memberPoints;
    private String memberDayFlag = "0"; // 会员日标识 0否 1是
    private long fixedDiscount = 100L; // 固定积分折扣
    private long memberDayDisAmt = 0L; // 会员日优惠金额- 分
    private String balanceCouponFlag = "1"; // 1可以使用余额券 0 不可以使用余额券
    private String wechatAliCouponFlag = "0"; // 微信支付宝是否可用优惠券
    private String offlineCardNo = ""; // 脱机卡号
    private String realName = ""; // 真实姓名
    private boolean yfkBarPay = false; // 移分客码牌

    public String getUserName() {
        return userName;
    }

    /**
     * For example, an empty realName with userName "A" gives "A", and when both are empty the
     * result is "--".
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(realName)) {
            return realName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return "--";
    }

    public void setOfflineCardNo(final String offlineCardNo) {
        this.offlineCardNo = offlineCardNo;
    }

    public void setRealName(final String realName) {
        this.realName = realName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserBirth() {
        // The "--" is stored in the field, so later reads return "--" rather than an empty value.
        if (userBirth == null || userBirth.length() < 1) {
            userBirth = "--";
        }
        return userBirth;
    }

    public void setUserBirth(final String userBirth) {
        this.userBirth = userBirth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    /**
     * An offline card number wins over the pre-card number, and when neither is set the result is
     * "" rather than null.
     */
    public String showCardNo() {
        if (!TextUtils.isEmpty(offlineCardNo)) {
            return offlineCardNo;
        } else if (!TextUtils.isEmpty(preCardNo)) {
            return preCardNo;
        } else {
            return "";
        }
    }

    public void setSex(final String sex) {
        this.sex = sex;
    }


    public String getCountry() {
        // Null is replaced with "" and stored, so getAddress can join the parts without producing
        // "null".
        if (country == null) {
            country = "";
        }
        return country;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public String getProvince() {
        if (province == null) {
            province = "";
        }
        return province;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(final String levelValue) {
        this.levelValue = levelValue;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(final String levelName) {
        this.levelName = levelName;
    }

    public Long getTotalPoint() {
        if (totalPoint == null) {
            totalPoint = 0L;
        }
        return totalPoint;
    }

    public void setTotalPoint(final Long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public void setPreCardNo(final String preCardNo) {
        this.preCardNo = preCardNo;
    }

    public Long getBalance() {
        if (balance == null) {
            balance = 0L;
        }
        return balance;
    }

    public void setBalance(final Long balance) {
        this.balance = balance;
    }

    /**
     * Always 0, whatever the instance holds, overriding DBBaseModel.
     */
    @Override
    public long getId() {
        return 0;
    }

    /**
     * The parts are joined with no separator: country "CN", an empty province and city "X" give
     * "CNX".
     */
    public String getAddress() {
        return getCountry() + getProvince() + getCity();
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(final String openId) {
        this.openId = openId;
    }


    /**
     * The field is a primitive int, so a null passed to setCouponSum throws NullPointerException
     * when it is unboxed; callers must pass a value.
     */
    public Integer getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(final Integer couponSum) {
        this.couponSum = couponSum;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(final String registTime) {
        this.registTime = registTime;
    }

    public Long getLockPoint() {
        return lockPoint;
    }

    public void setLockPoint(final Long lockPoint) {
        this.lockPoint = lockPoint;
    }

    public String getPromoterNo() {
        return promoterNo;
    }

    /**
     * The "--" is written into promoterNo, so getPromoterNo returns "--" after this has run on an
     * empty value.
     */
    public String getPromoterNoTxt() {
        if (TextUtils.isEmpty(promoterNo)) {
            promoterNo = "--";
        }
        return promoterNo;
    }


    public Long getDecutPoint() {
        return decutPoint;
    }

    public void setDecutPoint(final Long decutPoint) {
        this.decutPoint = decutPoint;
    }

    public Long getDecutAmt() {
        return decutAmt;
    }

    public void setDecutAmt(final Long decutAmt) {
        this.decutAmt = decutAmt;
    }

    public List<CouponModel> getCanUseCouponList() {
        return canUseCouponList;
    }

    public void setCanUseCouponList(final List<CouponModel> canUseCouponList) {
        this.canUseCouponList = canUseCouponList;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public List<CouponModel> getCannotUseCouponList() {
        return cannotUseCouponList;
    }

    public void setCannotUseCouponList(final List<CouponModel> cannotUseCouponList) {
        this.cannotUseCouponList = cannotUseCouponList;
    }

    public long getMemberPriceDisAmt() {
        return memberPriceDisAmt;
    }

    public void setMemberPriceDisAmt(final long memberPriceDisAmt) {
        this.memberPriceDisAmt = memberPriceDisAmt;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(final String userType) {
        this.userType = userType;
    }

    public long getMemberLevelDisAmt() {
        return memberLevelDisAmt;
    }

    public void setMemberLevelDisAmt(final long memberLevelDisAmt) {
        this.memberLevelDisAmt = memberLevelDisAmt;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public String getSelectDisType() {
        return selectDisType;
    }

    public void setSelectDisType(final String selectDisType) {
        this.selectDisType = selectDisType;
    }

    public List<CustomerLabelModel> getLabelList() {
        return labelList;
    }

    public String getRealName() {
        return realName;
    }

    public String getWechatAliCouponFlag() {
        return wechatAliCouponFlag;
    }

    public void setWechatAliCouponFlag(final String wechatAliCouponFlag) {
        this.wechatAliCouponFlag = wechatAliCouponFlag;
    }

    public boolean isYfkBarPay() {
        return yfkBarPay;
    }


    /**
     * Only "1" counts as usable. The default "0", null or any other code gives false.
     */
    public boolean isWeiChatAliUseCoupon() {
        return "1".equals(wechatAliCouponFlag);
    }

    /**
     * The phone comes first, then the offline card number, and "" when both are empty.
     */
    public String getQueryTxt() {
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        } else if (!TextUtils.isEmpty(offlineCardNo)) {
            return offlineCardNo;
        }
        return "";
    }

    public long getMemberPoints() {
        return memberPoints;
    }

    /**
     * saveAmt is inserted exactly as given. The points clause is added only when memberPoints is
     * positive: "3.50" with 200 points gives the saving text followed by ", 需抵扣200积分".
     */
    public String getMemberPriceDisTxt(String saveAmt) {
        StringBuilder discountString = new StringBuilder();
        discountString.append("本次为您节省").append(saveAmt).append("元");
        if (memberPoints > 0) {
            discountString.append(", ").append("需抵扣").append(memberPoints + "积分");
        }
        return discountString.toString();
    }

    /**
     * The default "1" makes this true until a different flag is set.
     */
    public boolean isCanUseCoupon() {
        return "1".equals(balanceCouponFlag);
    }

    /**
     * A null or unknown pwdFlag also counts as having no password.
     */
    public boolean hasUserPwd() {
        // 00 没有设置
        // 01 设置了
        return "01".equals(pwdFlag);
    }

    /**
     * "02" marks a custom code, so the default "01" gives false.
     */
    public boolean isVirtualUserType() {
        return "02".equals(userType);
    }

    /**
     * This returns true when any one of phone, offline card number or real name is empty, and
     * false only when all three are present.
     */
    public boolean isCanApplyCustomerInfo() {
        if (TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(offlineCardNo)
                || TextUtils.isEmpty(realName)) {
            return true;
        }
        return false;
    }

    public long getMemberDayDisAmt() {
        return memberDayDisAmt;
    }

    /**
     * Both conditions are needed: flag "1" with an amount of 0 still gives false.
     */
    public boolean isMemberDay() {
        return "1".equals(memberDayFlag) && memberDayDisAmt > 0;
    }

    /**
     * goodsAmt is ignored, so this returns the same stored amount as the no-argument overload.
     */
    public long getMemberDayDisAmt(long goodsAmt) {
        // 直接返回服务器给的会员日优惠金额，不按商品金额计算
        return memberDayDisAmt;
    }

    private List<TMCardModel> userTimesCardList;//计次卡列表

    /**
     * Never returns null. It hands back the model's own list, so callers that add to it change
     * this model.
     */
    public List<TMCardModel> getUserTimesCardList() {
        if (userTimesCardList == null) {
            userTimesCardList = new ArrayList<>();
        }
        return userTimesCardList;
    }
}

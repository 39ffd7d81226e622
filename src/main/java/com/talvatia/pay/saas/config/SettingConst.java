/*
 * Holds the fixed option lists for the radio settings and builds the default settings tree that
 * getConfigJson serializes. Each option list is created once, when the class loads, by radios from
 * flat key, text and value triples. Each list's getter hands out that same list. getConfigJson
 * assembles eight groups through the small group, radio and input builders, taking each radio
 * default straight from an option list by index, then turns the tree into JSON with Gson. The
 * public static flags are separate mutable state that other code sets and reads.
 */
package com.talvatia.pay.saas.config;

import com.google.gson.Gson;
import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.config.item.TitleCheckItem;
import com.talvatia.pay.saas.config.item.TitleCheckValItem;
import com.talvatia.pay.saas.config.item.TitleCustomItem;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.TitleRadioItem;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.config.item.childitem.RadioModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The business flags set at login, the options of each radio setting (radioType "001" to "014")
 * and the default settings groups.
 */
public class SettingConst {
    /**
     * Plain static fields with no locking: until something assigns them, the flags read false and
     * moneySymbol reads null.
     */
    public static boolean isNewGasBusi;
    public static boolean isGasBusi;
    public static boolean isHeavyBusi;
    public static boolean isBarBusi;
    public static String moneySymbol;
    public static boolean isPad;
    public static boolean isRetailApp;

    /** States of a settings upload. */
    public interface UploadState {
    }

    public interface SystemConfigType {
        interface GeneralConfigType {
        }

        interface ProductConfigType {
        }

        interface TicketConfigType {
        }

        interface LabelPrintConfigType {
        }

        interface ShopConfigType {
        }
    }

    /**
     * Five options whose key, text and value are the same symbol string; getConfigJson takes index
     * 0 as the default currency.
     */
    private static final List<RadioModel> currencySymbols = radios("￥", "￥", "￥", "$", "$", "$", "€", "€", "€", "£", "£", "£", "HK$", "HK$", "HK$");
    /**
     * The values here are the key strings, not numbers.
     */
    private static final List<RadioModel> netTypes = radios("01", "WIFI", "01", "02", "有线网络", "02");
    /**
     * Values are Integers equal to the key, so index 2 is the option with key "7", which
     * getConfigJson uses for the expiry notice default.
     */
    private static final List<RadioModel> productInvailNotifys = radios("1", "1", 1, "3", "3", 3, "7", "7", 7, "15", "15", 15, "30", "30", 30);
    private static final List<RadioModel> decimalAfterCounts = radios("0", "0", 0, "1", "1", 1, "2", "2", 2);
    /**
     * The first option carries -1 rather than a positive count, and getConfigJson makes that index
     * 0 option the default.
     */
    private static final List<RadioModel> notifySpaceSeconds = radios("-1", "不提醒", -1, "300", "5分钟", 300, "600", "10分钟", 600, "900", "15分钟", 900, "1800", "30分钟", 1800);
    private static final List<RadioModel> colunmNums = radios("3", "3", 3, "4", "4", 4, "5", "5", 5, "6", "6", 6);
    private static final List<RadioModel> showPicTypes = radios("0", "大图", 0, "1", "小图", 1, "2", "无图", 2);
    private static final List<RadioModel> printWidths = radios("58", "58mm", 58, "80", "80mm", 80);
    private static final List<RadioModel> depths = radios("1", "1", 1, "2", "2", 2, "3", "3", 3);
    private static final List<RadioModel> playPicPeriods = radios("5", "5秒", 5, "10", "10秒", 10, "15", "15秒", 15, "30", "30秒", 30);
    /**
     * Six options split over two lines; the values are the key strings "00" to "05", and index 0
     * ("00") is the default.
     */
    private static final List<RadioModel> clearPointTypes = radios("00", "抹零到元", "00", "01", "四舍五入到元", "01", "02", "进位到元", "02",
            "03", "抹零到角", "03", "04", "进位到角", "04", "05", "四舍五入到角", "05");
    private static final List<RadioModel> callNumTypes = radios("0", "不自动叫号", 0, "1", "自动叫号", 1);
    private static final List<RadioModel> printCounts = radios("1", "1", 1, "2", "2", 2, "3", "3", 3, "4", "4", 4);
    /**
     * Key "2" is listed before key "1", so the default taken at index 0 is the option with value
     * 2.
     */
    private static final List<RadioModel> lianDiScanSet = radios("2", "扫码头", 2, "1", "摄像头", 1);

    /**
     * Options from (key, text, value) triples.
     */
    private static List<RadioModel> radios(Object... triples) {
        // Reads the arguments three at a time: key and text are cast to String, and the third is
        // kept as given, so an int argument becomes an Integer value. A count that is not a
        // multiple of three throws ArrayIndexOutOfBoundsException, and a non-String key or text
        // throws ClassCastException, both during class initialization. For example, radios("58",
        // "58mm", 58, "80", "80mm", 80) gives two options with values 58 and 80.
        List<RadioModel> list = new ArrayList<>();
        for (int i = 0; i < triples.length; i += 3) {
            list.add(new RadioModel((String) triples[i], (String) triples[i + 1], triples[i + 2]));
        }
        return list;
    }

    /**
     * Each getter returns the shared list itself, not a copy. Setting checked on an option, or
     * editing the list, changes it for every later caller and also for the defaults getConfigJson
     * serializes, since those defaults are the same RadioModel objects.
     */
    public static List<RadioModel> getCurrencySymbols() {
        return currencySymbols;
    }

    public static List<RadioModel> getNetTypes() {
        return netTypes;
    }

    public static List<RadioModel> getProductInvailNotifys() {
        return productInvailNotifys;
    }

    public static List<RadioModel> getDecimalAfterCounts() {
        return decimalAfterCounts;
    }

    public static List<RadioModel> getNotifySpaceSeconds() {
        return notifySpaceSeconds;
    }

    public static List<RadioModel> getColunmNums() {
        return colunmNums;
    }

    public static List<RadioModel> getShowPicTypes() {
        return showPicTypes;
    }

    public static List<RadioModel> getPrintWidths() {
        return printWidths;
    }

    public static List<RadioModel> getDepths() {
        return depths;
    }

    public static List<RadioModel> getPlayPicPeriods() {
        return playPicPeriods;
    }

    public static List<RadioModel> getClearPointTypes() {
        return clearPointTypes;
    }

    public static List<RadioModel> getCallNumTypes() {
        return callNumTypes;
    }

    public static List<RadioModel> getPrintCounts() {
        return printCounts;
    }

    public static List<RadioModel> getLianDiScanSet() {
        return lianDiScanSet;
    }

    /**
     * The default settings groups as JSON, stored when nothing is stored yet.
     */
    public static String getConfigJson() {
        // Groups are added in a fixed order, and that order becomes the order of the JSON array.
        List<TitleItem> groups = new ArrayList<>();
        // Built by hand because none of the builders makes this kind; its on/off value stays
        // false, so the expiry notice is off by default even though its option is preset.
        TitleCheckValItem invalidNotify = new TitleCheckValItem();
        invalidNotify.title = "商品失效提醒";
        invalidNotify.itemKey = "001006";
        invalidNotify.radioModel = productInvailNotifys.get(2);
        // Each radio below pairs a radioType code with one option taken by index, e.g.
        // decimalAfterCounts.get(2) is the option whose value is 2; input defaults are texts with
        // a unit.
        groups.add(group("通用设置", "001",
                radio("货币符号", "001001", "001", currencySymbols.get(0)),
                radio("保留小数位", "001004", "004", decimalAfterCounts.get(2)),
                radio("出餐提醒", "001005", "005", notifySpaceSeconds.get(0)),
                invalidNotify,
                input("整单最大优惠金额", "001007", "0", "元"),
                input("整单最低折扣", "001008", "0", "%"),
                input("单品最大优惠金额", "001009", "0", "元"),
                input("单品最低折扣", "001010", "0", "%")));
        groups.add(group("商品设置", "002",
                radio("每行商品数量", "002001", "006", colunmNums.get(1)),
                input("购物车宽度", "002002", "30", "%"),
                radio("下单界面商品展示", "002003", "007", showPicTypes.get(0)),
                new TitleCheckItem("销售列表合并相同商品", "002004", true),
                new TitleCheckItem("扫码显示商品信息", "002005", false),
                new TitleCheckItem("显示商品库存", "002006", true),
                new TitleCheckItem("在类目上显示商品数量", "002007", true),
                new TitleCheckItem("称重设置", "002008", false)));
        groups.add(group("小票打印", "003",
                input("结账单/预结单", "003001", "1", "张"),
                radio("打印纸宽度", "003002", "008", printWidths.get(0)),
                new TitleCheckItem("打印LOGO", "003003", false),
                new TitleCheckItem("打印提示音", "003004", true),
                radio("打印浓度", "003005", "009", depths.get(1)),
                new TitleCheckItem("撤单打印退菜单", "003008", false),
                input("三方外卖订单", "003009", "1", "张"),
                input("小程序订单", "003010", "1", "张"),
                new TitleCheckItem("打印客户联", "003011", false),
                new TitleCheckItem("备份打印", "003012", false),
                new TitleCheckItem("蜂鸣器", "003013", false),
                input("充值单", "003016", "1", "张"),
                new TitleCheckItem("退菜单打印商品全称", "003019", false),
                input("客单", "003020", "1", "张"),
                input("交接班", "003021", "1", "张")));
        groups.add(group("标签打印", "004",
                input("横向偏移", "004001", "0", "mm"),
                input("纵向偏移", "004002", "0", "mm"),
                input("标签间距", "004003", "2", "mm"),
                input("标签宽度", "004004", "40", "mm"),
                input("标签高度", "004005", "30", "mm"),
                new TitleCheckItem("备份打印", "004006", false)));
        // Both entries are TitleCustomItem with itemValue left null, so this group carries titles
        // and keys only.
        groups.add(group("设备管理", "005",
                new TitleCustomItem("小票打印机", "005001"),
                new TitleCustomItem("后厨打印机(包含云打印)", "005003_net")));
        groups.add(group("其他设置", "006",
                new TitleCheckItem("开启副屏广告", "006001", false),
                radio("广告切换时间", "006005", "010", playPicPeriods.get(0))));
        // Made directly rather than taken from an option list, with extraValue set to an empty
        // string; the radio item below gets null as radioType, so it names no list.
        RadioModel refundMark = new RadioModel("01", "可退款", "01");
        refundMark.extraValue = "";
        groups.add(group("店铺设置", "009",
                new TitleCheckItem("订单自动完成", "009001", true),
                input("取餐号开始", "009002", "1", ""),
                input("取餐号结束", "009003", "999", ""),
                new TitleCheckItem("收款语音播报", "009004", true),
                new TitleCheckItem("新订单语音提醒", "009005", true),
                new TitleCheckItem("小程序订单自动接单", "009007", true),
                radio("订单退款标记", "009008", null, refundMark),
                new TitleCheckItem("收银订单自动完成", "009009", true),
                new TitleCheckItem("美团外卖自动接单", "009010", true),
                new TitleCheckItem("饿了么外卖自动接单", "009011", true),
                new TitleCheckItem("切换工号需要密码", "009014", false),
                new TitleCheckItem("取酒/取物需要验证码", "009015", true),
                new TitleCheckItem("选择会员后余额充足自动扣款", "009016", false),
                new TitleCheckItem("订单语音提醒", "009017", true),
                new TitleCheckItem("呼叫服务语音提醒", "009018", true),
                new TitleCheckItem("订单语音播报优惠", "009019", true),
                radio("收银扫码摄像头", "009020", "014", lianDiScanSet.get(0)),
                new TitleCheckItem("搜索商品支持重复选择", "009021", false),
                new TitleCheckItem("开台输入人数", "009022", true),
                radio("抹零方式", "001010", "011", clearPointTypes.get(0)),
                radio("新出单自动叫号", "001011", "012", callNumTypes.get(0))));
        // Reuses radioType "006" and the colunmNums option at index 1, the same default as the
        // product group's per-row count.
        groups.add(group("小屏台卡设置", "010",
                radio("单行显示桌台数量", "010001", "006", colunmNums.get(1)),
                input("左侧宽度", "010002", "30", "%"),
                new TitleCheckItem("在区域上显示桌台数量", "010007", true)));
        // Gson writes the fields of each item by its runtime class, including the itemType set by
        // the subclass initializers, and writes RadioModel values as JSON numbers or strings.
        // Reading a value back into the Object field yields a Double for numbers, e.g. 7.0 rather
        // than 7.
        return new Gson().toJson(groups);
    }

    /**
     * Copies the items into a new ArrayList so the group's list can grow later; the list from
     * Arrays.asList alone is fixed in size.
     */
    private static TitleItem group(String title, String itemKey, BaseItem... items) {
        TitleItem item = new TitleItem();
        item.title = title;
        item.itemKey = itemKey;
        item.itemValue = new ArrayList<>(Arrays.asList(items));
        return item;
    }

    /**
     * Stores the given option object itself, so the item and its option list share that
     * RadioModel.
     */
    private static TitleRadioItem radio(String title, String itemKey, String radioType, RadioModel radioModel) {
        TitleRadioItem item = new TitleRadioItem();
        item.title = title;
        item.itemKey = itemKey;
        item.radioType = radioType;
        item.radioModel = radioModel;
        return item;
    }

    /**
     * Wraps the default in a one-element list whose InputModel repeats the item's title, with a
     * max length of 8 for every input built here.
     */
    private static TitleInputItem input(String title, String itemKey, String value, String unit) {
        TitleInputItem item = new TitleInputItem();
        item.title = title;
        item.itemKey = itemKey;
        item.itemValue = new ArrayList<>();
        item.itemValue.add(new InputModel(title, value, unit, 8));
        return item;
    }
}

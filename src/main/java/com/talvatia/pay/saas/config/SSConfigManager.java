/*
 * Turns a stored tree of setting groups into typed config objects that the rest of the program
 * reads. A caller runs init to capture the application context, then loadNativeData to fill the
 * shared configInfos list from preferences; if nothing is stored, the default JSON is written
 * first. Next, updataConfigs copies each group's child values into the matching config object.
 * saveConfigs writes the list back as JSON and repeats that copy. Groups are found by key in
 * configInfos, and their children by key and expected subtype, while device and local switches
 * bypass the tree and go straight to the preference helper.
 */
package com.talvatia.pay.saas.config;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.config.item.TitleCheckItem;
import com.talvatia.pay.saas.config.item.TitleCheckValItem;
import com.talvatia.pay.saas.config.item.TitleCustomItem;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.TitleRadioItem;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.config.model.DeviceConfig;
import com.talvatia.pay.saas.config.model.ExtraSetConfig;
import com.talvatia.pay.saas.config.model.GeneralConfig;
import com.talvatia.pay.saas.config.model.LabelPrintConfig;
import com.talvatia.pay.saas.config.model.ProductConfig;
import com.talvatia.pay.saas.config.model.ShopConfig;
import com.talvatia.pay.saas.config.model.TableConfig;
import com.talvatia.pay.saas.config.model.TicketPrintConfig;
import com.talvatia.pay.saas.config.utils.ConfigStringHelper;
import com.talvatia.pay.saas.config.utils.SettingSharedPrefenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared manager that owns live config instances. Code that keeps a reference from a getter
 * sees new values after each updataConfigs without fetching the object again.
 */
public class SSConfigManager implements SettingConst.SystemConfigType, SettingConst.SystemConfigType.GeneralConfigType, SettingConst.SystemConfigType.ProductConfigType, SettingConst.SystemConfigType.TicketConfigType, SettingConst.SystemConfigType.LabelPrintConfigType, SettingConst.SystemConfigType.ShopConfigType {
    private final static String TAG = "SSConfigManager";
    /**
     * Shared tree of top-level setting groups. It starts empty, so every group lookup returns null
     * until loadNativeData replaces it. saveConfigs serializes whatever item objects it holds at
     * that moment, including edits made on them directly.
     */
    public static List<TitleItem> configInfos = new ArrayList<>();
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SSConfigManager manager;
    /**
     * Application context passed to SettingSharedPrefenceUtil on every storage call. It stays null
     * until init runs, so init has to come before any method that reads or writes preferences.
     */
    private Context context;

    private SSConfigManager() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static SSConfigManager getInstance() {
        if (manager == null)
            synchronized (SSConfigManager.class) {
                if (manager == null)
                    manager = new SSConfigManager();
            }
        return manager;
    }

    public void init(Context context) {
        // Keeps the application context rather than the given one, so no activity is held by this
        // long-lived singleton; a second init simply replaces it.
        this.context = context.getApplicationContext();
    }

    /**
     * Fills configInfos from storage. When the helper reports no data, the default JSON from
     * SettingConst is saved first and then read back, so both cases load from the same stored
     * form. The typed config objects are not touched here and keep their earlier values until
     * updataConfigs runs.
     */
    public void loadNativeData() {

        if (SettingSharedPrefenceUtil.getInstance(context).getSettingDatas() == null) {
            //设置默认配置
            SettingSharedPrefenceUtil.getInstance(context).saveSettingConfig(3, SettingConst.getConfigJson());
        }
        // Read again after a possible default save instead of reusing the first result, which was
        // null in exactly that case.
        configInfos = SettingSharedPrefenceUtil.getInstance(context).getSettingDatas();
    }

    /**
     * 小票配置
     */
    private TicketPrintConfig ticketConfig = new TicketPrintConfig();

    /**
     * 标签打印配置
     */
    private LabelPrintConfig labelPrintConfig = new LabelPrintConfig();

    /**
     * EXTRA
     */
    private ExtraSetConfig extraSetConfig = new ExtraSetConfig();

    /*******************************基础设置 *********************************************/
    /**
     * 通用设置
     */
    private GeneralConfig generalConfig = new GeneralConfig();
    /**
     * 商品设置
     */
    private ProductConfig productConfig = new ProductConfig();

    /**
     * updataConfigs has no step for this object, so it keeps its defaults plus whatever holders of
     * the returned instance set on it.
     */
    private DeviceConfig deviceConfig = new DeviceConfig();

    /**
     * 店铺信息
     */
    private ShopConfig shopConfig = new ShopConfig();
    /**
     * 小屏台卡设置
     */
    private TableConfig tableConfig = new TableConfig();


    /**
     * 小票配置
     */
    public TicketPrintConfig getTicketConfig() {
        // Returns the live instance, not a copy; its fields hold the last values copied by
        // updataConfigs, or the defaults if that has not run.
        return ticketConfig;
    }

    /**
     * 标签打印配置
     */
    public LabelPrintConfig getLabelPrintConfig() {
        return labelPrintConfig;
    }

    /**
     * EXTRA
     */
    public ExtraSetConfig getExtraSetConfig() {
        return extraSetConfig;
    }

    /*******************************基础设置 *********************************************/

    /**
     * 通用设置
     */
    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /**
     * 商品设置
     */
    public ProductConfig getProductConfig() {
        return productConfig;
    }

    /*********************************** 台卡设置 *********************************************/

    /**
     * 台卡设置
     */
    public TableConfig getTableConfig() {
        return tableConfig;
    }

    /**
     * Same live-instance rule as the other getters; nothing in the refresh sequence writes to this
     * one.
     */
    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public ShopConfig getShopConfig() {
        return shopConfig;
    }

    /**
     * Device entries are kept by key through separate helper calls, apart from the configInfos
     * tree, so saveConfigs and the default load do not pass through them.
     */
    public String getDeviceValue(String deviceKey) {
        return SettingSharedPrefenceUtil.getInstance(context).getDeviceInfo(deviceKey);
    }

    public void setDevice(String key, String value) {
        SettingSharedPrefenceUtil.getInstance(context).saveDeviceInfo(key, value);
    }

    /**
     * Local boolean switches by key; LocalConfig reads these through getLoaclInfo using its key
     * constants, so a writer must pass the same constant here.
     */
    public void saveLocalInfo(String key, boolean value) {
        SettingSharedPrefenceUtil.getInstance(context).saveLocalInfo(key, value);
    }

    public boolean getLoaclInfo(String key) {
        return SettingSharedPrefenceUtil.getInstance(context).getLocalInfo(key);
    }

    /**
     * Removes a single device entry by key; other device entries and the setting tree are
     * untouched by this call.
     */
    public void deleteDevice(String key) {
        SettingSharedPrefenceUtil.getInstance(context).deleteDeviceInfo(key);
    }

    /**
     * 更新本地配置
     */
    public void updataConfigs() {
        // 通用设置
        setGeneralConfigData();
        // 商品设置
        setProductConfig();
        // 小票打印
        setTicketConfig();
        // 标签打印
        setLabelPrintConfig();
        // EXTRA
        setExtraSetConfig();

        // Reads group 009 into shopConfig. That step also looks up two keys with the 001 prefix,
        // but it searches for them inside group 009.
        setShopConfig();
        //小屏设置
        setTableConfig();

    }

    /**
     * 保存配置文件到SP
     */
    public void saveConfigs() {
        // Serializes the current in-memory tree, so edits that callers made on the item objects
        // are what gets stored.
        String json = new Gson().toJson(configInfos);
        SettingSharedPrefenceUtil.getInstance(context).saveSettingConfig(1, json);
        // Re-derives the typed configs from the list that was just saved, so values read through
        // the getters match the stored JSON.
        updataConfigs();
    }


    /**
     * 设置基础设置
     */
    private void setGeneralConfigData() {
        // There is no null check here. If group 001 is absent, every lookup below gets a null
        // group, returns null, and leaves generalConfig unchanged.
        TitleItem titleItem = getConfigItem("001");

        // The outer catch ends the group at the first exception not caught inside, such as a
        // failed cast on a radio value. The inner tries stop one bad input field from skipping the
        // keys after it.
        try {
            TitleRadioItem titleRadioItem = getRadioItem(titleItem, "001004");
            if (titleRadioItem != null) {
                // The radio value is unboxed to int. A value of another boxed type fails the cast
                // and lands in the outer catch, skipping every later key in this group.
                int after = (int) titleRadioItem.radioModel.value;
                generalConfig.setDecimalAfterCount(after);
            }
            //货币符号
            TitleRadioItem titleRadioItem2 = getRadioItem(titleItem, "001001");
            // Unlike the other radio reads in this method, this one also checks radioModel for
            // null before casting its value to String.
            if (titleRadioItem2 != null && titleRadioItem2.radioModel != null) {
                generalConfig.setMoneySymbol((String) titleRadioItem2.radioModel.value);
            }

            if (getRadioItem(titleItem, "001005") != null)
                generalConfig.setNotifySpaceSecond((Integer) getRadioItem(titleItem, "001005").radioModel.value);

            TitleInputItem checkInputItem = getTitleInputItem(titleItem, "001007");
            if (checkInputItem != null) {
                try {
                    // Only the first input model is read. An empty list throws here, so both
                    // setters below are skipped and the previous limit and switch remain.
                    InputModel inputModel = checkInputItem.itemValue.get(0);
                    generalConfig.setLimitDis(ConfigStringHelper.yuanToFen(inputModel.value));//保存为分
                    // The switch is set after the amount, so if the conversion throws, the switch
                    // also keeps its old value.
                    generalConfig.setLimitState(checkInputItem.onOff);//开关
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TitleInputItem titleInputItem = getTitleInputItem(titleItem, "001008");
            if (titleInputItem != null) {
                try {
                    InputModel inputModel = titleInputItem.itemValue.get(0);
                    // An empty field counts as 0.0 rather than a parse error. Text such as "abc"
                    // throws instead; the catch then resets the amount to 0.0 and leaves the
                    // switch below unchanged.
                    if (!TextUtils.isEmpty(inputModel.value)) {
                        generalConfig.setLowestDis(Double.parseDouble(inputModel.value));
                    } else {
                        generalConfig.setLowestDis(0.0);
                    }
                    generalConfig.setLowestState(titleInputItem.onOff);//开关
                } catch (Exception e) {
                    e.printStackTrace();
                    generalConfig.setLowestDis(0.0);
                }
            }

            TitleInputItem idsNeedPrintInputItem = getTitleInputItem(titleItem, "001009");
            if (idsNeedPrintInputItem != null) {
                try {
                    InputModel inputModel = idsNeedPrintInputItem.itemValue.get(0);
                    if (!TextUtils.isEmpty(inputModel.value)) {
                        // The "" + prefix makes the value a String for yuanToFen, and the result
                        // is narrowed to int before it is stored.
                        generalConfig.setSingleLimitDis((int) ConfigStringHelper.yuanToFen("" + inputModel.value));
                    } else {
                        generalConfig.setSingleLimitDis(0);
                    }
                    generalConfig.setSingleLimitState(idsNeedPrintInputItem.onOff);//开关
                } catch (Exception e) {
                    e.printStackTrace();
                    generalConfig.setSingleLimitDis(0);
                }
            }


            TitleInputItem titleInputItemTypeCount = getTitleInputItem(titleItem, "001010");
            if (titleInputItemTypeCount != null) {
                try {
                    InputModel inputModel = titleInputItemTypeCount.itemValue.get(0);
                    if (!TextUtils.isEmpty(inputModel.value)) {
                        // Same rules as 001008: empty text gives 0.0, and a parse failure resets
                        // the amount to 0.0 without touching the switch.
                        generalConfig.setSingleLowestDis(Double.parseDouble(inputModel.value));
                    } else {
                        generalConfig.setSingleLowestDis(0.0);
                    }
                    generalConfig.setSingleLowestState(titleInputItemTypeCount.onOff);//开关
                } catch (Exception e) {
                    e.printStackTrace();
                    generalConfig.setSingleLowestDis(0.0);
                }
            }
            TitleCheckValItem valItem = getTitleCheckValItem(titleItem, "001006");
            if (valItem != null) {
                try {
                    // The on/off flag comes from itemValue and the day count from the chosen
                    // option's display text. If that text is not an integer, the flag is already
                    // set, but the day count keeps its old value.
                    generalConfig.setProductInvailNotify((Boolean) valItem.itemValue);//开关
                    generalConfig.setProductInvailNotifyDay(Integer.parseInt(valItem.radioModel.text));// 下拉选择
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小屏台卡设置
     */
    public void setTableConfig() {
        // Returns early when group 010 is missing, leaving tableConfig exactly as it was.
        TitleItem titleItem = getConfigItem("010");
        if (titleItem == null) {
            return;
        }
        try {
            TitleRadioItem titleRadioItem = getRadioItem(titleItem, "010001");
            if (titleRadioItem != null) {

                tableConfig.setShowNum((int) titleRadioItem.radioModel.value);

            }
            TitleInputItem titleInputItem = getTitleInputItem(titleItem, "010002");
            if (titleInputItem != null) {
                // A missing or empty input list, or a null value, leaves the left width unchanged
                // instead of throwing. Text such as "12.5" still throws in parseInt, which skips
                // the 010007 read below.
                if (titleInputItem.itemValue != null && titleInputItem.itemValue.size() > 0) {
                    InputModel inputModel = titleInputItem.itemValue.get(0);
                    if (inputModel.value != null) {
                        tableConfig.setLeftWidth(Integer.parseInt(inputModel.value));
                    }
                }
            }
            TitleCheckItem titleCheckItem = getTitleCheckItem(titleItem, "010007");
            if (titleCheckItem != null) {
                tableConfig.setShowState((boolean) titleCheckItem.itemValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 商品设置
     */
    private void setProductConfig() {
        TitleItem titleItem = getConfigItem("002");
        if (titleItem == null) {
            return;
        }
        try {
            TitleRadioItem titleRadioItem = getRadioItem(titleItem, "002001");
            if (titleRadioItem != null) {
                // The row count is parsed from the option's display text, not from its value; an
                // option shown as "4" gives 4.
                productConfig.setProductRowCount(Integer.parseInt(titleRadioItem.radioModel.text));

            }
            TitleInputItem titleInputItem = getTitleInputItem(titleItem, "002002");
            if (titleInputItem != null) {
                // This read has no local try. An empty list or non-integer text ends the group at
                // the outer catch, skipping 002003 and every later key.
                InputModel inputModel = titleInputItem.itemValue.get(0);
                productConfig.setShopCartWidth(Integer.parseInt(inputModel.value));
            }
            TitleRadioItem titleRadioItem2 = getRadioItem(titleItem, "002003");
            if (titleRadioItem2 != null) {
                // String.valueOf lets the parse accept the value whether it is boxed as an Integer
                // or held as a String, as long as its text is a plain integer.
                productConfig.setShowPicType(Integer.parseInt(
                        String.valueOf(titleRadioItem2.radioModel.value)));

            }

            TitleCheckItem titleCheckItem = getTitleCheckItem(titleItem, "002004");
            if (titleCheckItem != null) {
                productConfig.setProductSameOne((boolean) titleCheckItem.itemValue);

            }

            TitleCheckItem titleCheckItem2 = getTitleCheckItem(titleItem, "002005");
            if (titleCheckItem2 != null) {
                productConfig.setScanShowInfo((boolean) titleCheckItem2.itemValue);
            }

            TitleCheckItem titleCheckItemNum = getTitleCheckItem(titleItem, "002006");
            if (titleCheckItemNum != null) {
                productConfig.setShowCount((boolean) titleCheckItemNum.itemValue);
            }

            TitleCheckItem titleCheckItemTypeCount = getTitleCheckItem(titleItem, "002007");
            if (titleCheckItemTypeCount != null) {
                // The inner try keeps a failed cast here from skipping the 002008 read that
                // follows.
                try {
                    productConfig.setTypeProductCount((boolean) titleCheckItemTypeCount.itemValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //称重设置开关
            TitleCheckItem titleCheckItemDeviceScale = getTitleCheckItem(titleItem, "002008");
            if (titleCheckItemDeviceScale != null) {
                productConfig.setScaleSwitch((boolean) titleCheckItemDeviceScale.itemValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小票打印机
     */
    private void setTicketConfig() {
        // Returns early when group 003 is missing, leaving ticketConfig untouched.
        TitleItem titleItem = getConfigItem("003");
        if (titleItem == null) {
            return;
        }
        TitleInputItem titleInputItem = getTitleInputItem(titleItem, "003001");
        if (titleInputItem != null) {
            // Hides this entry by setting the flag on the shared item object inside configInfos.
            // Anything that later reads the tree, including the next saveConfigs, sees the change.
            titleInputItem.showableUI = false;
            try {
                // The count is parsed as a double and truncated, so "2" and "2.0" both give 2 and
                // "2.9" also gives 2. The other counts below use parseInt, which rejects "2.0".
                InputModel inputModel = titleInputItem.itemValue.get(0);
                // 小票打印份数
                ticketConfig.setPrintCount((int) Double.parseDouble(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TitleRadioItem titleRadioItem = getRadioItem(titleItem, "003002");
        if (titleRadioItem != null) {
            titleRadioItem.showableUI = false;
            // 小票打印纸宽度
            try {
                ticketConfig.setWidth(Integer.parseInt(String.valueOf(titleRadioItem.radioModel
                        .value)));
            } catch (Exception e) {
                e.printStackTrace();
                // A paper width that fails to parse is reset to 0 instead of keeping its previous
                // value.
                ticketConfig.setWidth(0);
            }
        }

        TitleCheckItem checkItem = getTitleCheckItem(titleItem, "003003");
        // The (boolean) cast requires itemValue to hold a Boolean; any other value, or null,
        // throws at this line.
        if (checkItem != null) {
            // 小票LOGO打印
            ticketConfig.setPrintLogo((boolean) checkItem.itemValue);
        }

        TitleCheckItem wiffIm = getTitleCheckItem(titleItem, "003004");
        if (wiffIm != null) {
            // 是否开启蜂鸣器
            ticketConfig.setBeep((boolean) wiffIm.itemValue);
        }

        TitleRadioItem titleRadioItemn = getRadioItem(titleItem, "003005");
        if (titleRadioItemn != null) {
            // 小票打印纸张厚度
            ticketConfig.setDepth(Integer.parseInt(titleRadioItemn.radioModel.text));
        }

        //小程序订单打印份数
        TitleInputItem titleMiniApp = getTitleInputItem(titleItem, "003010");
        if (titleMiniApp != null) {
            // Each print count has its own try, so one bad count leaves the counts read after it
            // unaffected.
            try {
                InputModel inputModel = titleMiniApp.itemValue.get(0);
                ticketConfig.setMiniAppPrintCount(Integer.parseInt(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //物流小票打印份数
        TitleInputItem expressInputItem = getTitleInputItem(titleItem, "003009");
        if (expressInputItem != null) {
            try {
                InputModel inputModel = expressInputItem.itemValue.get(0);
                ticketConfig.setExpressReceiptPrintCount(Integer.parseInt(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //客户联打印数
        TitleInputItem titleInputItemCustomer = getTitleInputItem(titleItem, "003020");
        if (titleInputItemCustomer != null) {
            // Hidden in the same way as 003001: the flag changes on the shared item in
            // configInfos.
            titleInputItemCustomer.showableUI = false;
            try {
                InputModel inputModel = titleInputItemCustomer.itemValue.get(0);
                ticketConfig.setCustomerPintCount(Integer.parseInt(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //交班打印数
        TitleInputItem titleInputItemClassShift = getTitleInputItem(titleItem, "003021");
        if (titleInputItemClassShift != null) {
            titleInputItemClassShift.showableUI = false;
            try {
                InputModel inputModel = titleInputItemClassShift.itemValue.get(0);
                ticketConfig.setShiftPrintCount(Integer.parseInt(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //充值小票打印次数
        TitleInputItem titleChargeNum = getTitleInputItem(titleItem, "003016");
        if (titleChargeNum != null) {
            // This is also hidden on the shared item; the count parse that follows uses the same
            // single-model, parseInt rules as the other counts.
            titleChargeNum.showableUI = false;
            try {
                InputModel inputModel = titleChargeNum.itemValue.get(0);
                ticketConfig.setVipChargePrintCount(Integer.parseInt(inputModel.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //撤单打印小票
        TitleCheckItem checkCancelPrintItem = getTitleCheckItem(titleItem, "003008");
        if (checkCancelPrintItem != null) {
            ticketConfig.setCancelPrintReceipt((boolean) checkCancelPrintItem.itemValue);
        }

        //客户联打印
        TitleCheckItem customPrintItem = getTitleCheckItem(titleItem, "003011");
        if (customPrintItem != null) {
            ticketConfig.setPrintCustomerTicket((boolean) customPrintItem.itemValue);
        }

        //备份打印
        TitleCheckItem backPrintItem = getTitleCheckItem(titleItem, "003012");
        if (backPrintItem != null) {
            ticketConfig.setPrintBackTicket((boolean) backPrintItem.itemValue);
        }

        //蜂鸣器开关
        TitleCheckItem buzzerOpenSwitch = getTitleCheckItem(titleItem, "003013");
        if (buzzerOpenSwitch != null) {
            // 是否开启蜂鸣器
            ticketConfig.setBuzzerSwitch((boolean) buzzerOpenSwitch.itemValue);
        }

        //是否打印全称
        TitleCheckItem order_print_fullname = getTitleCheckItem(titleItem, "003019");
        if (order_print_fullname != null) {
            ticketConfig.setPrintBackOrderFullName((boolean) order_print_fullname.itemValue);
        }

    }


    /**
     * 标签设置
     */
    private void setLabelPrintConfig() {
        // Returns early when group 004 is missing, leaving labelPrintConfig untouched.
        TitleItem titleItem = getConfigItem("004");
        if (titleItem == null) {
            return;
        }
        try {
            TitleInputItem titleInputItem = getTitleInputItem(titleItem, "004001");
            if (titleInputItem != null) {
                try {
                    InputModel inputModel = titleInputItem.itemValue.get(0);
                    // The coordinates and the gap are parsed as doubles, so fractional text such
                    // as "1.5" is kept as is. Each field has its own try, so a bad entry skips
                    // only that field.
                    labelPrintConfig.setPointX(Double.parseDouble(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TitleInputItem titleInputItem2 = getTitleInputItem(titleItem, "004002");
            if (titleInputItem2 != null) {
                try {
                    InputModel inputModel = titleInputItem2.itemValue.get(0);
                    labelPrintConfig.setPointY(Double.parseDouble(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TitleInputItem titleInputItem3 = getTitleInputItem(titleItem, "004003");
            if (titleInputItem3 != null) {
                try {
                    InputModel inputModel = titleInputItem3.itemValue.get(0);
                    labelPrintConfig.setGap(Double.parseDouble(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TitleInputItem titleInputItem4 = getTitleInputItem(titleItem, "004004");
            if (titleInputItem4 != null) {
                try {
                    InputModel inputModel = titleInputItem4.itemValue.get(0);
                    // Width and height are parsed as doubles and then truncated, so "58.9" is
                    // stored as 58.
                    labelPrintConfig.setWidth((int) Double.parseDouble(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TitleInputItem titleInputItemHeight = getTitleInputItem(titleItem, "004005");
            if (titleInputItemHeight != null) {
                try {
                    InputModel inputModel = titleInputItemHeight.itemValue.get(0);
                    labelPrintConfig.setHeight((int) Double.parseDouble(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TitleCheckItem titleCheckItem = getTitleCheckItem(titleItem, "004006");
            if (titleCheckItem != null) {
                // The outer try here only matters for this cast, because every input read above
                // catches its own errors.
                labelPrintConfig.setBackPrint((boolean) titleCheckItem.itemValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setExtraSetConfig() {
        // Returns early when group 006 is missing, leaving extraSetConfig untouched.
        TitleItem titleItem = getConfigItem("006");
        if (titleItem == null) {
            return;
        }

        try {
            TitleCheckItem titleCheckItem = getTitleCheckItem(titleItem, "006001");
            if (titleCheckItem != null) {
                extraSetConfig.setEnableAd((boolean) titleCheckItem.itemValue);
            }
            TitleRadioItem radioItem = getRadioItem(titleItem, "006005");
            if (radioItem != null) {
                // The radio value is unboxed to int. A failed cast is caught by the outer catch
                // after the ad switch has already been set.
                int time = (int) radioItem.radioModel.value;
                extraSetConfig.setAdSwitchTime(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setShopConfig() {
        // Returns early when group 009 is missing, leaving shopConfig untouched.
        TitleItem titleItem = getConfigItem("009");
        if (titleItem == null) {
            return;
        }

        try {
            TitleRadioItem radioItem = getRadioItem(titleItem, "009020");
            if (radioItem != null) {
                // String.valueOf, as in setProductConfig, accepts either an Integer or integer
                // text before parseInt.
                shopConfig.setPosScanSetting(Integer.parseInt(String.valueOf(radioItem.radioModel.value)));
            }

            TitleCheckItem fetchGoodsNeedSms = getTitleCheckItem(titleItem, "009015");
            if (fetchGoodsNeedSms != null) {
                shopConfig.setFetchGoodsNeedSms((boolean) fetchGoodsNeedSms.itemValue);
            }

            TitleCheckItem openDeskInputNum = getTitleCheckItem(titleItem, "009022");
            if (openDeskInputNum != null) {
                // 设置输入人数
                shopConfig.setOpenDeskInputNum((boolean) openDeskInputNum.itemValue);
            }

            //会员查询购买
            TitleCheckItem vipToPay = getTitleCheckItem(titleItem, "009016");
            if (vipToPay != null) {
                shopConfig.setQueryVipToPay((boolean) vipToPay.itemValue);
            }

            //自定义取餐号范围
            TitleInputItem titleInputItem = getTitleInputItem(titleItem, "009002");
            if (titleInputItem != null) {
                try {
                    // The start and end of the range each have their own try, so a bad start still
                    // lets the end be read.
                    InputModel inputModel = titleInputItem.itemValue.get(0);
                    shopConfig.setMealCodeStart(Integer.valueOf(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //自定义取餐号范围
            TitleInputItem titleInputItemEnd = getTitleInputItem(titleItem, "009003");
            if (titleInputItemEnd != null) {
                try {
                    InputModel inputModel = titleInputItemEnd.itemValue.get(0);
                    shopConfig.setMealCodeEnd(Integer.valueOf(inputModel.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //自动完成
            TitleCheckItem auto = getTitleCheckItem(titleItem, "009001");
            if (auto != null) {
                shopConfig.setAutoComplete((boolean) auto.itemValue);
            }
            //自动完成
            TitleCheckItem cashierAuto = getTitleCheckItem(titleItem, "009009");
            if (cashierAuto != null) {
                // 收银机是否自动完成
                shopConfig.setCashierAutoComplete((boolean) cashierAuto.itemValue);
            }
            //扫码下单
            TitleCheckItem orderWxMinIm = getTitleCheckItem(titleItem, "009007");
            if (orderWxMinIm != null) {
                shopConfig.setAutoOrderWXMiNi((boolean) orderWxMinIm.itemValue);
            }
            //自动接单
            TitleCheckItem orderZidongMeiTuan = getTitleCheckItem(titleItem, "009010");
            if (orderZidongMeiTuan != null) {
                shopConfig.setAutoOrderMT((boolean) orderZidongMeiTuan.itemValue);
            }
            //自动接单
            TitleCheckItem orderZidongEME = getTitleCheckItem(titleItem, "009011");
            if (orderZidongEME != null) {
                shopConfig.setAutoOrderELM((boolean) orderZidongEME.itemValue);
            }
            //订单退款标记
            TitleRadioItem orderRefundMark = getRadioItem(titleItem, "009008");
            if (orderRefundMark != null) {
                // The mark must be a String, and extraValue is joined with "" to make text. For
                // example, 30 becomes "30", and a null extraValue becomes the four-letter text
                // "null".
                shopConfig.setOrderRefundMark((String) orderRefundMark.radioModel.value);
                //订单可退的时间
                shopConfig.setRefundableTimeValues(orderRefundMark.radioModel.extraValue + "");
            }
            TitleCheckItem voiceAuto = getTitleCheckItem(titleItem, "009004");
            if (voiceAuto != null) {
                shopConfig.setMoneyVoicePlay((boolean) voiceAuto.itemValue);
            }
            TitleCheckItem voiceNewOrder = getTitleCheckItem(titleItem, "009005");
            if (voiceNewOrder != null) {
                shopConfig.setNewOrderVoicePlay((boolean) voiceNewOrder.itemValue);
            }

            //抹零方式
            TitleRadioItem zeroWipyModList = getRadioItem(titleItem, "001010");
            // Both radio keys here are searched among the children of group 009, so they take
            // effect only when that group holds children with these keys.
            if (zeroWipyModList != null) {
                shopConfig.setZeroWipingMethod((String) zeroWipyModList.radioModel.value);
            }

            //新出单自动叫号
            TitleRadioItem newOrderAutoCall = getRadioItem(titleItem, "001011");
            if (newOrderAutoCall != null) {
                // The value is unboxed to int, so it must be stored as an Integer; otherwise the
                // outer catch skips every later key.
                shopConfig.setAutoCallNum((int) newOrderAutoCall.radioModel.value);
            }

            TitleCheckItem chooseCash = getTitleCheckItem(titleItem, "009014");
            if (chooseCash != null) {
                // 水单上是否显示选择收银员
                shopConfig.setChooseCashier((boolean) chooseCash.itemValue);
            }
            //订单语音播报
            TitleCheckItem chooseOrderVoice = getTitleCheckItem(titleItem, "009017");
            if (chooseOrderVoice != null) {
                shopConfig.setOrderVoicePlay((boolean) chooseOrderVoice.itemValue);
            }
            //订单语音播报详细信息
            TitleCheckItem orderVoicePlayDetail = getTitleCheckItem(titleItem, "009019");
            if (orderVoicePlayDetail != null) {
                shopConfig.setOrderVoicePlayDetail((boolean) orderVoicePlayDetail.itemValue);
            }

            //呼叫服务员
            TitleCheckItem callserver = getTitleCheckItem(titleItem, "009018");
            if (callserver != null) {
                shopConfig.setSmallCallServer((boolean) callserver.itemValue);
            }

            //商品检索连续添加
            TitleCheckItem searchProduct = getTitleCheckItem(titleItem, "009021");
            if (searchProduct != null) {
                shopConfig.setSearchProductCanContine((boolean) searchProduct.itemValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first group whose key matches. It returns null when the list is
     * empty or nothing matches, and the set* methods treat null as leaving their config unchanged.
     */
    public TitleItem getConfigItem(String itemKey) {
        for (TitleItem item : configInfos) {
            if (item.itemKey.equals(itemKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds a new list holding group 010 and then group 002, skipping any that are absent, so it
     * can be empty. The entries are the same objects held in configInfos, so edits made through
     * them are what saveConfigs writes.
     */
    public List<TitleItem> getPadConfigItem() {
        List<TitleItem> itemList = new ArrayList<>();
        TitleItem tableConfig = getConfigItem("010");
        TitleItem productConfig = getConfigItem("002");
        if (tableConfig != null) {
            itemList.add(tableConfig);
        }
        if (productConfig != null) {
            itemList.add(productConfig);
        }

        return itemList;
    }


    /**
     * Shared child search: a null group, null key or empty child list gives null; otherwise the
     * first child with a matching key is cast to the requested type. The raw (List) cast lets
     * itemValue be walked as BaseItem whatever its declared element type. A matching child of
     * another type throws ClassCastException at the return, which the set* methods catch.
     */
    public TitleRadioItem getRadioItem(TitleItem item, String itemKey) {
        if (item == null || itemKey == null) {
            return null;
        }
        if (item.itemValue == null || item.itemValue.size() <= 0) {
            return null;
        }
        for (BaseItem itemT : (List<BaseItem>) (List) item.itemValue) {
            if (itemT.itemKey.equals(itemKey)) {
                return (TitleRadioItem) itemT;
            }
        }
        return null;
    }


    /**
     * Same search as getRadioItem, with the matching child cast to an input item.
     */
    public TitleInputItem getTitleInputItem(TitleItem item, String itemKey) {
        if (item == null || itemKey == null) {
            return null;
        }
        if (item.itemValue == null || item.itemValue.size() <= 0) {
            return null;
        }
        for (BaseItem itemT : (List<BaseItem>) (List) item.itemValue) {
            if (itemT.itemKey.equals(itemKey)) {
                return (TitleInputItem) itemT;
            }
        }
        return null;
    }

    /**
     * Same search as getRadioItem, with the matching child cast to a custom item.
     */
    public TitleCustomItem getCustomItem(TitleItem item, String itemKey) {
        if (item == null || itemKey == null) {
            return null;
        }
        if (item.itemValue == null || item.itemValue.size() <= 0) {
            return null;
        }
        for (BaseItem itemT : (List<BaseItem>) (List) item.itemValue) {
            if (itemT.itemKey.equals(itemKey)) {
                return (TitleCustomItem) itemT;
            }
        }
        return null;
    }


    /**
     * Same search as getRadioItem, with the matching child cast to a check item whose itemValue
     * the callers unbox as a boolean.
     */
    public TitleCheckItem getTitleCheckItem(TitleItem item, String itemKey) {
        if (item == null || itemKey == null) {
            return null;
        }
        if (item.itemValue == null || item.itemValue.size() <= 0) {
            return null;
        }
        for (BaseItem itemT : (List<BaseItem>) (List) item.itemValue) {
            if (itemT.itemKey.equals(itemKey)) {
                return (TitleCheckItem) itemT;
            }
        }
        return null;
    }


    /**
     * Same search as getRadioItem, with the matching child cast to a check-with-value item, which
     * carries both a Boolean itemValue and a radioModel.
     */
    public TitleCheckValItem getTitleCheckValItem(TitleItem item, String itemKey) {
        if (item == null || itemKey == null) {
            return null;
        }
        if (item.itemValue == null || item.itemValue.size() <= 0) {
            return null;
        }
        for (BaseItem itemT : (List<BaseItem>) (List) item.itemValue) {
            if (itemT.itemKey.equals(itemKey)) {
                return (TitleCheckValItem) itemT;
            }
        }
        return null;
    }

    /**
     * Clears only through the helper. configInfos and the typed configs are not reset here, and a
     * later loadNativeData writes the defaults again if the helper then reports no data.
     */
    public void clearData() {
        SettingSharedPrefenceUtil.getInstance(context).clearData();
    }

    /**
     * Maps true to "01" and false to "00".
     */
    private String booleanToString(boolean value) {
        if (value) {
            return "01";
        } else {
            return "00";
        }
    }

    /**
     * Holds no state of its own; each of its getters reads storage again on every call.
     */
    private final LocalConfig localConfig = new LocalConfig();

    /** The settings kept on this device only (commission modes). */
    public LocalConfig getLocalConfig() {
        return localConfig;
    }

    /** Device-only switches, stored with saveLocalInfo. */
    public class LocalConfig {
        /**
         * Keys read by the getters below. A value is seen only if it was written with
         * saveLocalInfo under the same constant; this is an inner class so that it can reach the
         * manager's getLoaclInfo.
         */
        public static final String CASHIER_COMMISSION_MODE = "cashier_commission_mode";
        public static final String SHOPPING_GUIDE_COMMISSION_MODE = "shopping_guide_commission_mode";

        /** The opening person of a table is any cashier picked. */
        public boolean isCashierCommissionMode() {
            // Returns whatever the helper reports for this key, including its answer for a key
            // that was never saved.
            return getLoaclInfo(CASHIER_COMMISSION_MODE);
        }

        /** The opening person of a table is a shopping guide picked. */
        public boolean isShoppingGuideCommissionMode() {
            return getLoaclInfo(SHOPPING_GUIDE_COMMISSION_MODE);
        }

        // ---- checkout ----
        public static final String LEVEL_PRODUCT_PAY_TICKET = "level_product_pay_ticket";

        /** A fixed-menu order prints its checkout ticket once paid. */
        public boolean isLevelProductPayTicket() {
            // Read through the same local-info lookup, so a write must use saveLocalInfo with
            // LEVEL_PRODUCT_PAY_TICKET.
            return getLoaclInfo(LEVEL_PRODUCT_PAY_TICKET);
        }
    }
}

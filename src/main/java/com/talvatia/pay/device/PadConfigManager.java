/*
 * Keeps the locally managed settings sections in the shared SSConfigManager.configInfos list in a
 * fixed shape for this device. getPadConfigItems finds five sections by code and hands each to a
 * handle method, which builds a new child list. For every key that the current project flags and
 * SettingConst business types allow, isLocalNotExist either copies the stored item across, keeping
 * its saved value, or reports it missing so a default is created. The new list then replaces the
 * section's itemValue, so stored children whose keys are not checked, or whose conditions no
 * longer hold, are dropped, and child order follows the code. The static project flags are read
 * afresh on every build, so they must be set before the sections are built.
 */
package com.talvatia.pay.device;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.device.help.SystemConfigHelp;
import com.talvatia.pay.device.help.TicketPrintHelps;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.config.item.TitleCheckItem;
import com.talvatia.pay.saas.config.item.TitleCustomItem;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.TitleRadioItem;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.config.item.childitem.RadioModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理本地设置的项目
 */
public class PadConfigManager {
    private static final String TAG = "PadConfigManager";

    /**
     * Single instance, created lazily by getInstance.
     */
    private static PadConfigManager padConfigManager;
    /**
     * Public static flags read by the handle methods to choose which items appear; isUseBackPrint
     * adds the kitchen printer entry to the device section.
     */
    public static boolean isUseBackPrint = false;

    public static boolean isPadProject = false;

    public static boolean isPhonePosProject = false;

    public static boolean isPhonePosProjectForMoblie = false;

    public static boolean isDeskProject = false;
    public static boolean isOilProject = false;
    public static boolean isStockProject = false;
    public static String busiModel;
    /**
     * Set to true by isLocalNotExist each time a key is missing from the stored settings; nothing
     * in this class resets it.
     */
    private boolean isConfigModify;


    /**
     * Lazily creates the instance with double-checked locking; the lock is taken on
     * SSConfigManager.class, so it shares a monitor with any code that synchronizes on that class.
     */
    public static PadConfigManager getInstance() {
        if (padConfigManager == null) {
            // 线程锁
            synchronized (SSConfigManager.class) {
                if (padConfigManager == null) {
                    padConfigManager = new PadConfigManager();
                }
            }
        }
        return padConfigManager;
    }



    private PadConfigManager() {
    }

    /**
     * Rebuilds the 002, 010, 003, 009 and 005 sections in place and returns the same shared list,
     * not a copy. Each of those sections must be present, because every handler writes to its
     * argument. The ticket, desk and product handlers also log itemValue.size(), so a null child
     * list there throws.
     */
    public List<TitleItem> getPadConfigItems() {
        List<TitleItem> configInfos = SSConfigManager.configInfos;
        TitleItem productItem = SystemConfigHelp.getConfigItem(configInfos, "002");
        TitleItem deskItem = SystemConfigHelp.getConfigItem(configInfos, "010");
        TitleItem ticketItem = SystemConfigHelp.getConfigItem(configInfos, "003");
        TitleItem shopSet = SystemConfigHelp.getConfigItem(configInfos, "009");
        TitleItem deviceSet = SystemConfigHelp.getConfigItem(configInfos, "005");
        handleProductSet(productItem);
        handleDeskSet(deskItem);
        handleTicketSet(ticketItem);
        handleShopSet(shopSet);
        handleDeviceSet(deviceSet);
        return configInfos;
    }

    /**
     * Every lookup rebuilds all five sections first, so the returned section reflects the current
     * flags; calling this repeatedly repeats that work each time.
     */
    public TitleItem getConfigItem(String itemKey) {
        List<TitleItem> configInfo = getPadConfigItems();
        return SystemConfigHelp.getConfigItem(configInfo, itemKey);
    }


    /**
     * Each block follows the same pattern: isLocalNotExist has already appended the stored item
     * when it exists, so the default is built only when it returns true. Building it in the other
     * case would give a duplicate key.
     */
    private void handleTicketSet(TitleItem titleItem) {
        Log.i(TAG, "handleTicketSet()->" + titleItem.itemValue.size());
        List<BaseItem> baseItems = new ArrayList<>();
        if (isLocalNotExist(baseItems, titleItem, "003001")) {
            TitleInputItem item = new TitleInputItem();
            item.title = "结账单/预结单";
            item.itemKey = "003001";
            List<InputModel> inputModels = new ArrayList<>();
            // A new entry defaults to value 1 with unit 张 and is shown; the three count entries
            // further down instead take their value from the ticket config and are created with
            // showable false.
            InputModel inputModel = new InputModel(item.title, "1", "张", 4);
            inputModel.showable = true;
            inputModels.add(inputModel);
            item.itemValue = inputModels;
            baseItems.add(item);
        }
        if (isLocalNotExist(baseItems, titleItem, "003002")) {
            TitleRadioItem item = new TitleRadioItem();
            item.title = "打印纸宽度";
            item.itemKey = "003002";
            item.radioType = "008";
            // The default width is the first entry of SettingConst.getPrintWidths().
            item.radioModel = SettingConst.getPrintWidths().get(0);
            baseItems.add(item);
        }

        if (isLocalNotExist(baseItems, titleItem, "003010")) {
            TitleInputItem item = new TitleInputItem();
            item.title = "小程序订单";
            item.itemKey = "003010";
            List<InputModel> inputModels = new ArrayList<>();
            InputModel inputModel = new InputModel(item.title, "1", "张", 4);
            inputModel.showable = true;
            inputModels.add(inputModel);
            item.itemValue = inputModels;
            baseItems.add(item);
        }

        // The third-party delivery and customer-ticket entries exist only outside the new gas
        // business; when that flag is set, any stored copies are dropped because the list is
        // rebuilt.
        if (!SettingConst.isNewGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "003009")) {
                TitleInputItem item = new TitleInputItem();
                item.title = "三方外卖订单";
                item.itemKey = "003009";
                List<InputModel> inputModels = new ArrayList<>();
                InputModel inputModel = new InputModel(item.title, "1", "张", 4);
                inputModel.showable = true;
                inputModels.add(inputModel);
                item.itemValue = inputModels;
                baseItems.add(item);
            }

            if (isLocalNotExist(baseItems, titleItem, "003020")) {
                TitleInputItem item = new TitleInputItem();
                item.title = "客单";
                item.itemKey = "003020";
                List<InputModel> inputModels = new ArrayList<>();
                // The count from the ticket config becomes a string by concatenation with an empty
                // string, e.g. 2 becomes "2".
                String val = SSConfigManager.getInstance().getTicketConfig().getCustomerPintCount() + "";
                InputModel inputModel = new InputModel(item.title, val, "张", 4);
                inputModel.showable = false;
                inputModels.add(inputModel);
                item.itemValue = inputModels;
                baseItems.add(item);
            }
        }

        if (isLocalNotExist(baseItems, titleItem, "003016")) {
            TitleInputItem item = new TitleInputItem();
            item.title = "充值单";
            item.itemKey = "003016";
            List<InputModel> inputModels = new ArrayList<>();
            String val = SSConfigManager.getInstance().getTicketConfig().getVipChargePrintCount() + "";
            InputModel inputModel = new InputModel(item.title, val, "张", 4);
            inputModel.showable = false;
            inputModels.add(inputModel);
            item.itemValue = inputModels;
            baseItems.add(item);
        }

        if (isLocalNotExist(baseItems, titleItem, "003021")) {
            TitleInputItem item = new TitleInputItem();
            item.title = "交接班";
            item.itemKey = "003021";
            List<InputModel> inputModels = new ArrayList<>();
            String val = SSConfigManager.getInstance().getTicketConfig().getShiftPrintCount() + "";
            InputModel inputModel = new InputModel(item.title, val, "张", 4);
            inputModel.showable = false;
            inputModels.add(inputModel);
            item.itemValue = inputModels;
            baseItems.add(item);
        }


        if (!SettingConst.isNewGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "003008")) {
                TitleCheckItem item = new TitleCheckItem("撤单打印退菜单", "003008", false);
                baseItems.add(item);
            }
        }
        // Replacing the whole list drops any stored child whose key was not checked above.
        titleItem.itemValue = baseItems;
    }

    /**
     * The default column count is index 1 of SettingConst.getColunmNums(), the second option
     * rather than the first used elsewhere; the area-count checkbox defaults to checked.
     */
    private void handleDeskSet(TitleItem titleItem) {
        Log.i(TAG, "handleDeskSet()->" + titleItem.itemValue.size());
        List<BaseItem> baseItems = new ArrayList<>();
        if (isLocalNotExist(baseItems, titleItem, "010001")) {
            TitleRadioItem item = new TitleRadioItem();
            item.title = "单行显示桌台数量";
            item.itemKey = "010001";
            item.radioType = "006";
            item.radioModel = SettingConst.getColunmNums().get(1);
            baseItems.add(item);
        }
        if (isLocalNotExist(baseItems, titleItem, "010007")) {
            TitleCheckItem item = new TitleCheckItem("在区域上显示桌台数量", "010007", true);
            baseItems.add(item);
        }
        titleItem.itemValue = baseItems;
    }

    /**
     * Under the new gas business only the merge-same-items entry (when not a stock project) and
     * the gas-gun binding can appear; the stock display entry also needs a desk or phone POS
     * project.
     */
    private void handleProductSet(TitleItem titleItem) {
        Log.i(TAG, "handleProductSet()->" + titleItem.itemValue.size());
        List<BaseItem> baseItems = new ArrayList<>();
        if (!SettingConst.isNewGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "002003")) {
                TitleRadioItem item = new TitleRadioItem();
                item.title = "下单界面商品展示";
                item.itemKey = "002003";
                item.radioType = "007";
                item.radioModel = SettingConst.getShowPicTypes().get(0);
                baseItems.add(item);
            }

            if (isDeskProject || isPhonePosProject) {
                if (isLocalNotExist(baseItems, titleItem, "002006")) {
                    TitleCheckItem item = new TitleCheckItem("显示商品库存", "002006", true);
                    baseItems.add(item);
                }
            }


            if (!isStockProject) {
                if (isLocalNotExist(baseItems, titleItem, "002007")) {
                    TitleCheckItem item = new TitleCheckItem("在类目上显示商品数量", "002007", true);
                    baseItems.add(item);
                }
            }
        }

        if (!isStockProject) {
            if (isLocalNotExist(baseItems, titleItem, "002004")) {
                TitleCheckItem item = new TitleCheckItem("销售列表合并相同商品", "002004", true);
                baseItems.add(item);
            }
        }


        // Gas-gun binding needs a phone POS project in the gas business; a new item takes its
        // value from the product config's bound gun string, with empty text and 0 as the other
        // RadioModel arguments.
        if (isPhonePosProject && SettingConst.isGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "002009")) {
                //绑定油枪
                TitleRadioItem item = new TitleRadioItem();
                item.title = "绑定油枪";
                item.itemKey = "002009";
                String value = SSConfigManager.getInstance().getProductConfig().getBindGasGun();
                item.radioModel = new RadioModel(value, "", 0);
                baseItems.add(item);
            }
        }
        titleItem.itemValue = baseItems;
    }

    /**
     * Unlike the other handlers this one does not log the child count, but it still assigns
     * itemValue at the end, so titleItem must not be null.
     */
    private void handleShopSet(TitleItem titleItem) {
        List<BaseItem> baseItems = new ArrayList<>();
        if (isPhonePosProject) {
            if (isLocalNotExist(baseItems, titleItem, "009007")) {
                TitleCheckItem item = new TitleCheckItem("小程序订单自动接单", "009007", true);
                baseItems.add(item);
            }

            if (!SettingConst.isNewGasBusi) {
                if (isLocalNotExist(baseItems, titleItem, "009010")) {
                    TitleCheckItem item = new TitleCheckItem("美团外卖自动接单", "009010", true);
                    baseItems.add(item);
                }

                if (isLocalNotExist(baseItems, titleItem, "009011")) {
                    TitleCheckItem item = new TitleCheckItem("饿了么外卖自动接单", "009011", true);
                    baseItems.add(item);
                }
            }
        }

        // Two-way rule for the password-on-switch entry: when missing, it is created only for
        // heavy or bar business. When present, isLocalNotExist has already copied it, and it is
        // taken out again if neither holds. Example: a stored item with isHeavyBusi and isBarBusi
        // both false is copied, then removed, so the section ends without it. isConfigModify is
        // set whenever the key is missing, even when no item is then created.
        if (isLocalNotExist(baseItems, titleItem, "009014")) {
            if (SettingConst.isHeavyBusi || SettingConst.isBarBusi) {
                TitleCheckItem item = new TitleCheckItem("切换工号需要密码", "009014", false);
                baseItems.add(item);
            }
        } else {
            if (!SettingConst.isHeavyBusi && !SettingConst.isBarBusi) {
                removeItem(baseItems, titleItem, "009014");
            }
        }

        // The call-service reminder follows the same two-way rule, but only for phone POS or new
        // gas business; outside this block a stored entry is dropped by the rebuild instead.
        if (isPhonePosProject || SettingConst.isNewGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "009018")) {
                if (SettingConst.isHeavyBusi || SettingConst.isBarBusi) {
                    TitleCheckItem item = new TitleCheckItem("呼叫服务语音提醒", "009018", true);
                    baseItems.add(item);
                }
            } else {
                if (!SettingConst.isHeavyBusi && !SettingConst.isBarBusi) {
                    removeItem(baseItems, titleItem, "009018");
                }
            }


            if (isLocalNotExist(baseItems, titleItem, "009017")) {
                TitleCheckItem item = new TitleCheckItem("订单语音提醒", "009017", true);
                baseItems.add(item);
            }
        }

        if (isOilProject || SettingConst.isNewGasBusi) {

            if (isLocalNotExist(baseItems, titleItem, "009019")) {
                TitleCheckItem item = new TitleCheckItem("订单语音播报优惠", "009019", true);
                baseItems.add(item);
            }
        }


        if (isPhonePosProject && !isOilProject) {
            if (isLocalNotExist(baseItems, titleItem, "009015")) {
                TitleCheckItem item = new TitleCheckItem("取酒/取物需要验证码", "009015", true);
                baseItems.add(item);
            }
        }

        if (isPhonePosProject && (SettingConst.isHeavyBusi || SettingConst.isBarBusi)) {
            if (isLocalNotExist(baseItems, titleItem, "009022")) {
                TitleCheckItem item = new TitleCheckItem("开台输入人数", "009022", true);
                baseItems.add(item);
            }
        }


        if (isPhonePosProject && !isPhonePosProjectForMoblie) {
            if (isLocalNotExist(baseItems, titleItem, "009016")) {
                TitleCheckItem item = new TitleCheckItem("选择会员后余额充足自动扣款", "009016", false);
                baseItems.add(item);
            }
        }


        // The camera choice appears only on phone POS devices whose Build.MANUFACTURER equals this
        // exact, case-sensitive string. The default is the first option of
        // SettingConst.getLianDiScanSet().
        if (isPhonePosProject && Build.MANUFACTURER.equals("LANDI")) {
            if (isLocalNotExist(baseItems, titleItem, "009020")) {
                TitleRadioItem item = new TitleRadioItem();
                item.title = "收银扫码摄像头";
                item.itemKey = "009020";
                item.radioModel = SettingConst.getLianDiScanSet().get(0);
                item.radioType = "014";
                baseItems.add(item);
            }
        }

        if (!SettingConst.isNewGasBusi) {
            if (isLocalNotExist(baseItems, titleItem, "009021")) {
                TitleCheckItem item = new TitleCheckItem("搜索商品支持重复选择", "009021", false);
                baseItems.add(item);
            }
        }

        titleItem.itemValue = baseItems;
    }


    /**
     * Fills a blank title and a null child list first so the log line cannot fail, then builds the
     * children from scratch. Stored device entries are never carried over: only the kitchen
     * printer entry when isUseBackPrint is set and the ticket printer entry when AppGlobals allows
     * it.
     */
    private void handleDeviceSet(TitleItem titleItem) {
        if (TextUtils.isEmpty(titleItem.title)) {
            titleItem.title = "设备管理";
        }
        if (titleItem.itemValue == null) {
            titleItem.itemValue = new ArrayList<>();
        }
        Log.i(TAG, "handleDeviceSet()->" + titleItem.itemValue.size());
        List<BaseItem> baseItems = new ArrayList<>();
        if (isUseBackPrint) {
            baseItems.add(new TitleCustomItem("后厨打印机(包含云打印)", "005003_net"));
        }

        if (AppGlobals.INSTANCE.isShowTicketPrinter()) {
            TitleCustomItem customItem = new TitleCustomItem("小票打印机", "005001");
            // The ticket printer entry carries the number of usable printers from TicketPrintHelps
            // as a string, e.g. 2 becomes "2".
            customItem.itemValue = TicketPrintHelps.getTicketPrintCanUseNum() + "";
            baseItems.add(customItem);
        }
        titleItem.itemValue = baseItems;
    }


    /**
     * Returns true when the key is absent from the stored section and marks the config as
     * modified. Otherwise it appends the stored item to baseItems as a side effect and returns
     * false, so callers build a default only on true.
     */
    private boolean isLocalNotExist(List<BaseItem> baseItems, TitleItem titleItem, String keyType) {
        BaseItem item = getItem(titleItem, keyType);
        if (item == null) {
            Log.i(TAG, "新建配置项->" + keyType);
            isConfigModify = true;
            return true;
        } else {
            baseItems.add(item);
            return false;
        }
    }

    /**
     * Removes the stored object found by getItem from baseItems; it only has an effect after
     * isLocalNotExist has copied that same item in. Any exception is printed and swallowed.
     */
    private void removeItem(List<BaseItem> baseItems, TitleItem titleItem, String keyType) {
        try {
            BaseItem item = getItem(titleItem, keyType);
            if (item != null) {
                baseItems.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the section's children that returns the first whose itemKey equals keyType.
     * It returns null for a null section, a null key, or a null or empty child list. Every child's
     * itemKey must be non-null, and the children are cast to BaseItem without a check.
     */
    public BaseItem getItem(TitleItem titleItem, String keyType) {
        if (titleItem != null && keyType != null && titleItem.itemValue != null && titleItem.itemValue.size() > 0) {
            for (BaseItem item : (List<BaseItem>) titleItem.itemValue) {
                if (item.itemKey.equals(keyType)) {
                    return item;
                }
            }
        }
        return null;
    }

}

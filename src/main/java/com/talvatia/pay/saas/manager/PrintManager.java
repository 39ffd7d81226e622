package com.talvatia.pay.saas.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Collections;
import java.util.Locale;

/**
 * Builds the app's tickets as ESC/POS text and hands them to the network receipt printer. An
 * automatic print is kept as a ticket record first, so that PrintMakeupManager prints it again
 * when it fails.
 */
public class PrintManager {
    /** The action id of a member recharge receipt. */
    public static final String ACTION_VIP_CHARGE = "vip_charge";

    private static PrintManager instance;

    /**
     * The order whose invoice is not printed (the checkout's choice), -1 for none.
     */
    public long notPrintFapiaoTicketOrderNo = -1;

    public static synchronized PrintManager getInstance() {
        if (instance == null) {
            instance = new PrintManager();
        }
        return instance;
    }

    /**
     * The receipt of a member recharge, in the copies the ticket settings give it.
     */
    public void printRechargeInfo(RechargePrintModel model) {
        ESCCommand command = new ESCCommand().addInitializePrinter();
        line(command, I18nUtils.getString(R.string.print_recharge_title));
        line(command, R.string.print_shop, model.shop);
        line(command, R.string.print_order_no, model.orderNo);
        line(command, R.string.print_member, model.name);
        line(command, R.string.print_phone, model.phone);
        line(command, R.string.print_card_no, model.cardNo);
        line(command, R.string.print_recharge_amount, money(model.charge));
        line(command, R.string.print_gift_amount, money(model.free));
        line(command, R.string.print_gift_points, String.valueOf(model.freePoint));
        line(command, R.string.print_balance_before, money(model.preBalance));
        line(command, R.string.print_balance_now, money(model.curMoney));
        line(command, R.string.print_total_points, String.valueOf(model.totalPoint));
        line(command, R.string.print_pay_type, model.payType);
        line(command, R.string.print_promoter, model.getPromoter());
        line(command, R.string.print_cashier, model.cashierName);
        line(command, R.string.print_time, model.time);
        line(command, R.string.print_remark, model.remark);
        command.addCutPaper();
        printAuto(ACTION_VIP_CHARGE, model.orderNo, command, SSConfigManager.getInstance().getTicketConfig().getVipChargePrintCount());
    }

    private static void line(ESCCommand command, String text) {
        command.addText(text).addPrintAndLineFeed();
    }

    /**
     * A labelled line; an empty value leaves the line out.
     */
    private static void line(ESCCommand command, int labelRes, String value) {
        if (!TextUtils.isEmpty(value)) {
            line(command, I18nUtils.getString(labelRes) + value);
        }
    }

    private static String money(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /**
     * A first automatic print on the receipt printer. Its task (shop, action, printer, what it
     * prints) is the record's key: a print of a task already printing is left out.
     */
    private void printAuto(String actionId, String infoId, ESCCommand command, int copies) {
        String shopId = LMAppConfig.shopId;
        String printId = SSDeviceManager.RECEIPT_PRINTER;
        String taskKey = shopId + "_" + actionId + "_" + printId + "_" + infoId;
        TicketPrintBean ticket = new TicketPrintBean(command, copies);
        ticket.setMakeupTask(taskKey, shopId, actionId, Collections.singletonList(infoId), true);
        if (!PrintMakeupManager.getInstance().prepareOriginalAutoPrint(ticket)) {
            return;
        }
        DBTicketModel record = new DBTicketModel();
        record.setEscCmd(Base64.encodeToString(WriteUtils.getBytes(command.getCommands(), command.getSize(), 1), Base64.NO_WRAP));
        record.setTicketUuid(printId);
        record.setTicketType(actionId);
        record.setPrintCount(ticket.getPrintCount());
        record.setActionId(actionId);
        record.setInfoIds(infoId);
        record.setTaskKey(taskKey);
        record.setShopId(shopId);
        record.setPrintSource(SqliteProductManager.PRINT_SOURCE_AUTO);
        record.setMakeupState(SqliteProductManager.MAKEUP_RUNNING);
        SqliteProductManager.getInstance().saveDBTicketModel(record);
        NetTicketBean bean = new NetTicketBean();
        bean.printId = printId;
        bean.beans.put(taskKey, ticket);
        SSDeviceManager.getInstance().printNetTicket(bean);
    }
}

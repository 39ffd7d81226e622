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
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.OfferPriceModel;
import com.talvatia.pay.saas.model.OrderDetailItemModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.model.PriceModel;
import com.talvatia.pay.saas.model.PriceTitleModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.template.PrintTemplateManager;
import com.talvatia.pay.saas.template.TemplateTicketOrder;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builds the app's tickets as ESC/POS text and hands them to the network receipt printer. An
 * automatic print is kept as a ticket record first, so that PrintMakeupManager prints it again
 * when it fails.
 */
public class PrintManager {
    /** The action ids of a member recharge receipt and of a paid order's ticket. */
    public static final String ACTION_VIP_CHARGE = "vip_charge";
    public static final String ACTION_PAY_TICKET = "pay_ticket";
    private static final String LINE = "--------------------------------";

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

    private static ESCCommand line(ESCCommand command, String text) {
        return command.addText(text).addPrintAndLineFeed();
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

    /**
     * The customer ticket from the order's price rows, copies times, with the invoice code (where
     * the shop invoices and its template shows it) unless the checkout left it out for this order;
     * one printed on its own after payment (autoPrint) is made up when it fails, another is marked
     * as a reprint.
     */
    public void printTicket(OrderModel order, int copies, boolean autoPrint) {
        ESCCommand cmd = header(autoPrint ? "结账单" : "结账单(补打)", order);
        for (PriceModel row : order.getPriceList()) {
            if (row instanceof OrderProductModel) {
                OrderProductModel product = (OrderProductModel) row;
                line(cmd, (product.isDelete() ? "[退]" : "") + product.getGoodsName() + " x"
                        + StringHelp.formatDoubleCount(product.getGoodsNumber()) + "  "
                        + money(product.getTotalDisAmt()));
            } else if (row instanceof PriceTitleModel) {
                line(cmd, TextUtils.isEmpty(((PriceTitleModel) row).title) ? LINE : "[" + ((PriceTitleModel) row).title + "]");
            } else if (row instanceof OfferPriceModel) {
                line(cmd, ((OfferPriceModel) row).name + ": " + money(((OfferPriceModel) row).amount));
            } else if (row instanceof OrderDetailItemModel) {
                line(cmd, ((OrderDetailItemModel) row).title + ": " + ((OrderDetailItemModel) row).content);
            }
        }
        UserModel user = LoginCtrl.getInstance().getUserModel();
        if (order.getOrderNo() != notPrintFapiaoTicketOrderNo && user != null && user.isSupportInvoice()
                && ((TemplateTicketOrder) PrintTemplateManager.getTemplast().getTemplate("07")).isShow("billQRCode")) {
            line(cmd, "扫码开发票: " + LMAppConfig.getH5URL() + "invoice?orderNo=" + order.getOrderNo());
        }
        if (autoPrint) {
            printAuto(ACTION_PAY_TICKET, String.valueOf(order.getOrderNo()), cmd.addCutPaper(), copies);
            return;
        }
        print(Collections.singletonList(new TicketPrintBean(cmd.addCutPaper(), copies)));
    }

    /**
     * The kitchen order (ticketType "ca_4" the back kitchen's): the products to make, without
     * prices, and the memo.
     */
    public void printHeavyOrder(String ticketType, OrderModel order) {
        ESCCommand cmd = header("出品单", order);
        for (OrderProductModel product : order.getDetailList()) {
            if (!product.isDelete()) {
                line(cmd, product.getGoodsName() + " x" + StringHelp.formatDoubleCount(product.getGoodsNumber()));
                for (OrderProductModel child : product.getPackageDetailList()) {
                    line(cmd, "  " + child.getGoodsName() + " x" + StringHelp.formatDoubleCount(child.getGoodsNumber()));
                }
            }
        }
        if (!TextUtils.isEmpty(order.getUserMemo())) {
            line(cmd, "备注: " + order.getUserMemo());
        }
        print(Collections.singletonList(new TicketPrintBean(cmd.addCutPaper(), 1)));
    }

    /**
     * A label for each unit of the products marked for labels (one for a weighed product).
     */
    public void printLabel(OrderModel order) {
        List<OrderProductModel> products = new ArrayList<>();
        for (OrderProductModel product : order.getDetailList()) {
            if (product.isDelete()) {
                continue;
            }
            products.add(product);
            products.addAll(product.getPackageDetailList());
        }
        List<String> labels = new ArrayList<>();
        for (OrderProductModel product : products) {
            if (product.isPrintProduct()) {
                int count = product.isWeighGoods() ? 1 : (int) Math.ceil(product.getGoodsNumber());
                for (int i = 0; i < count; i++) {
                    labels.add(product.getGoodsName());
                }
            }
        }
        List<TicketPrintBean> tickets = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            ESCCommand cmd = new ESCCommand().addInitializePrinter();
            line(cmd, order.getPrintNo() + "  " + (i + 1) + "/" + labels.size());
            line(cmd, labels.get(i));
            tickets.add(new TicketPrintBean(cmd.addCutPaper(), 1));
        }
        print(tickets);
    }

    private ESCCommand header(String title, OrderModel order) {
        UserModel user = LoginCtrl.getInstance().getUserModel();
        ESCCommand cmd = new ESCCommand().addInitializePrinter();
        if (user != null && !TextUtils.isEmpty(user.getShopName())) {
            line(cmd, user.getShopName());
        }
        line(cmd, title + "  " + order.getOrderTagForUi(false) + " " + order.getPrintNo());
        line(cmd, "订单号: " + order.getOrderNo());
        line(cmd, "时间: " + order.getCrtTmStr());
        return line(cmd, LINE);
    }

    /** Tickets printed by hand (a reprint), on the receipt printer. */
    private void print(List<TicketPrintBean> tickets) {
        if (tickets.isEmpty()) {
            return;
        }
        NetTicketBean bean = new NetTicketBean();
        for (int i = 0; i < tickets.size(); i++) {
            bean.beans.put(String.valueOf(i), tickets.get(i));
        }
        bean.printId = SSDeviceManager.RECEIPT_PRINTER;
        SSDeviceManager.getInstance().printNetTicket(bean);
    }
}

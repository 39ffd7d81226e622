package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.task.NetTicketTask;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.OfferPriceModel;
import com.talvatia.pay.saas.model.OrderDetailItemModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.model.PriceModel;
import com.talvatia.pay.saas.model.PriceTitleModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prints an order's tickets (the customer ticket, the kitchen order, product labels) as ESC/POS
 * text on the network printers registered on its task.
 */
public class PrintManager {
    private static final PrintManager INSTANCE = new PrintManager();
    private static final String LINE = "--------------------------------";

    private final NetTicketTask netTicketTask = new NetTicketTask();

    public static PrintManager getInstance() {
        return INSTANCE;
    }

    /** The task the printers are registered on; every ticket goes to each of them. */
    public NetTicketTask getNetTicketTask() {
        return netTicketTask;
    }

    /**
     * The customer ticket from the order's price rows, copies times; a ticket not printed on its
     * own after payment (autoPrint false) is marked as a reprint.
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

    /** An amount in fen as money without the currency symbol, which the printers' code page may lack. */
    private static String money(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static ESCCommand line(ESCCommand cmd, String text) {
        return cmd.addText(text).addPrintAndLineFeed();
    }

    private void print(List<TicketPrintBean> tickets) {
        if (tickets.isEmpty()) {
            return;
        }
        NetTicketBean bean = new NetTicketBean();
        for (int i = 0; i < tickets.size(); i++) {
            bean.beans.put(String.valueOf(i), tickets.get(i));
        }
        netTicketTask.startTask(Collections.singletonList(bean));
    }
}

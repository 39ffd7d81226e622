package com.talvatia.pay.saas.manager;

import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.task.NetTicketTask;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.Collections;

/**
 * The app's receipts: builds a receipt's ESC/POS bytes and hands them to the network printers
 * (NetTicketTask, every printer it routes to).
 */
public class PrintManager {
    private static final PrintManager INSTANCE = new PrintManager();
    private final NetTicketTask netTicketTask = new NetTicketTask();

    public static PrintManager getInstance() {
        return INSTANCE;
    }

    /** The member recharge receipt. */
    public void printRechargeInfo(RechargePrintModel model) {
        ESCCommand cmd = new ESCCommand().addInitializePrinter();
        line(cmd, "会员充值");
        line(cmd, "门店：" + model.shop);
        line(cmd, "会员：" + model.name);
        line(cmd, "手机号：" + model.phone);
        line(cmd, "充值金额：" + StringHelp.formatMoneyFen(model.charge));
        line(cmd, "赠送金额：" + StringHelp.formatMoneyFen(model.free));
        line(cmd, "赠送积分：" + model.freePoint);
        line(cmd, "当前余额：" + StringHelp.formatMoneyFen(model.curMoney));
        line(cmd, "支付方式：" + model.payType);
        line(cmd, "推广员：" + model.getPromoter());
        line(cmd, "时间：" + model.time);
        cmd.addPrintAndLineFeed().addCutPaper();
        NetTicketBean bean = new NetTicketBean();
        bean.beans.put("recharge", new TicketPrintBean(cmd, 1));
        netTicketTask.startTask(Collections.singletonList(bean));
    }

    private static void line(ESCCommand cmd, String text) {
        cmd.addText(text).addPrintAndLineFeed();
    }
}

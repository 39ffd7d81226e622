/*
 * Queues NetTicketBean print requests and hands each one to a network printer. startTask polls one
 * bean, picks a target and then calls itself until the queue is empty. A null printId goes to
 * every registered printer, a known printId goes to its entry in networkTicketPrintMaps, and test
 * tickets or unknown printIds that carry printerHost go to a printer built for that host.
 * setNetworkTicketPrintMaps must run before printing, because it fills actions and
 * hostTicketPrintMaps; with no printers, canDoTask refuses. Any request that cannot be sent still
 * has notifyMakeupTaskFinish called on its beans, and printer callbacks are forwarded to
 * notifyMsg.
 */
package com.talvatia.pay.device.task;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.listener.OnActionCallback;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.translate.I18nUtils;

import java.util.LinkedHashMap;

public class NetTicketTask extends BaseTask<NetTicketBean, NetworkTicketPrint> implements OnActionCallback {
    public final static String TAG = "NetTicketTask";

    /**
     *  打印机路由表
     */
    LinkedHashMap<String, NetworkTicketPrint> networkTicketPrintMaps = new LinkedHashMap<String, NetworkTicketPrint>();

    /**
     *  打印机路由表--针对host替换重复打印
     */
    LinkedHashMap<String, NetworkTicketPrint> hostTicketPrintMaps = new LinkedHashMap<String, NetworkTicketPrint>(10);
    public NetTicketTask(){
        super();
    }

    public NetTicketTask(int executeTimes) {
        super(executeTimes);
    }

    @Override
    public boolean canDoTask(boolean showErrMessage) {
        // An empty actions list means no non-null printer has been registered; message code 2
        // marks this case, while code 3 is used for connection trouble.
        if(actions.isEmpty()){
            if(showErrMessage) {
                XLog.i(" 打印机  ： 网络打印机未初始化");
                notifyMsg(2, I18nUtils.getString(R.string.wang_luo_da_yin_ji_wei_chu_shi_hua));
            }
            return false;
        }
        if(!isCanTask()) {
            if(showErrMessage) {
                notifyMsg(3, I18nUtils.getString(R.string.wang_luo_da_yin_ji_lian_jie_yi_chang_dzan_shi_wu_fa_da_yin));
            }
            return false;
        }
        return true;
    }



    /**
     * Each call handles at most one bean and then recurses, so a queue of n beans nests about n+1
     * calls; only an empty queue or a null poll ends the chain.
     */
    @Override
    synchronized
    protected void startTask() {
        if(beanList.isEmpty()){
            XLog.i("  startTask  1111  " + beanList.isEmpty());
            return;
        }

        NetTicketBean ticketBean= beanList.poll();
        if(ticketBean == null) {
            XLog.i("NetTicketTask  ticketBean == null  ");
            return;
        }

        // Test tickets are handled before canDoTask, so they can print with no routing table as
        // long as printerHost is set.
        if(NetworkTicketPrint.TEST_NET_TICKET.equals(ticketBean.printId)) {
            printTestTicket(ticketBean);
            startTask();
            return;
        }

        // 设备离线检查
        if(!canDoTask(true)) {
            XLog.i("  startTask   3333 canDoTask false, stop processing  printId:" + ticketBean.printId);
            notifyMakeupTaskDropped(ticketBean);
            startTask();
            return;
        }
        NetworkTicketPrint printAction = null;
        // Broadcast case: doPrints runs once per printer, so every printer that fails reports its
        // own drop for the same bean.
        if(ticketBean.printId == null) {
            //取集合内所有进行打印
            for (NetworkTicketPrint action : actions) {
                doPrints(action, ticketBean);
            }
        }else {
            printAction = networkTicketPrintMaps == null ? null : networkTicketPrintMaps.get(ticketBean.printId);
            if (printAction == null) {
                String errMsg;
                // 打印机路由表没有命中：若请求携带了 printerHost 则改用ip直接打印
                if(!TextUtils.isEmpty(ticketBean.printerHost)) {
                    XLog.i("NetTicketTask  路由表未命中 printId:" + ticketBean.printId + "，改用ip直接打印:" + ticketBean.printerHost);
                    printTestTicket(ticketBean);
                    startTask();
                    return;
                }
                errMsg = "NetTicketTask  未找到打印机 printId:" + ticketBean.printId + " 路由表:" + (networkTicketPrintMaps == null ? "null" : networkTicketPrintMaps.keySet());
                XLog.i(errMsg);
                notifyMsg(3, I18nUtils.getString(R.string.wang_luo_da_yin_ji_lian_jie_yi_chang_dzan_shi_wu_fa_da_yin));
                notifyMakeupTaskDropped(ticketBean);
                startTask();
                return;
            }
            doPrints(printAction, ticketBean);
        }

        //继续处理队列中的下一个任务
        startTask();

        return;
    }

    /**
     *  IP打印测试小票
     */
    private void printTestTicket(NetTicketBean ticketBean) {
        if(TextUtils.isEmpty(ticketBean.printerHost)) {
            XLog.i("NetTicketTask  测试打印的ip为空，不执行打印");
            notifyMsg(3, I18nUtils.getString(R.string.mei_you_da_yin_ji_ji_ipi));
            notifyMakeupTaskDropped(ticketBean);
            return;
        }

        NetworkTicketPrint ticketPrint = new NetworkTicketPrint();
        ticketPrint.setActionCallback(this);
        ticketPrint.setHost(ticketBean.printerHost);

        doPrints(ticketPrint, ticketBean);

    }

    /**
     * Usability is checked on the printer passed in, before any swap, so a cached substitute is
     * used only when that printer is usable too.
     */
    private void doPrints(NetworkTicketPrint ticketPrint, NetTicketBean ticketBean) {
        Log.i(TAG, "发起网络打印操作");
        if(ticketPrint !=null && ticketPrint.isCanTask()) {
            if(NetworkTicketPrint.TEST_NET_TICKET.equals(ticketBean.printId)) {
                ticketPrint.startTask(ticketBean.beans.values());
            }else {
                // 同host的打印机优先使用路由表中已缓存的对象
                NetworkTicketPrint networkPrint = hostTicketPrintMaps.get(ticketPrint.getHost());
                if(networkPrint != null) {
                    ticketPrint = networkPrint;
                }
                // Stamps the routing printId onto each TicketPrintBean before printing; test
                // tickets skip this step.
                for(TicketPrintBean bean: ticketBean.beans.values()) {
                    bean.printId = ticketBean.printId;
                }
                ticketPrint.startTask(ticketBean.beans.values());
            }
        }else {
            String name = ticketPrint !=null ? ticketPrint.getName(): "网络",
                    host = ticketPrint !=null ? ticketPrint.getHost(): null;
            String errMsg = name + "打印机的IP不可用（当前IP："+ (TextUtils.isEmpty(host) ? "无": host) +"）";
            XLog.i(TAG + errMsg);
            notifyMsg(3, errMsg);
            notifyMakeupTaskDropped(ticketBean);
        }
    }

    /**
     * Tolerates a null bean or a null beans map; otherwise it tells every contained bean that its
     * makeup task has finished.
     */
    private void notifyMakeupTaskDropped(NetTicketBean ticketBean) {
        if(ticketBean != null && ticketBean.beans != null) {
            for(TicketPrintBean bean: ticketBean.beans.values()) {
                bean.notifyMakeupTaskFinish();
            }
        }
    }

    @Override
    public void onOpenResult(boolean aBoolean, String s) {
        // Maps a successful open to code 0 and a failed open to code 1.
        notifyMsg(aBoolean ? 0 : 1, s);
    }

    @Override
    public void onActionResult(int i, String s) {
        notifyMsg(i, s);
    }

    @Override
    public void onActionNopaper(boolean state, TicketPrintBean ticketBean) {

    }

    /**
     * use TicketPrintBean
     */
    @Override
    protected void doTask(NetTicketBean data) throws DeviceException {
        return;
    }


    /**
     *  设置打印机路由表
     */
    public void setNetworkTicketPrintMaps(LinkedHashMap<String, NetworkTicketPrint> networkTicketPrintMaps) {
        // The map is kept by reference, so changes made later by the caller show up in lookups but
        // not in actions until refreshUseAction runs again.
        this.networkTicketPrintMaps = networkTicketPrintMaps;
        refreshUseAction();
    }

    /**
     *  更新actions集合
     */
    public synchronized void refreshUseAction() {
        actions.clear();
        if(networkTicketPrintMaps!=null) {
            for (NetworkTicketPrint networkTicketPrint: networkTicketPrintMaps.values()) {
                if(networkTicketPrint == null) {
                    continue;
                }
                actions.add(networkTicketPrint);
                networkTicketPrint.setActionCallback(this);
            }
        }
        //更新打印机路由表--针对host替换重复打印
        reloadHostList();
    }

    /**
     *  更新hostTicketPrintMaps
     */
    public synchronized void reloadHostList() {
        // Keeps only printers that are usable now, and the first one per host wins; for a route
        // A(host H), B(host H), H maps to A. Usability is sampled only when this runs.
        hostTicketPrintMaps.clear();
        if(networkTicketPrintMaps!=null) {
            for (NetworkTicketPrint networkTicketPrint: networkTicketPrintMaps.values()) {
                if(networkTicketPrint == null || !networkTicketPrint.isCanTask()) {
                    continue;
                }
                if(hostTicketPrintMaps.containsKey(networkTicketPrint.getHost())) {
                    continue;
                }
                hostTicketPrintMaps.put(networkTicketPrint.getHost(), networkTicketPrint);
            }
        }
    }


}

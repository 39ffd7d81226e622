package com.talvatia.pay.device.bean;

import android.text.TextUtils;

import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DBTicketModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One ticket for a printer: its ESC/POS commands, how many copies to print, and the printer route
 * (printId) it was sent through. A ticket that is kept as a ticket record (DBTicketModel) also
 * carries the record's task: its taskKey, shop, action and the ids of what it prints; when its
 * print ends, a printed ticket's record is marked printed, and the makeup listener hears the end.
 */
public class TicketPrintBean {
    /**
     * The routing printId, stamped by NetTicketTask before the ticket goes to a printer.
     */
    public String printId;
    private final ESCCommand command;
    private final int printCount;

    private String taskKey = "";
    private String shopId = "";
    private String actionId = "";
    private List<String> infoIdList = new ArrayList<>();
    /**
     * A first automatic print whose failure the makeup loop prints again.
     */
    private boolean autoMakeup;
    private boolean manualMakeupPrepared;
    private volatile boolean printed;
    /**
     * The stored record this ticket prints again, or null for a first print.
     */
    private DBTicketModel ticketModel;
    private volatile OnMakeupTaskFinishListener makeupTaskFinishListener;

    public interface OnMakeupTaskFinishListener {
        void onMakeupTaskFinish(DBTicketModel model);
    }

    public TicketPrintBean(ESCCommand command, int printCount) {
        this.command = command;
        this.printCount = Math.max(1, printCount);
    }

    public ESCCommand getCommand() {
        return command;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Ties the ticket to its ticket-record task; autoMakeup marks a first automatic print.
     */
    public void setMakeupTask(String taskKey, String shopId, String actionId, List<String> infoIdList, boolean autoMakeup) {
        this.taskKey = taskKey;
        this.shopId = shopId;
        this.actionId = actionId;
        this.infoIdList = infoIdList;
        this.autoMakeup = autoMakeup;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getShopId() {
        return shopId;
    }

    public String getActionId() {
        return actionId;
    }

    public List<String> getInfoIdList() {
        return infoIdList;
    }

    public boolean isAutoMakeupEligible() {
        return autoMakeup && !TextUtils.isEmpty(taskKey);
    }

    public void setManualMakeupPrepared(boolean manualMakeupPrepared) {
        this.manualMakeupPrepared = manualMakeupPrepared;
    }

    public void setTicketModel(DBTicketModel ticketModel) {
        this.ticketModel = ticketModel;
    }

    public void setMakeupTaskFinishListener(OnMakeupTaskFinishListener makeupTaskFinishListener) {
        this.makeupTaskFinishListener = makeupTaskFinishListener;
    }

    /**
     * Called by the printer when every copy of the ticket was written.
     */
    public void notifyPrinted() {
        printed = true;
    }

    /**
     * Called once the ticket's print has ended, printed or not, so a re-print claim on it can be
     * released: a printed ticket's record is marked printed first, so the listener finds it done.
     */
    public void notifyMakeupTaskFinish() {
        if (printed && !TextUtils.isEmpty(taskKey)) {
            SqliteProductManager.getInstance().completeTicketPrinted(taskKey);
        }
        OnMakeupTaskFinishListener listener = makeupTaskFinishListener;
        if (listener != null) {
            listener.onMakeupTaskFinish(ticketModel);
        }
    }
}

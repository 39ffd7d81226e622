/*
 * Re-prints tickets whose automatic print failed, and stops first automatic prints, manual prints
 * and automatic re-prints of the same task from running at the same time. When enabled, a message
 * on a background HandlerThread every 30 seconds calls startPrintMakeup. That hands
 * dispatchWaitingTasks to a single-thread executor, which claims waiting database records and
 * sends them to the printer. Each print's finish listener posts a closing step to the same
 * executor. The closing step records a failure when the record is still open, releases the
 * in-memory claims and starts the next round. The in-flight collections are guarded by this
 * object's monitor.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 小票自动打印失败补打管理
 */
public class PrintMakeupManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static PrintMakeupManager instance;
    private static final String TAG = "PrintMakeup";
    private static final int MSG_QUERY_MAKEUP_LIST = 1;
    /**
     * Delay in ms between dispatch rounds (30 s).
     */
    private static final long TIME_UPDATE_SPACE_WAIT_PAY = 30 * 1000;

    private Handler handler;
    private ExecutorService executorService;
    /**
     * Volatile because dispatchWaitingTasks reads it on the executor thread outside the lock, so
     * it can stop mid-list once sync is disabled.
     */
    private volatile boolean enableSync;
    /** 是否在启用时执行遗留任务恢复（首次开启同步时执行一次） */
    private boolean needsRecovery = true;
    /**
     * Task keys of every active print, whatever its source. A key here blocks a new first
     * automatic print, manual print or makeup dispatch of the same task.
     */
    private final Set<String> inFlightTaskKeys = new HashSet<>();
    /**
     * Keys added by prepareOriginalAutoPrint. Membership lets finishOriginalTask close each
     * registration only once.
     */
    private final Set<String> originalInFlightTaskKeys = new HashSet<>();
    /** 人工打印在途任务 */
    private final Set<String> manualInFlightTaskKeys = new HashSet<>();
    /** 自动补打在途任务，按记录id占用 */
    private final Map<Long, DBTicketModel> inFlightTasks = new HashMap<>();
    /**
     * Ticket uuids with a makeup dispatched, so one printer has at most one automatic makeup at a
     * time.
     */
    private final Set<String> inFlightPrinters = new HashSet<>();

    public static synchronized PrintMakeupManager getInstance() {
        if (instance == null) {
            instance = new PrintMakeupManager();
        }
        return instance;
    }

    private PrintMakeupManager() {
        // One worker thread, so dispatch rounds and finish steps never run at the same time as
        // each other. The HandlerThread only delivers the timer message.
        executorService = Executors.newSingleThreadExecutor();
        HandlerThread handlerThread = new HandlerThread("printMakeup");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_QUERY_MAKEUP_LIST) {
                    startPrintMakeup();
                }
                return false;
            }
        });
    }

    /**
     * 开启或关闭自动补打调度，首次开启时先恢复遗留任务
     */
    public void setEnableSync(boolean enable) {
        final boolean recover;
        synchronized (this) {
            // Sync stays off whenever isPhonePosProject is false. Setting the current value again
            // returns with no side effects.
            boolean targetEnable = enable && LMAppConfig.isPhonePosProject();
            if (enableSync == targetEnable) {
                return;
            }
            enableSync = targetEnable;
            if (!targetEnable) {
                // Disabling only drops the queued timer. A running round stops at its next
                // enableSync check, and prints already in flight still finish.
                handler.removeMessages(MSG_QUERY_MAKEUP_LIST);
                return;
            }
            // Read and cleared under the lock, so only the first enabling call runs recovery.
            recover = needsRecovery;
            needsRecovery = false;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recover) {
                        SqliteProductManager.getInstance().recoverAutoMakeupTasks();
                        debugLog("启动遗留任务恢复完成");
                    }
                } catch (Exception e) {
                    Logger.e("启动遗留任务恢复异常，继续启动补打调度", e);
                } finally {
                    // Dispatch starts even when recovery throws.
                    startPrintMakeup();
                }
            }
        });
    }

    /**
     * The next 30 s timer is armed before this round is queued, so the loop goes on even when a
     * round finds nothing or throws.
     */
    private synchronized void startPrintMakeup() {
        if (!enableSync) {
            return;
        }
        sendWaitMsg();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                dispatchWaitingTasks();
            }
        });
    }

    /**
     * Each round purges invalid records, passes snapshots of the in-memory claims to orphan
     * recovery, then loads the shop's waiting records. For each record it skips a busy task key or
     * printer, claims the record in the database, reloads it, marks it in memory and submits the
     * print.
     */
    private void dispatchWaitingTasks() {
        try {
            SqliteProductManager.getInstance().deleteDBTicketWithInvalid();
            // Copies are taken under the lock, so the database call never iterates the live
            // collections.
            synchronized (PrintMakeupManager.this) {
                SqliteProductManager.getInstance().recoverOrphanedAutoMakeupTasks(
                        new HashSet<>(inFlightTasks.keySet()), new HashSet<>(manualInFlightTaskKeys),
                        new HashSet<>(originalInFlightTaskKeys));
            }
            final String shopId = LMAppConfig.shopId;
            if (!enableSync || TextUtils.isEmpty(shopId)) {
                return;
            }
            List<DBTicketModel> waitingList = SqliteProductManager.getInstance().findAutoMakeupList(shopId);
            debugLog("查询待自动补打 count=" + waitingList.size());
            for (DBTicketModel model : waitingList) {
                // Stops when sync is turned off or the shop id changes partway through the list.
                if (!enableSync || !TextUtils.equals(shopId, LMAppConfig.shopId)) {
                    return;
                }
                synchronized (PrintMakeupManager.this) {
                    if (inFlightTaskKeys.contains(model.getTaskKey()) || inFlightPrinters.contains(model.getTicketUuid())) {
                        continue;
                    }
                    inFlightTaskKeys.add(model.getTaskKey());
                    inFlightPrinters.add(model.getTicketUuid());
                }
                // The database claim decides ownership. A false return releases the task key and
                // printer reserved above and skips the record.
                DBTicketModel reloaded = null;
                try {
                    if (SqliteProductManager.getInstance().claimAutoMakeupTask(model.getId())) {
                        // Reloaded after claiming, so the in-memory entry and the print bean use
                        // the record as the claim left it.
                        reloaded = SqliteProductManager.getInstance().findDBTicketModel(model.getId());
                    }
                } finally {
                    if (reloaded == null) {
                        // a manual print that claimed the record meanwhile keeps its task key
                        synchronized (PrintMakeupManager.this) {
                            if (!manualInFlightTaskKeys.contains(model.getTaskKey())) {
                                inFlightTaskKeys.remove(model.getTaskKey());
                            }
                            inFlightPrinters.remove(model.getTicketUuid());
                        }
                    }
                }
                final DBTicketModel claimedModel = reloaded;
                if (claimedModel == null) {
                    continue;
                }
                synchronized (PrintMakeupManager.this) {
                    inFlightTaskKeys.add(claimedModel.getTaskKey());
                    inFlightPrinters.add(claimedModel.getTicketUuid());
                    inFlightTasks.put(claimedModel.getId(), claimedModel);
                }
                debugLog("发起自动补打 id=" + claimedModel.getId() + " printer=" + claimedModel.getTicketUuid()
                        + " retry=" + claimedModel.getRetryCount() + " taskKey=" + claimedModel.getTaskKey());
                try {
                    NetTicketBean netTicketBean = NetTicketBean.getTicketPrintBean(claimedModel, new TicketPrintBean.OnMakeupTaskFinishListener() {
                        @Override
                        public void onMakeupTaskFinish(DBTicketModel item) {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks up by the claimed id and ignores the item passed to
                                    // the listener.
                                    finishTask(claimedModel.getId());
                                }
                            });
                        }
                    });
                    SSDeviceManager.getInstance().printNetTicket(netTicketBean);
                } catch (Exception e) {
                    Logger.e("自动补打投递异常 id=" + claimedModel.getId(), e);
                    // A submit failure is closed as failure with argument 3 and released here, so
                    // the task key and printer are free for the next round.
                    try {
                        SqliteProductManager.getInstance().completeAutoMakeupFailure(claimedModel.getId(), 3);
                    } catch (Exception e2) {
                        Logger.e("自动补打投递异常收尾失败 id=" + claimedModel.getId(), e2);
                    } finally {
                        releaseTask(claimedModel);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("自动补打调度异常", e);
        }
    }

    /**
     * A missing entry means the task was already released, so a second finish for the same id does
     * nothing. Release runs in finally, so claims are freed even when the database calls throw,
     * and then the next round is queued.
     */
    private void finishTask(final long ticketId) {
        final DBTicketModel claimedModel;
        synchronized (PrintMakeupManager.this) {
            claimedModel = inFlightTasks.get(ticketId);
        }
        if (claimedModel == null) {
            return;
        }
        DBTicketModel refreshed = null;
        try {
            try {
                refreshed = SqliteProductManager.getInstance().findDBTicketModel(ticketId);
                // 自动补打记录仍处于待处理状态时按失败收尾
                if (refreshed != null && refreshed.getPrintSource() == SqliteProductManager.PRINT_SOURCE_AUTO
                        && refreshed.getMakeupState() == SqliteProductManager.MAKEUP_RUNNING) {
                    SqliteProductManager.getInstance().completeAutoMakeupFailure(ticketId, 3);
                }
            } catch (Exception e) {
                Logger.e("自动补打结果收尾异常 id=" + ticketId, e);
            }
        } finally {
            releaseTask(claimedModel);
        }
        debugLog("自动补打本轮结束 id=" + ticketId + " state=" + (refreshed == null ? "UNKNOWN" : refreshed.getMakeupState()));
        startPrintMakeup();
    }

    /**
     * 首次自动打印登记为在途任务，打印结束后收尾
     */
    public boolean prepareOriginalAutoPrint(TicketPrintBean printBean) {
        if (printBean == null || !printBean.isAutoMakeupEligible()) {
            return true;
        }
        final String taskKey = printBean.getTaskKey();
        synchronized (PrintMakeupManager.this) {
            if (inFlightTaskKeys.contains(taskKey)) {
                debugLog("首次AUTO入队拒绝：任务已在途 taskKey=" + taskKey);
                return false;
            }
            inFlightTaskKeys.add(taskKey);
            originalInFlightTaskKeys.add(taskKey);
        }
        debugLog("首次AUTO入队 taskKey=" + taskKey + " printer=" + printBean.printId + " infoIds=" + printBean.getInfoIdList());
        printBean.setMakeupTaskFinishListener(new TicketPrintBean.OnMakeupTaskFinishListener() {
            @Override
            public void onMakeupTaskFinish(DBTicketModel model) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        finishOriginalTask(taskKey);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Keys not registered by prepareOriginalAutoPrint return at once. Only a record found by task
     * key with retry count 0 and makeup state 2 is closed as failure; any other record is left as
     * it is.
     */
    private void finishOriginalTask(final String taskKey) {
        synchronized (PrintMakeupManager.this) {
            if (!originalInFlightTaskKeys.contains(taskKey)) {
                return;
            }
        }
        try {
            try {
                DBTicketModel model = SqliteProductManager.getInstance().findAutoMakeupByTaskKey(taskKey);
                if (model != null
                        && model.getRetryCount() == 0
                        && model.getMakeupState() == SqliteProductManager.MAKEUP_RUNNING) {
                    SqliteProductManager.getInstance().completeAutoMakeupFailure(model.getId(), 3);
                }
            } catch (Exception e) {
                Logger.e("首次自动打印结果收尾异常 taskKey=" + taskKey, e);
            }
        } finally {
            synchronized (PrintMakeupManager.this) {
                originalInFlightTaskKeys.remove(taskKey);
                inFlightTaskKeys.remove(taskKey);
            }
        }
        startPrintMakeup();
    }

    /**
     * 人工打印认领任务并记录最终结果
     *
     * @return false表示任务无效、相同任务已在途或认领失败
     */
    public boolean prepareManualPrint(TicketPrintBean printBean) {
        // An empty task key is rejected before any lookup.
        if (printBean == null || TextUtils.isEmpty(printBean.getTaskKey())) {
            return false;
        }
        final String taskKey = printBean.getTaskKey();
        // 相同任务已在途时拒绝
        synchronized (PrintMakeupManager.this) {
            if (inFlightTaskKeys.contains(taskKey)) {
                debugLog("人工打印入队拒绝：相同任务已在途 taskKey=" + taskKey);
                return false;
            }
        }
        boolean prepared;
        try {
            prepared = SqliteProductManager.getInstance().prepareManualMakeup(
                    taskKey, printBean.getShopId(), printBean.getActionId(), printBean.printId,
                    printBean.getInfoIdList());
        } catch (RuntimeException e) {
            // On a runtime failure the record is closed as a failed manual print with the same
            // arguments, and the original exception is rethrown to the caller.
            try {
                SqliteProductManager.getInstance().completeManualMakeup(taskKey, printBean.getShopId(),
                        printBean.getActionId(), printBean.printId, printBean.getInfoIdList(), false, 3);
            } catch (Exception ex) {
                Logger.e("人工打印认领异常收尾失败 taskKey=" + taskKey, ex);
            }
            throw e;
        }
        debugLog("人工打印认领=" + prepared + " taskKey=" + taskKey + " printer=" + printBean.printId
                + " infoIds=" + printBean.getInfoIdList());
        if (!prepared) {
            return false;
        }
        synchronized (PrintMakeupManager.this) {
            inFlightTaskKeys.add(taskKey);
            manualInFlightTaskKeys.add(taskKey);
        }
        printBean.setManualMakeupPrepared(true);
        printBean.setMakeupTaskFinishListener(new TicketPrintBean.OnMakeupTaskFinishListener() {
            @Override
            public void onMakeupTaskFinish(DBTicketModel model) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        finishManualTask(printBean);
                    }
                });
            }
        });
        return true;
    }

    /**
     * Keys not in manualInFlightTaskKeys return at once. Both key sets are cleared in finally,
     * even when completeManualMakeup throws.
     */
    private void finishManualTask(final TicketPrintBean printBean) {
        final String taskKey = printBean.getTaskKey();
        synchronized (PrintMakeupManager.this) {
            if (!manualInFlightTaskKeys.contains(taskKey)) {
                return;
            }
        }
        try {
            try {
                SqliteProductManager.getInstance().completeManualMakeup(taskKey, printBean.getShopId(),
                        printBean.getActionId(), printBean.printId, printBean.getInfoIdList(), false, 3);
            } catch (Exception e) {
                Logger.e("人工补打结果收尾异常 taskKey=" + taskKey, e);
            }
        } finally {
            synchronized (PrintMakeupManager.this) {
                inFlightTaskKeys.remove(taskKey);
                manualInFlightTaskKeys.remove(taskKey);
            }
        }
        debugLog("人工打印本轮结束 taskKey=" + taskKey);
        startPrintMakeup();
    }

    /**
     * Frees all three in-memory claims of a makeup record, under the same monitor as every other
     * writer.
     */
    private synchronized void releaseTask(DBTicketModel model) {
        inFlightTasks.remove(model.getId());
        inFlightTaskKeys.remove(model.getTaskKey());
        inFlightPrinters.remove(model.getTicketUuid());
    }

    /**
     * Adds the delayed message only when sync is enabled and none is queued, so at most one timer
     * is ever pending.
     */
    public synchronized void sendWaitMsg() {
        if (enableSync && !handler.hasMessages(MSG_QUERY_MAKEUP_LIST)) {
            handler.sendEmptyMessageDelayed(MSG_QUERY_MAKEUP_LIST, TIME_UPDATE_SPACE_WAIT_PAY);
        }
    }

    private void debugLog(String message) {
    }
}

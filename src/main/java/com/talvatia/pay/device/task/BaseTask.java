package com.talvatia.pay.device.task;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.listener.OnActionCallback;

import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A device task: a queue of beans (T) worked off on the task's own thread, the actions (A) that do
 * the work, and a callback that hears the results through notifyMsg. startTask(beans) queues the
 * beans and runs startTask() on that thread, so callers never wait for a device; one thread per
 * task keeps a device's work in order. The thread ends when idle and starts again with new work.
 *
 * @param <T> the bean a task works on
 * @param <A> the action a task hands its work to
 */
public abstract class BaseTask<T, A> {
    /**
     * notifyMsg code: a ticket was printed.
     */
    public static final int CODE_PRINTED = 6;
    /**
     * notifyMsg code: the printer is out of paper.
     */
    public static final int CODE_NO_PAPER = 7;

    protected final List<A> actions = new CopyOnWriteArrayList<>();
    protected final Queue<T> beanList = new ConcurrentLinkedQueue<>();
    /**
     * How many times execute tries a bean before reporting its failure (at least 1).
     */
    protected final int executeTimes;
    protected volatile OnActionCallback actionCallback;
    private final ThreadPoolExecutor worker;

    public BaseTask() {
        this(1);
    }

    public BaseTask(int executeTimes) {
        this.executeTimes = Math.max(1, executeTimes);
        worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
        worker.allowCoreThreadTimeOut(true);
    }

    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Whether the task's device can take work now. A task with no device of its own always can;
     * a task for one device overrides this.
     */
    public boolean isCanTask() {
        return true;
    }

    /**
     * Queues the beans and works them off on the task's thread.
     */
    public void startTask(Collection<T> beans) {
        beanList.addAll(beans);
        worker.execute(this::startTask);
    }

    public abstract boolean canDoTask(boolean showErrMessage);

    /**
     * Works off beanList; runs on the task's thread.
     */
    protected abstract void startTask();

    protected abstract void doTask(T data) throws DeviceException;

    /**
     * Runs doTask up to executeTimes times; the last failure goes to notifyMsg with its code.
     *
     * @return whether doTask succeeded
     */
    protected boolean execute(T data) {
        for (int time = 1; ; time++) {
            try {
                doTask(data);
                return true;
            } catch (DeviceException e) {
                if (time >= executeTimes) {
                    notifyMsg(e.getCode(), e.getMessage());
                    return false;
                }
            }
        }
    }

    protected void notifyMsg(int code, String msg) {
        OnActionCallback callback = actionCallback;
        if (callback != null) {
            callback.onActionResult(code, msg);
        }
    }
}

/*
 * Runs server-side cashier tasks. A create request registers a task id, then every open task is
 * polled once a second in batches per query URI. Each task ends on a terminal state, on a third 05
 * reply, on a failed query or on its local deadline. The pending map, the busy URIs and the poll
 * runnable are only touched from runnables posted to the main-thread handler, so HTTP callbacks
 * are re-posted first. Once a task is registered, its listener is called at most once, through
 * finish.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CashierTaskManager {
    /**
     * Delay in milliseconds from scheduling to the next poll.
     */
    private static final long POLL_INTERVAL = 1000;
    private static final CashierTaskManager INSTANCE = new CashierTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Open tasks keyed by server task id. Insertion order keeps each batch's ids in registration
     * order, and a duplicate id from the server is rejected rather than overwriting an entry.
     */
    private final Map<String, PendingTask> pending = new LinkedHashMap<>();
    /**
     * Query URIs with a batch request outstanding. pollTasks skips them, so at most one query per
     * URI is ever in flight.
     */
    private final List<HttpUri> querying = new ArrayList<>();
    /**
     * Held in one field so removeCallbacks can cancel exactly the instance that was posted.
     */
    private final Runnable poll = this::pollTasks;

    private CashierTaskManager() {
    }

    public static CashierTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener gets an early error when creation fails, no task id comes back, the id is
     * already pending or the body can't be parsed; otherwise it gets the final status. A non-null
     * unsupport runs instead of the listener for failure code 100061.
     */
    public void execute(HttpUri createUri, HttpUri queryUri, String taskType, String bizContent, int timeoutSeconds,
                        Runnable unsupport, OnDataListener<JSONObject> listener) {
        handler.post(() -> {
            HttpParams params = HttpUtils.getHttpParams();
            params.put("taskType", taskType);
            params.put("bizContent", bizContent);
            params.offlineRequest = false;
            HttpUtils.asyncWithUri(createUri, params, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus state) {
                    // Re-posted because pending and the timers are only changed on the main
                    // looper.
                    handler.post(() -> {
                        if (!state.success) {
                            if (unsupport != null && "100061".equals(state.code)) {
                                unsupport.run();
                            } else {
                                listener.callBack(state);
                            }
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(state.obj.toString());
                            String taskId = json.optString("taskId");
                            if (TextUtils.isEmpty(taskId) || pending.containsKey(taskId)) {
                                listener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.qing_qiu_shi_bai)));
                                return;
                            }
                            // Deadline in ms is ts seconds when ts is positive, else expireTm
                            // minus now. For example, ts=60 gives 60000 ms. With ts=0 and expireTm
                            // 30000 ms ahead it is 30000 ms. If neither gives a positive value,
                            // timeoutSeconds is used, raised to at least 1, so 0 gives 1000 ms.
                            long remaining = json.optInt("ts", 0) > 0
                                    ? json.optInt("ts") * 1000L
                                    : json.optLong("expireTm", 0) - System.currentTimeMillis();
                            long timeout = remaining > 0 ? remaining : Math.max(1, timeoutSeconds) * 1000L;
                            PendingTask task = new PendingTask(queryUri, listener);
                            pending.put(taskId, task);
                            // The closure captures this task object, so once finish has run for
                            // it, finish's identity check makes the closure a no-op.
                            task.timeout = () -> finish(taskId, task, timeoutStatus());
                            // The local timeout fires 2000 ms after the deadline, so ts=60 times
                            // out after 62 s unless a poll ends the task first.
                            handler.postDelayed(task.timeout, timeout + 2000);
                            schedulePoll();
                        } catch (Exception e) {
                            listener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.net_reqest_error)));
                        }
                    });
                }
            });
        });
    }

    private void schedulePoll() {
        // Any queued poll is cancelled before a new one is posted, so calls from several responses
        // never stack more than one pending poll.
        handler.removeCallbacks(poll);
        if (!pending.isEmpty()) {
            handler.postDelayed(poll, POLL_INTERVAL);
        }
    }

    /**
     * Open ids are grouped by query URI so each URI gets one request carrying the whole list. URIs
     * still being queried are left out this round and picked up after their response reschedules
     * polling.
     */
    private void pollTasks() {
        Map<HttpUri, List<String>> grouped = new LinkedHashMap<>();
        for (Map.Entry<String, PendingTask> entry : pending.entrySet()) {
            HttpUri uri = entry.getValue().queryUri;
            if (querying.contains(uri)) {
                continue;
            }
            List<String> ids = grouped.get(uri);
            if (ids == null) {
                ids = new ArrayList<>();
                grouped.put(uri, ids);
            }
            ids.add(entry.getKey());
        }
        for (Map.Entry<HttpUri, List<String>> group : grouped.entrySet()) {
            query(group.getKey(), group.getValue());
        }
        schedulePoll();
    }

    private void query(HttpUri uri, List<String> ids) {
        querying.add(uri);
        HttpParams params = HttpUtils.getHttpParams();
        params.put("taskIdList", ids);
        params.offlineRequest = false;
        params.readTimeoutSecond = 5;
        HttpUtils.asyncWithUri(uri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus state) {
                handler.post(() -> {
                    // The busy mark is cleared first, on every response, so the URI can be polled
                    // again.
                    querying.remove(uri);
                    if (!state.success || state.obj == null) {
                        // A failed call, or a success with no body, ends every task in the batch.
                        // A failed status passes through as it is; an empty success becomes a
                        // generic network error.
                        failQuery(ids, state.success ? HttpStatus.newErrorState(I18nUtils.getString(R.string.net_reqest_error)) : state);
                        schedulePoll();
                        return;
                    }
                    try {
                        JSONArray list = new JSONArray(state.obj.toString());
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject task = list.getJSONObject(i);
                            String taskId = task.optString("taskId");
                            PendingTask pendingTask = pending.get(taskId);
                            // Entries for tasks already finished, or for ids not sent in this
                            // batch, are ignored.
                            if (pendingTask == null || !ids.contains(taskId)) {
                                continue;
                            }
                            String tag = task.optString("state");
                            if ("03".equals(tag)) {
                                HttpStatus<JSONObject> http = new HttpStatus<>("000000", true, I18nUtils.getString(R.string.cao_zuo_cheng_gong_4));
                                http.obj = task;
                                finish(taskId, pendingTask, http);
                            } else if ("04".equals(tag)) {
                                String reason = task.optString("failReason", "");
                                finish(taskId, pendingTask, HttpStatus.newErrorState(TextUtils.isEmpty(reason) ? I18nUtils.getString(R.string.qing_qiu_shi_bai) : reason));
                            } else if ("05".equals(tag) && ++pendingTask.timeoutCount >= 3) {
                                finish(taskId, pendingTask, timeoutStatus());
                            }
                        }
                    } catch (Exception e) {
                        // A parse error fails the rest of the batch. Tasks already finished
                        // earlier in the loop are no longer in pending, so failQuery skips them.
                        failQuery(ids, HttpStatus.newErrorState(I18nUtils.getString(R.string.net_reqest_error)));
                    }
                    schedulePoll();
                });
            }
        });
    }

    private void failQuery(List<String> ids, HttpStatus state) {
        for (String taskId : ids) {
            PendingTask task = pending.get(taskId);
            if (task != null) {
                finish(taskId, task, state);
            }
        }
    }

    /**
     * Code -3 with the timeout flag set. Both the local deadline and the third 05 reply use it, so
     * the listener sees the same status either way.
     */
    private HttpStatus<JSONObject> timeoutStatus() {
        HttpStatus<JSONObject> state = new HttpStatus<>("-3", I18nUtils.getString(R.string.deng_dai_chao_shi));
        state.setTimeOut(true);
        return state;
    }

    private void finish(String taskId, PendingTask task, HttpStatus state) {
        // Only acts while the map still holds this exact object, so a late deadline or a repeated
        // result does nothing. The entry is removed before the listener runs.
        if (pending.get(taskId) != task) {
            return;
        }
        pending.remove(taskId);
        handler.removeCallbacks(task.timeout);
        task.listener.callBack(state);
        if (pending.isEmpty()) {
            handler.removeCallbacks(poll);
        }
    }

    /**
     * Per-task record: where to poll, whom to notify, the deadline runnable to cancel, and how
     * many 05 replies have been seen.
     */
    private static final class PendingTask {
        final HttpUri queryUri;
        final OnDataListener<JSONObject> listener;
        Runnable timeout;
        int timeoutCount;

        PendingTask(HttpUri queryUri, OnDataListener<JSONObject> listener) {
            this.queryUri = queryUri;
            this.listener = listener;
        }
    }
}

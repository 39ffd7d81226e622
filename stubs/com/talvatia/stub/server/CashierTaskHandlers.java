/*
 * Tasks live in state.cashierTasks keyed by taskId. A query counts each poll and reports "05" for
 * a waiting task past expireTm without storing that state. Ids of unknown tasks, or of another
 * shop's tasks, are skipped without an error.
 */
package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talvatia.pay.saas.http.HttpUri;

import java.util.UUID;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: cashier tasks. The app creates a task of a type the seed lists
 * (cashierTaskTypes; another type answers UNSUPPORTED) for its shop; the task waits ("01") until
 * the terminal doing it reports "03" done or "04" failed (ServerState.reportCashierTask), and
 * reads "05" once its time (cashierTaskSeconds) is up. The app asks for its tasks' states by id.
 */
final class CashierTaskHandlers {
    /** The task type is not supported here. */
    static final String UNSUPPORTED = "100061";

    private CashierTaskHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.CREATE_CASHIER_TASK, true, req -> {
            String taskType = req.str("taskType");
            if (!state.seed.getAsJsonArray("cashierTaskTypes").contains(new JsonPrimitive(taskType))) {
                return Reply.error(UNSUPPORTED, "当前设备不支持该任务");
            }
            long seconds = state.seed.get("cashierTaskSeconds").getAsLong();
            JsonObject task = new JsonObject();
            task.addProperty("taskId", UUID.randomUUID().toString().replace("-", ""));
            task.addProperty("taskType", taskType);
            task.addProperty("bizContent", req.str("bizContent"));
            task.addProperty("shopId", req.session.shopId);
            task.addProperty("state", "01");
            task.addProperty("failReason", "");
            task.addProperty("expireTm", System.currentTimeMillis() + seconds * 1000);
            task.addProperty("polls", 0);
            state.cashierTasks.put(str(task, "taskId"), task);
            JsonObject answer = new JsonObject();
            answer.add("taskId", task.get("taskId"));
            answer.addProperty("ts", seconds);
            answer.add("expireTm", task.get("expireTm"));
            return Reply.ok(answer);
        });
        server.route(HttpUri.QUERY_CASHIER_TASK, true, req -> {
            JsonElement ids = req.body.get("taskIdList");
            if (ids == null || !ids.isJsonArray()) {
                return Reply.error(BAD_PARAM, "taskIdList为空");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject task = state.cashierTasks.get(id.getAsString());
                if (task == null || !str(task, "shopId").equals(req.session.shopId)) {
                    continue;
                }
                synchronized (task) {
                    task.addProperty("polls", task.get("polls").getAsInt() + 1);
                    String taskState = str(task, "state");
                    if ("01".equals(taskState) && System.currentTimeMillis() > task.get("expireTm").getAsLong()) {
                        taskState = "05";
                    }
                    JsonObject item = new JsonObject();
                    item.add("taskId", task.get("taskId"));
                    item.addProperty("state", taskState);
                    item.add("failReason", task.get("failReason"));
                    answer.add(item);
                }
            }
            return Reply.ok(answer);
        });
    }
}

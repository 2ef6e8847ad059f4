/*
 * Reports task starts, finishes and fails as "task" events through EventSender, keyed by the task
 * name. startTask records the task's type in a shared map and begins a timer under "task:" plus
 * the name. finishTask and failTask end that timer and send its reading as the duration, so they
 * rely on startTask having run for the same name.
 */
package com.ixbevan.stat.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tasks: a finish or a fail carries the task's type and the time since its start.
 */
public class TaskTracker {

    private static final Map<String, String> TYPES = new ConcurrentHashMap<String, String>();

    public static void startTask(String task, String type) {
        // ConcurrentHashMap rejects null values, so a missing type is stored as an empty string.
        TYPES.put(task, type == null ? "" : type);
        EventSender.begin("task:" + task);
        send(task, "start", null, -1);
    }

    public static void finishTask(String task) {
        send(task, "finish", null, EventSender.end("task:" + task));
    }

    public static void failTask(String task, String reason) {
        send(task, "fail", reason, EventSender.end("task:" + task));
    }

    private static void send(String task, String status, String reason, long duration) {
        try {
            JSONObject data = new JSONObject().put("task", task).put("type", TYPES.get(task))
                    .put("status", status).put("reason", reason);
            // startTask passes -1, so a start event carries no duration field.
            if (duration >= 0) {
                data.put("duration", duration);
            }
            EventSender.send("task", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

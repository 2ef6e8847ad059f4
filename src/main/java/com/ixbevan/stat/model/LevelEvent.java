/*
 * Holds a level id, a status code and an optional fail reason, and renders them as a JSON object
 * string. START, FINISH and FAIL give the status codes, but the constructors accept any int; the
 * two-argument form leaves reason null, which org.json omits from the output.
 */
package com.ixbevan.stat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A level started (1), finished (2) or failed (3), with the reason of a fail.
 */
public class LevelEvent {
    public static final int START = 1;
    public static final int FINISH = 2;
    public static final int FAIL = 3;

    public final String level;
    public final int status;
    public final String reason;

    public LevelEvent(String level, int status) {
        this(level, status, null);
    }

    public LevelEvent(String level, int status, String reason) {
        this.level = level;
        this.status = status;
        this.reason = reason;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("level", level).put("status", status).put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}

/*
 * Sends level events. A level's start time is kept under "level:" plus the level number.
 */
package com.ixbevan.stat.core;

import com.ixbevan.stat.model.LevelEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Levels: a finish or a fail carries the time since the level's start.
 */
public class LevelTracker {

    public static void onLevel(LevelEvent event) {
        String key = "level:" + event.level;
        try {
            JSONObject data = new JSONObject(event.toString());
            // A START only marks the time; any other status adds the milliseconds since then, or 0
            // if no start was seen.
            if (event.status == LevelEvent.START) {
                EventSender.begin(key);
            } else {
                data.put("duration", EventSender.end(key));
            }
            EventSender.send("level", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

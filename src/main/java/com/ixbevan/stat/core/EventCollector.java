/*
 * Turns custom EventData into "event" records sent by EventSender. A begin and its end are paired
 * by the key "event:" plus the event id.
 */
package com.ixbevan.stat.core;

import android.content.Context;

import com.ixbevan.stat.model.EventData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom events; an event's end carries the time since its begin.
 */
public class EventCollector {

    public static void onEvent(Context ctx, EventData event) {
        EventSender.send("event", event.toString());
    }

    /**
     * Marks the start time only; nothing is sent until the end.
     */
    public static void onEventBegin(Context ctx, EventData event) {
        EventSender.begin("event:" + event.id);
    }

    public static void onEventEnd(Context ctx, EventData event) {
        try {
            // With no begin marked for this id the duration is 0. Text from event.toString that is
            // not a JSON object drops the event after a stack trace.
            EventSender.send("event", new JSONObject(event.toString())
                    .put("duration", EventSender.end("event:" + event.id)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

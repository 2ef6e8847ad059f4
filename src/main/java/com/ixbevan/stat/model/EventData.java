/*
 * Holds a custom event's id and raw parameter map and renders them as JSON, with the map converted
 * into a nested JSONObject; a null map leaves the params key out because org.json drops null
 * values.
 */
package com.ixbevan.stat.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom event: its id and parameters.
 */
public class EventData {
    public final String id;
    public final Map params;

    public EventData(String id, Map params) {
        this.id = id;
        this.params = params;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id).put("params", params == null ? null : new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}

/*
 * Holds either a full player profile or a lone role and renders whichever it holds as JSON. The
 * role constructor nulls or zeroes every profile field, and toString checks role first, so a
 * non-null role yields only the role key. A null role passed to that constructor falls through to
 * the profile branch and writes age and gender as 0.
 */
package com.ixbevan.stat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player, or a role alone.
 */
public class PlayerEvent {
    public final String id;
    public final String name;
    public final int age;
    public final int gender;
    public final String source;
    public final String rank;
    public final String server;
    public final String comment;
    public final String role;

    public PlayerEvent(String id, String name, int age, int gender, String source, String rank,
                       String server, String comment) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.source = source;
        this.rank = rank;
        this.server = server;
        this.comment = comment;
        this.role = null;
    }

    public PlayerEvent(String role) {
        this.id = null;
        this.name = null;
        this.age = 0;
        this.gender = 0;
        this.source = null;
        this.rank = null;
        this.server = null;
        this.comment = null;
        this.role = role;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // The profile constructor sets role to null, so profile objects always take the else
            // branch.
            if (role != null) {
                obj.put("role", role);
            } else {
                obj.put("id", id).put("name", name).put("age", age).put("gender", gender).put("source", source)
                        .put("rank", rank).put("server", server).put("comment", comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}

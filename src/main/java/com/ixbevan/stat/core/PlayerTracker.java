/*
 * Keeps the current role's fields in one shared instance and adds them to each player or role
 * record it sends.
 */
package com.ixbevan.stat.core;

import com.ixbevan.stat.model.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current player: its role data goes with each player and role event.
 */
public class PlayerTracker {

    public static PlayerTracker instance;

    public String roleName = "";
    public String roleLevel = "";
    public String zoneName = "";
    public String partyName = "";

    public static void onPlayer(PlayerEvent event, boolean isRole) {
        // Created here if StatConfig.init has not already done so.
        if (instance == null) {
            instance = new PlayerTracker();
        }
        // Only role events change roleName; a player event sent later reuses the last role name
        // set.
        if (isRole) {
            instance.roleName = event.role;
        }
        try {
            EventSender.send(isRole ? "role" : "player", new JSONObject(event.toString())
                    .put("roleName", instance.roleName).put("roleLevel", instance.roleLevel)
                    .put("zoneName", instance.zoneName).put("partyName", instance.partyName).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

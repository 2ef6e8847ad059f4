/*
 * Sends each item-use event as a "use" record.
 */
package com.ixbevan.stat.core;

import com.ixbevan.stat.model.UseEvent;

public class ItemTracker {

    public static void onUse(UseEvent event) {
        EventSender.send("use", event.toString());
    }
}

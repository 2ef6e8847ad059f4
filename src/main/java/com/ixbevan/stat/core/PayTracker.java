/*
 * Sends each pay event as a "pay" record.
 */
package com.ixbevan.stat.core;

import com.ixbevan.stat.model.PayEvent;

public class PayTracker {

    public static void onPay(PayEvent event) {
        EventSender.send("pay", event.toString());
    }
}

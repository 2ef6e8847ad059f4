/*
 * Migu carrier channel, created lazily as a single instance and named by a literal string. icon
 * and pay both return null.
 */
package com.galvivia.pay.provider.carrier;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.Provider;

/**
 * 咪咕支付
 */

public class Migu extends Provider {

    private Migu() {
    }

    private static Migu instance;

    public static Migu getInstance() {
        if (instance == null) {
            instance = new Migu();
        }
        return instance;
    }

    @Override
    public String name() {
        // Not taken from Constants.CARRIER_NAME; PayInfo uses this string as its JSON key.
        return "migu";
    }

    @Override
    public String icon() {
        return null;
    }

    @Override
    public ErrorCode pay(Activity activity, Order order, Callback callback) {
        // Returns null without using activity, order or callback.
        return null;
    }
}

/*
 * Telecom carrier channel, created lazily as a single instance. Its name is "ct" from Constants,
 * and icon and pay both return null.
 */
package com.galvivia.pay.provider.carrier;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.Constants;
import com.galvivia.pay.provider.Provider;

/**
 * 电信支付
 */

public class ChinaTelecom extends Provider {

    private ChinaTelecom() {
    }

    private static ChinaTelecom instance;

    public static ChinaTelecom getInstance() {
        if (instance == null) {
            instance = new ChinaTelecom();
        }
        return instance;
    }

    @Override
    public String name() {
        return Constants.CARRIER_NAME.CT;
    }

    @Override
    public String icon() {
        return null;
    }

    @Override
    public ErrorCode pay(Activity activity, Order order, Callback callback) {
        // Ignores its arguments and never calls the callback, so the caller gets null rather than
        // SUCCESS or FAIL.
        return null;
    }
}

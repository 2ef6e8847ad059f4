/*
 * Unicom carrier channel, created lazily as a single instance. Its name is "cu" from Constants,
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
 * 联通支付
 */

public class ChinaUnicom extends Provider {

    private ChinaUnicom() {
    }

    private static ChinaUnicom instance;

    public static ChinaUnicom getInstance() {
        if (instance == null) {
            instance = new ChinaUnicom();
        }
        return instance;
    }

    @Override
    public String name() {
        return Constants.CARRIER_NAME.CU;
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

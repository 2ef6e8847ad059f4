/*
 * MobileMarket carrier channel, created lazily as a single instance and named "mm". icon returns
 * null, and pay reports success without doing any work.
 */
package com.galvivia.pay.provider.carrier;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.Provider;

public class MobileMarket extends Provider {
    private final String TAG = MobileMarket.class.getSimpleName();

    private MobileMarket() {
    }

    private static MobileMarket mmInstance = null;

    public static MobileMarket getInstance() {
        if (mmInstance == null) {
            mmInstance = new MobileMarket();
        }
        return mmInstance;
    }

    @Override
    public String name() {
        return "mm";
    }

    @Override
    public String icon() {
        return null;
    }

    @Override
    public ErrorCode pay(Activity activity, Order order, Callback callback) {
        // Returns SUCCESS for every call, without using activity or order and without calling the
        // callback.
        return ErrorCode.SUCCESS;
    }
}

/*
 * Static entry points that pass initialization and payment requests unchanged to the
 * PaymentManager singleton.
 */
package com.galvivia.pay;

import android.app.Activity;
import android.content.Context;

import com.galvivia.pay.impl.PaymentManager;

public class PayAPI {

    /**
     * Returns the ErrorCode that PaymentManager.init reports.
     */
    public static ErrorCode init(Context context, AppInfo appInfo) {
        return PaymentManager.getInstance().init(context, appInfo);
    }

    /**
     * The outcome arrives later through callback, not as a return value.
     */
    public static void pay(Activity activity, Order order, Callback callback) {
        PaymentManager.getInstance().pay(activity, order, callback);
    }
}

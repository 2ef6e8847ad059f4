// Stand-in for the Alipay client (billing service, not rebuilt). It pays nothing: a signed order
// is answered with the status "6001" (cancelled by the user), an unsigned one with "4000" (failed).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";
    public static final String STATUS_FAILED = "4000";

    /** The status a signed order gets. */
    public static String sSignedOrderStatus = STATUS_CANCELLED;

    public PayTask(Activity activity) {
    }

    /** Blocks as the client does while it pays, so call it off the main thread. */
    public String pay(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo) || !orderInfo.contains("&sign=")) {
            return STATUS_FAILED;
        }
        return sSignedOrderStatus;
    }
}

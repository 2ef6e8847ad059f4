// Stand-in for UnionPay's payment plugin launcher (billing service, not rebuilt). It starts the
// plugin's payment screen for a result, carrying tn and mode; the screen itself is not here, and
// its answer comes back as the "pay_result" extra ("success", "fail" or "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final String ACTION_PAY = "com.unionpay.action.PAY";
    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(ACTION_PAY);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

/*
 * Runs one Alipay payment. It asks the pay server for an order string and retries failed requests.
 * It passes the string to the Alipay SDK's PayTask and maps the returned status to an ErrorCode,
 * then reports through finish. Each step's timestamp is stored in PreferenceUtils. pay itself
 * returns SUCCESS as soon as the request is started; the real outcome reaches the caller only
 * through the Callback.
 */
package com.galvivia.pay.transaction;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.Constants;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpOrderUtil;
import com.galvivia.pay.utils.http.HttpResult;
import com.galvivia.pay.utils.http.ResultListener;

/**
 * Alipay with an order that the pay server signs.
 */
public class AlipayP1Transaction extends Transaction {

    private static final String TAG = AlipayP1Transaction.class.getSimpleName();

    @Override
    public ErrorCode pay(final Activity activity, final Order order, final Callback callback) {
        final String requestUrl = UrlUtils.getUrl(UrlUtils.ALIPAY_P1_ORDER_PATH);
        PreferenceUtils.getInstance().setSendRequestTime(activity, System.currentTimeMillis());
        HttpOrderUtil.getP1OrderMessage(activity, requestUrl, order, new ResultListener() {
            // The counter lives in this listener, which passes itself to each new request, so it
            // counts across attempts. Example: fails 1 and 2 request again, and fail 3 reaches
            // finish with FAIL, so there are at most three requests.
            int retry = 0;

            @Override
            public void onFail(String error) {
                retry++;
                LogUtil.d(TAG, "alipay getOrder retry=" + retry);
                if (retry < 3) {
                    try {
                        // Waits one second between attempts on the thread that delivered the
                        // failure; an interrupted sleep is ignored.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    HttpOrderUtil.getP1OrderMessage(activity, requestUrl, order, this);
                } else {
                    finish(activity, order, callback, ErrorCode.FAIL, error);
                }
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                PreferenceUtils.getInstance().setGetRequestTime(activity, System.currentTimeMillis());
                PreferenceUtils.getInstance().setStartPayTime(activity, System.currentTimeMillis());
                // PayTask.pay blocks until the Alipay flow ends and returns a status string
                // compared below.
                String status = new PayTask(activity).pay(httpResult.body);
                LogUtil.i(TAG, "alipay resultStatus=" + status);
                ErrorCode code;
                if (String.valueOf(Constants.ALIPAY_SUCCESS).equals(status)) {
                    // Only a success is recorded with FileUtils under AliPay's name.
                    FileUtils.INSTANCE.notifyPaymentCompleted(AliPay.getInstance().name());
                    code = ErrorCode.SUCCESS;
                } else if (String.valueOf(Constants.ALIPAY_WAIT).equals(status)) {
                    code = ErrorCode.WAIT;
                } else if (String.valueOf(Constants.ALIPAY_CANCEL).equals(status)) {
                    code = ErrorCode.CANCEL;
                } else {
                    // Any other status, null included, counts as FAIL.
                    code = ErrorCode.FAIL;
                }
                finish(activity, order, callback, code, status);
            }
        });
        return ErrorCode.SUCCESS;
    }

    private void finish(Activity activity, Order order, Callback callback, ErrorCode code, String msg) {
        // Stores the result time, the code's lowercased name (for example "cancel"), and the
        // message, which is either the request error or the raw status. It then tells the caller.
        PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
        PreferenceUtils.getInstance().savePayResult(activity, AliPay.getInstance().name(),
                code.name().toLowerCase(), order, msg);
        callback.onPayResult(code, order);
    }
}

/*
 * Fetches a prepared WeChat payment order from the server and passes it to the WeChat SDK. pay
 * records the send time, starts the order request and returns SUCCESS at once; the real outcome
 * reaches the caller later through the stored callback. A failed request is retried twice more
 * with a one-second pause between attempts. After the third failure, an unparseable reply or a
 * rejected SDK request, the failure time and result are saved to preferences and the callback gets
 * FAIL. On success, the reply's JSON fields fill a PayReq that is sent on the UI thread.
 */
package com.galvivia.pay.transaction;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpOrderUtil;
import com.galvivia.pay.utils.http.HttpResult;
import com.galvivia.pay.utils.http.ResultListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxP1Transaction extends Transaction {

    private static final String TAG = WxP1Transaction.class.getSimpleName();

    /**
     * Set on each pay call and read from the listener, so results go to the callback of the most
     * recent pay call.
     */
    private Callback wCallback;

    /**
     * 提交支付请求
     */
    @Override
    public ErrorCode pay(final Activity activity, final Order order, final Callback callback) {
        wCallback = callback;
        final String requestUrl = UrlUtils.getUrl(UrlUtils.WX_P1_ORDER_PATH);
        LogUtil.w(TAG, "wx p1");
        PreferenceUtils.getInstance().setSendRequestTime(activity, System.currentTimeMillis());
        HttpOrderUtil.getP1OrderMessage(activity, requestUrl, order, new ResultListener() {
            // Lives in the listener instance, and onFail resubmits that same instance (this), so
            // the count carries across attempts. Example: the first two failures make retry 1 and
            // 2 and resubmit; the third makes it 3, 3 < 3 is false, and FAIL is reported.
            int retry = 0;

            @Override
            public void onFail(String error) {
                retry++;
                LogUtil.d(TAG, "wxpay getOrder retry=" + retry);
                if (retry < 3) {
                    try {
                        // The one-second pause blocks whichever thread delivers onFail.
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                    HttpOrderUtil.getP1OrderMessage(activity, requestUrl, order, this);
                } else {
                    PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
                    PreferenceUtils.getInstance().savePayResult(activity, WeChat.getInstance().name(), "fail", order, error);
                    wCallback.onPayResult(ErrorCode.FAIL, order);
                }
            }

            @Override
            public void onSuccess(final HttpResult httpResult) {
                PreferenceUtils.getInstance().setGetRequestTime(activity, System.currentTimeMillis());
                // Parsing, SDK calls and the failure callback all run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject res = new JSONObject(httpResult.body);
                            LogUtil.i(TAG, "微信支付从服务器获取到的订单信息：" + res);
                            // The same "wxid" value registers the app and becomes request.appId,
                            // so registration and request use one app id.
                            String wxStr = res.getString("wxid");

                            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
                            msgApi.registerApp(wxStr);

                            PayReq request = new PayReq();
                            request.appId = res.getString("wxid");
                            request.partnerId = res.getString("partnerid");
                            request.prepayId = res.getString("prepayid");
                            request.packageValue = res.getString("package");
                            request.nonceStr = res.getString("noncestr");
                            request.timeStamp = res.getString("timestamp");
                            request.sign = res.getString("sign");
                            // Saved before sendReq, so the prepay id is stored even when sending
                            // then fails.
                            PreferenceUtils.getInstance().setPrepayId(activity, request.prepayId);
                            // A false return is turned into an exception so it takes the catch
                            // block's failure path; on success no callback is made here.
                            if (!msgApi.sendReq(request)) throw new IllegalStateException("sendReq failed");

                            PreferenceUtils.getInstance().setStartPayTime(activity, System.currentTimeMillis());

                        } catch (Exception e) {
                            LogUtil.i(TAG, "微信支付异常:" + e.toString());
                            PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
                            PreferenceUtils.getInstance().savePayResult(activity, WeChat.getInstance().name(), "fail", order, e.toString());
                            wCallback.onPayResult(ErrorCode.FAIL, order);
                        }
                    }
                });
            }
        });
        return ErrorCode.SUCCESS;
    }
}

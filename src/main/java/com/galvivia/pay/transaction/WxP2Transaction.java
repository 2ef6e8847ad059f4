/*
 * Builds a WeChat unified order on the device, signs it and launches payment through the SDK. pay
 * notifies the server, loads the WeChat credentials from preferences, sets the shared fields and
 * starts GetPrepayIdTask on the UI thread. The task shows a progress dialog, posts the signed XML
 * order in the background and parses the XML reply into a map. onPostExecute either reports FAIL
 * or runs genPayReq to build and sign a PayReq, then sendPayReq to send it, which reports WAIT or
 * FAIL. Every helper reads fields that pay sets, so pay must run first.
 */
package com.galvivia.pay.transaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.model.WXInfo;
import com.galvivia.pay.provider.online.wechat.MD5;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpOrderUtil;
import com.galvivia.pay.utils.http.HttpSession;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java.util.SortedSet;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;

public class WxP2Transaction extends Transaction {
    private static final String TAG = WxP2Transaction.class.getSimpleName();

    private Callback wCallback;
    /**
     * Created in pay, filled by genPayReq and sent by sendPayReq.
     */
    private PayReq req;
    private StringBuffer sb;
    private IWXAPI msgApi;
    /**
     * The parsed unified order reply; genPayReq reads "prepay_id" from it.
     */
    private Map<String, String> resultunifiedorder;
    /**
     * WeChat credentials: the app id, merchant id and the signing key used by sign.
     */
    private WXInfo wxapp;
    private Activity activity;
    private Order mOrder;
    /**
     * Used only to format times in the "paytime" log lines.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒", Locale.CHINA);

    @Override
    public ErrorCode pay(final Activity activity, final Order order, final Callback callback) {
        LogUtil.w(TAG, "wx p2");
        final String requestUrl = UrlUtils.getUrl(UrlUtils.WX_P2_ORDER_PATH);
        HttpOrderUtil.sendP2OrderMessage(activity, requestUrl, order, null);
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        req = new PayReq();
        sb = new StringBuffer();
        this.activity = activity;
        wCallback = callback;
        mOrder = order;
        wxapp = PreferenceUtils.getInstance().getWXInfo(activity);
        msgApi.registerApp(wxapp.mWxId);
        // The AsyncTask is started on the UI thread, where onPreExecute shows its dialog.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new GetPrepayIdTask().execute();
            }
        });
        return ErrorCode.SUCCESS;
    }

    /**
     * Sorts the keys alphabetically, joins them as key=value&, appends key=<app key>, then
     * MD5-digests the result and uppercases it. Example: {b=2, a=1} with key K signs
     * "a=1&b=2&key=K".
     */
    private String sign(Map<String, String> signParams) {
        SortedSet<String> keys = new TreeSet<>(signParams.keySet());
        StringBuilder buffer = new StringBuilder();
        String value;
        for (String key : keys) {
            value = signParams.get(key);
            buffer.append(key).append("=").append(value).append("&");
        }
        buffer.append("key=");
        buffer.append(wxapp.mWxAppKey);

        String appSign = buffer.toString();

        return MD5.getMessageDigest(appSign.getBytes()).toUpperCase(Locale.US);
    }

    /**
     * Each value is wrapped in CDATA. The element order follows HashMap iteration, which does not
     * matter because the signature is computed over sorted keys.
     */
    private String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("<").append(entry.getKey()).append(">");
            sb.append("<![CDATA[").append(entry.getValue()).append("]]>");
            sb.append("</").append(entry.getKey()).append(">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * 生成32位随机字符串
     */
    private String genNonceStr() {
        // The MD5 of 16 fresh random bytes. genProductArgs and genPayReq each call this, so the
        // two requests carry different nonces.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return MD5.getMessageDigest(bytes);
    }

    /**
     * 获取时间戳
     */
    private long genTimeStamp() {
        // Converts to whole seconds, e.g. 1234567890 ms becomes 1234567.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成预支付订单的请求参数
     */
    private String genProductArgs() {
        // Stays empty if building the XML throws, and that empty body is still posted.
        String entity = "";
        String notify_Url = UrlUtils.getUrl(UrlUtils.WX_P2_NOTIFY_PATH);
        try {

            String nonceStr = genNonceStr();
            Map<String, String> map = new HashMap<>();
            map.put("appid", wxapp.mWxId);
            map.put("body", mOrder.getBody());
            map.put("mch_id", wxapp.mWxMchId);
            map.put("nonce_str", nonceStr);
            map.put("notify_url", notify_Url);
            map.put("out_trade_no", mOrder.getId());
            map.put("spbill_create_ip", "127.0.0.1");
            map.put("total_fee", String.valueOf(mOrder.getPrice()));
            map.put("trade_type", "APP");

            // Computed before "sign" is added to the map, so the signature never covers itself.
            String sign = sign(map);
            map.put("sign", sign);
            entity = toXml(map);
        } catch (Exception e) {
            LogUtil.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
        }
        return entity;
    }

    /**
     * 生成支付请求
     */
    private void genPayReq() {
        // Requires resultunifiedorder to be set. This second signature covers the six PayReq
        // values under the SDK's lowercase names, with package fixed to "Sign=WXPay".
        req.appId = wxapp.mWxId;
        req.partnerId = wxapp.mWxMchId;
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        Map<String, String> sign = new HashMap<>();
        sign.put("appid", req.appId);
        sign.put("noncestr", req.nonceStr);
        sign.put("package", req.packageValue);
        sign.put("partnerid", req.partnerId);
        sign.put("prepayid", req.prepayId);
        sign.put("timestamp", req.timeStamp);
        req.sign = sign(sign);
        PreferenceUtils.getInstance().setPrepayId(activity, req.prepayId);
        LogUtil.i(TAG, "req:" + req.prepayId);
    }

    /**
     * 发送支付请求
     */
    private void sendPayReq() {
        // The app is registered again before sending. The start time is recorded whether or not
        // sendReq succeeds.
        LogUtil.i("paytime", "send wx pay request:" + formatter.format(new Date(System.currentTimeMillis())));
        msgApi.registerApp(wxapp.mWxId);
        boolean isStart = msgApi.sendReq(req);
        PreferenceUtils.getInstance().setStartPayTime(activity, System.currentTimeMillis());
        if (isStart) {
            // WAIT means the WeChat payment screen was launched and no final result is known here.
            wCallback.onPayResult(ErrorCode.WAIT, mOrder);
        } else {
            PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
            PreferenceUtils.getInstance().savePayResult(activity, WeChat.getInstance().name(), "fail", mOrder, "sendReq failed");
            wCallback.onPayResult(ErrorCode.FAIL, mOrder);
        }
    }

    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Shown before the background request and dismissed first thing in onPostExecute.
            dialog = ProgressDialog.show(activity, "尊敬的顾客", "您的订单正在处理中!");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null)
                dialog.dismiss();
            PreferenceUtils.getInstance().setGetRequestTime(activity, System.currentTimeMillis());
            // Fails when decodeXml returned null or the reply has no prepay_id, e.g. a reply
            // carrying only return_code and return_msg.
            if (result == null || TextUtils.isEmpty(result.get("prepay_id"))) {
                LogUtil.i(TAG, "获取订单prepayId失败！");
                PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
                PreferenceUtils.getInstance().savePayResult(activity, WeChat.getInstance().name(), "fail", mOrder, "获取订单prepayId失败！");
                wCallback.onPayResult(ErrorCode.FAIL, mOrder);
            } else {
                sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
                resultunifiedorder = result;
                genPayReq();
                sendPayReq();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // The order is posted straight to WeChat's unified order endpoint, not to the app's
            // own server.
            String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
            String entity = genProductArgs();
            LogUtil.i(TAG, "entity:" + entity);
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "text/xml; charset=UTF-8");
            LogUtil.i("paytime", "to get preprid:" + formatter.format(new Date(System.currentTimeMillis())));
            PreferenceUtils.getInstance().setSendRequestTime(activity, System.currentTimeMillis());
            // This blocking network call runs on the AsyncTask's background thread.
            String content = HttpSession.post(url, header, entity).body;
            LogUtil.i(TAG, "content:" + content);
            LogUtil.i("paytime", "get preprid success:" + formatter.format(new Date(System.currentTimeMillis())));

            return decodeXml(content);
        }
    }

    /**
     * Flattens the reply into a map: each start tag other than the root "xml" maps its name to its
     * text via nextText, and a repeated tag keeps its last value. Example:
     * <xml><return_code>SUCCESS</return_code><prepay_id>p1</prepay_id></xml> gives
     * {return_code=SUCCESS, prepay_id=p1}. Any parse exception, including nextText on an element
     * that has child elements, returns null.
     */
    public Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Read for every event but used only for START_TAG, where it is the element name.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            LogUtil.e("orion", e.toString());
        }
        return null;

    }

}

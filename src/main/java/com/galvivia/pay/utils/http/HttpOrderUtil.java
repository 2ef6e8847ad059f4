/*
 * Sends an order to the payment server as a JSON POST from a task submitted to RunnableManager,
 * and reports the outcome through a ResultListener. Both methods build the same body from the
 * Order, the AppInfo saved by PreferenceUtils, the app version and phone identifiers, and they
 * share one cached device id. sendP2OrderMessage tries the POST up to three times and accepts a
 * null listener. getP1OrderMessage posts once and calls its listener directly.
 */
package com.galvivia.pay.utils.http;

import android.app.Activity;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.RunnableManager;
import com.galvivia.pay.utils.BieAppInfoUtil;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PhoneManager;
import com.galvivia.pay.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二次封装HTTP请求
 */
public class HttpOrderUtil {

    private static final String TAG = HttpOrderUtil.class.getSimpleName();
    /**
     * The first request that needs this value fetches it from PhoneManager, and every later
     * request in either method reuses it.
     */
    private static String deviceId = null;
    private static final String DEVICE_ID_JSON_KEY = "did";


    /**
     * 向服务器发送订单信息
     *
     * @param url      地址
     * @param order    订单
     * @param listener 回调
     */
    public static void sendP2OrderMessage(final Activity activity, final String url,
                                          final Order order, final ResultListener listener) {
        // The body is built, sent and reported inside the submitted Runnable, and the listener is
        // called from that Runnable.
        RunnableManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AppInfo app = PreferenceUtils.getInstance().getApp(activity);
                    JSONObject data = new JSONObject();
                    data.put("subject", order.getSubject());
                    data.put("body", order.getBody());
                    data.put("price", order.getPrice());
                    data.put("currency", order.getCurrency().ordinal());
                    data.put("appid", app.appId);
                    data.put("v", BieAppInfoUtil.versionCode(activity));
                    data.put("ch", app.channelID);
                    data.put("sch", app.subChannelID);
                    data.put("os", 1);
                    data.put("imei", PhoneManager.getIMEI(activity));
                    data.put("mac", PhoneManager.getLocalMacAddress(activity));
                    data.put("sn", "");
                    data.put("out_trade_no", order.getId());
                    data.put("extra", order.getExtra());
                    data.put("notify_url", order.getNotifyURL());
                    if (deviceId == null) deviceId = PhoneManager.getHardAddr(activity);
                    data.put(DEVICE_ID_JSON_KEY, deviceId);

                    LogUtil.i(TAG, "sendOrderMessage, body=" + data.toString());
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");

                    HttpResult result;
                    // Makes up to three attempts. An error result or a status other than 200
                    // sleeps one second and retries, a 200 with no error returns at once, and the
                    // third failure calls onFail. For example, statuses 500, 500, 500 give two
                    // sleeps and then onFail with statusCode=500.
                    for (int i = 0; i < 3; i++) {
                        try {
                            result = HttpSession.post(url, headers, data.toString());
                            if (result.error == null && result.statusCode == 200) {
                                if (listener != null) listener.onSuccess(result);
                                return;
                            } else if (i == 2) {
                                if (listener != null) listener.onFail(result.error != null ? result.error.getMessage() : "statusCode=" + result.statusCode);
                            } else {
                                Thread.sleep(1000);
                            }
                        } catch (Exception ex) {
                            if (i == 2) {
                                ex.printStackTrace();
                                if (listener != null) listener.onFail(ex.toString());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (listener != null) listener.onFail(ex.toString());
                }
            }
        });

    }

    /**
     * 从服务器获取订单信息
     *
     * @param url      地址
     * @param order    订单
     * @param listener 回调
     */
    public static void getP1OrderMessage(final Activity activity, final String url,
                                         final Order order, final ResultListener listener) {
        // Makes a single attempt with no retry, and the listener is called without a null check,
        // so a listener must be supplied.
        RunnableManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AppInfo app = PreferenceUtils.getInstance().getApp(activity);
                    JSONObject data = new JSONObject();
                    data.put("subject", order.getSubject());
                    data.put("body", order.getBody());
                    data.put("price", order.getPrice());
                    data.put("currency", order.getCurrency().ordinal());
                    data.put("appid", app.appId);
                    data.put("v", BieAppInfoUtil.versionCode(activity));
                    data.put("ch", app.channelID);
                    data.put("sch", app.subChannelID);
                    data.put("os", 1);
                    data.put("imei", PhoneManager.getIMEI(activity));
                    data.put("mac", PhoneManager.getLocalMacAddress(activity));
                    data.put("sn", "");
                    data.put("out_trade_no", order.getId());
                    data.put("extra", order.getExtra());
                    data.put("notify_url", order.getNotifyURL());
                    if (deviceId == null) deviceId = PhoneManager.getHardAddr(activity);
                    data.put(DEVICE_ID_JSON_KEY, deviceId);

                    LogUtil.i(TAG, "支付发送：" + data.toString());
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");

                    HttpResult result = HttpSession.post(url, headers, data.toString());
                    // Success means no captured error and a status of exactly 200; any other
                    // status goes to onFail as statusCode=N.
                    if (result.error == null && result.statusCode == 200) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail(result.error != null ? result.error.getMessage() : "statusCode=" + result.statusCode);
                    }
                } catch (Exception e) {
                    // Reached when building the body fails, and also when the listener's own
                    // callback throws, in which case the listener then receives onFail as well.
                    listener.onFail(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

}

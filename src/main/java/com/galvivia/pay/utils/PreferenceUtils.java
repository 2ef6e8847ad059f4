/*
 * Stores payment SDK state in the private SharedPreferences file named paysdk: the current order,
 * app and channel identifiers, WeChat credentials, a prepay id, and a timestamp for each stage of
 * a payment. Every public accessor first calls init, which reloads the static preferences and
 * editor from the given Context, so these shared fields always come from the latest call. Writers
 * commit synchronously, and readers return empty strings or 0 when a key is missing. savePayResult
 * gathers the stored stage timestamps and the order fields into one report map and hands it to
 * ReporterUtil.
 */
package com.galvivia.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvivia.game.sdk.report.ReporterUtil;
import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Currency;
import com.galvivia.pay.Order;
import com.galvivia.pay.model.WXInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PreferenceUtils {

    public static final String PREFERENCE_NAME = "paysdk";

    /**
     * These are shared by every caller and replaced on each init, so they stay null until the
     * first public method has run.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static PreferenceUtils instance;

    public static final String KEY_ORDER = "order";
    public static final String KEY_ACCOUNT = "wechat";
    public static final String KEY_PREPAYID = "prepayid";
    public static final String KEY_APPID = "appid";
    public static final String KEY_APPCHANNELID = "ch";
    public static final String KEY_APP_SUB_CHANNELID = "sub_ch";

    public static final String KEY_WX_KEY = "wx_appkey";
    public static final String KEY_WX_MCHID = "wx_macid";
    public static final String KEY_WX_APPID = "wx_appid";

    public static final String KEY_CLICK_BUTTON = "click_button";
    public static final String KEY_SEND_REQUEST = "send_request";
    public static final String KEY_GET_REQUEST = "get_request";
    public static final String KEY_START_PAY = "start_pay";
    public static final String KEY_PAY_RESULT = "pay_result";

    private static final String TAG = PreferenceUtils.class.getSimpleName();

    private PreferenceUtils() {

    }

    /**
     * Creates the single instance lazily; all state lives in the static preferences and editor
     * fields, so the instance itself carries none.
     */
    public static PreferenceUtils getInstance() {
        if (instance == null) instance = new PreferenceUtils();
        return instance;
    }

    /**
     * This must run before any read or write. It binds the static fields to the paysdk file of the
     * given Context and starts a fresh Editor, so uncommitted edits made through an earlier editor
     * are not carried over.
     */
    private void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setPrepayId(Context context, String prepayId) {
        init(context);
        editor.putString(KEY_PREPAYID, prepayId);
        LogUtil.i(TAG, "存储prepayId："+prepayId);
        // commit writes synchronously before returning, so a later read sees the new value.
        editor.commit();
    }

    public String getPrepayId(Context context) {
        init(context);
        LogUtil.i(TAG,"获取prepayId："+preferences.getString(KEY_PREPAYID, ""));
        return preferences.getString(KEY_PREPAYID, "");
    }

    public void saveOrder(Context context, Order order) {
        init(context);
        // The order is stored as its toString text, and getOrder can read it back only if that
        // text is a JSON object holding every key getOrder parses.
        editor.putString(KEY_ORDER, order.toString());
        LogUtil.i(TAG, "存储order："+order.toString());
        editor.commit();
    }

    /**
     * A missing key and an empty stored string both count as no order. This reads the static
     * preferences directly, so init must already have run.
     */
    private boolean isOrderEmpty() {
        String order = preferences.getString(KEY_ORDER, "");
        if (TextUtils.isEmpty(order)) {
            return true;
        }
        return false;
    }

    /**
     * 获取订单
     */
    public Order getOrder(Context context) {
        Order order = null;
        try {
            init(context);
            // A missing order reads as an empty string, which JSONObject rejects. In that case,
            // and for any missing or mistyped key, the catch returns null.
            JSONObject obj = new JSONObject(preferences.getString(KEY_ORDER, ""));

            // currency is read only so that a record without it throws and yields null. The
            // rebuilt order uses Currency.CNY whatever value was stored.
            obj.getInt("currency");
            String id = obj.getString("id");
            order = new Order(Currency.CNY, obj.getLong("price"), obj.getString("body"),
                    obj.getString("subject"), obj.getString("notifalURL"),
                    obj.getString("extra"));
            order.setId(id);
            LogUtil.i(TAG, "获取order："+order.toString());
        } catch (Exception e) {
            order = null;
        }

        return order;
    }

    /**
     * Each AppInfo field and the three WeChat values in app.info go under their own key. getApp
     * reads all of them back, and getWXInfo reads the WeChat part.
     */
    public void saveApp(Context context, AppInfo app) {
        init(context);
        editor.putString(KEY_APPID, app.appId);
        editor.putString(KEY_APPCHANNELID, app.channelID);
        editor.putString(KEY_APP_SUB_CHANNELID, app.subChannelID);
        editor.putString(KEY_WX_KEY, app.info.mWxAppKey);
        editor.putString(KEY_WX_MCHID, app.info.mWxMchId);
        editor.putString(KEY_WX_APPID, app.info.mWxId);
        // The WeChat app key is masked as *** in the log, while the merchant id and app id are
        // logged as they are.
        LogUtil.i(TAG,"存储app信息："+ app.appId + " " + app.channelID
                + app.subChannelID + " " + "***"
                + " " + app.info.mWxMchId + " " + app.info.mWxId);
        editor.commit();
    }

    /**
     * Builds a new AppInfo from the stored keys; a missing key becomes an empty string, not null.
     */
    public AppInfo  getApp(Context context) {
        AppInfo app = new AppInfo();
        try {
            init(context);
            app.appId = preferences.getString(KEY_APPID, "");
            app.channelID = preferences.getString(KEY_APPCHANNELID, "");
            app.subChannelID = preferences.getString(KEY_APP_SUB_CHANNELID,"");
            app.info = new WXInfo(preferences.getString(KEY_WX_KEY, ""),
                    preferences.getString(KEY_WX_MCHID, ""),
                    preferences.getString(KEY_WX_APPID,""));
        } catch (Exception e) {
            LogUtil.i(TAG, "获取应用信息失败："+e.getMessage());
        }
        LogUtil.i(TAG,"获取app信息："+ app.appId + " " + app.channelID
                + app.subChannelID + " " + "***"
                + " " + app.info.mWxMchId + " " + app.info.mWxId);
        return app;
    }

    /**
     * Reads the same three WeChat keys that saveApp writes, without the channel fields; a missing
     * key becomes an empty string.
     */
    public WXInfo getWXInfo(Context context) {
        init(context);

        String key = preferences.getString(KEY_WX_KEY, "");
        String mchId = preferences.getString(KEY_WX_MCHID, "");
        String appId = preferences.getString(KEY_WX_APPID,"");
        LogUtil.i(TAG, "获取wx： "+"***"+" " + mchId + " " + appId);
        return new WXInfo(key,mchId, appId);
    }

    /**
     * clear marks every key in the file for removal at commit, so the order, app data, prepay id
     * and all timestamps are erased together.
     */
    public void clearPreference(Context context) {
        init(context);
        editor.remove(KEY_ACCOUNT);
        editor.clear();
        editor.commit();
    }

    /**
     * Removes only the five stage timestamps and leaves order and app data in place, so each time
     * getter below returns 0 until its value is set again.
     */
    public void clearPayResultPreference(Context context) {
        init(context);
        editor.remove(KEY_CLICK_BUTTON).remove(KEY_SEND_REQUEST).remove(KEY_GET_REQUEST);
        editor.remove(KEY_START_PAY).remove(KEY_PAY_RESULT);
        editor.commit();
    }

    /**
     * Timestamps are stored as raw longs in whatever unit the caller passes, and savePayResult
     * subtracts two of them, so all stages must use the same unit.
     */
    public void setClickButtonTime(Context context, long time) {
        init(context);
        editor.putLong(KEY_CLICK_BUTTON, time);
        LogUtil.i(TAG, "setClickButtonTime:"+time);
        editor.commit();
    }

    /**
     * A result of 0 means this stage has not been recorded since the last clear.
     */
    public long getClickButtonTime(Context context) {
        init(context);
        LogUtil.i(TAG, "getClickButtonTime" + preferences.getLong(KEY_CLICK_BUTTON, 0));
        return preferences.getLong(KEY_CLICK_BUTTON, 0);
    }

    public void setSendRequestTime(Context context, long time) {
        init(context);
        editor.putLong(KEY_SEND_REQUEST, time);
        LogUtil.i(TAG, "setClickButtonTime:"+time);
        editor.commit();
    }

    public long getSendRequestTime(Context context) {
        init(context);
        LogUtil.i(TAG, "getClickButtonTime" + preferences.getLong(KEY_SEND_REQUEST, 0));
        return preferences.getLong(KEY_SEND_REQUEST, 0);
    }

    public void setGetRequestTime(Context context, long time) {
        init(context);
        editor.putLong(KEY_GET_REQUEST, time);
        LogUtil.i(TAG, "setClickButtonTime:"+time);
        editor.commit();
    }

    public long getGetRequestTime(Context context) {
        init(context);
        LogUtil.i(TAG, "getClickButtonTime" + preferences.getLong(KEY_GET_REQUEST, 0));
        return preferences.getLong(KEY_GET_REQUEST, 0);
    }

    public void setStartPayTime(Context context, long time) {
        init(context);
        editor.putLong(KEY_START_PAY, time);
        LogUtil.i(TAG, "setClickButtonTime:"+time);
        editor.commit();
    }

    public long getStartPayTime(Context context) {
        init(context);
        LogUtil.i(TAG, "getClickButtonTime" + preferences.getLong(KEY_START_PAY, 0));
        return preferences.getLong(KEY_START_PAY, 0);
    }

    public void setPayResultTime(Context context, long time) {
        init(context);
        editor.putLong(KEY_PAY_RESULT, time);
        LogUtil.i(TAG, "setClickButtonTime:"+time);
        editor.commit();
    }

    public long getPayResultTime(Context context) {
        init(context);
        LogUtil.i(TAG, "getClickButtonTime" + preferences.getLong(KEY_PAY_RESULT, 0));
        return preferences.getLong(KEY_PAY_RESULT, 0);
    }

    /**
     * The timestamps come from the stored stage values, so the set...Time calls for this payment
     * must run before this call; any stage that was never set reports 0.
     */
    public void savePayResult(Activity activity, String name, String result, Order order, String msg) {
        Map<String, Object> msgHead = new HashMap<String, Object>();
        msgHead.put("action_type",2000);
        msgHead.put("param31", name); // 渠道名称
        msgHead.put("param32", PreferenceUtils.getInstance().getClickButtonTime(activity)); // 点击button的事件
        msgHead.put("param33", PreferenceUtils.getInstance().getSendRequestTime(activity)); // 统一下单请求的时间
        msgHead.put("param34", PreferenceUtils.getInstance().getGetRequestTime(activity));//获取统一下单返回结果的时间
        msgHead.put("param35", PreferenceUtils.getInstance().getStartPayTime(activity));//开始支付的时间
        msgHead.put("param36", PreferenceUtils.getInstance().getPayResultTime(activity));//获取支付结果的时间
        msgHead.put("param37", result); // 支付结果
        msgHead.put("param38", order.getId());  // 订单信息
        // Currency is sent as its enum ordinal, so reordering the Currency constants changes the
        // reported value.
        msgHead.put("param39", order.getCurrency().ordinal());
        msgHead.put("param40",order.getNotifyURL());
        msgHead.put("param41", order.getPrice());
        msgHead.put("param42", order.getBody());
        msgHead.put("param43", order.getSubject());
        msgHead.put("param44", order.getExtra());
        msgHead.put("param45", msg);
        // This is the time from button click to pay result. For example, a click stored as 1000
        // and a result stored as 4500 gives 3500; if the click was never stored, the result time
        // itself is reported.
        msgHead.put("param46", PreferenceUtils.getInstance().getPayResultTime(activity) - PreferenceUtils.getInstance().getClickButtonTime(activity));
        ReporterUtil.doSaveReport(activity, msgHead);
    }
}

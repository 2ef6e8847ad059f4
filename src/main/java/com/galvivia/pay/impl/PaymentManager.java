/*
 * Starts the payment flow for the host app. init saves the app info and sets up StrategyManager
 * and ActivityReporter, returning FAIL if any of them throws. pay checks the order, then opens
 * EPayActivity for a result with the order packed into the intent. The caller's callback is kept
 * in a single field that getCallback hands out, and only the most recent caller's callback is
 * kept.
 */
package com.galvivia.pay.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivia.game.sdk.ActivityReporter;
import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Callback;
import com.galvivia.pay.EPayActivity;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.strategy.StrategyManager;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;

public class PaymentManager {
    private static final String TAG = PaymentManager.class.getSimpleName();

    private static PaymentManager instance;

    private PaymentManager() {

    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public ErrorCode init(Context context, AppInfo info) {
        try {
            PreferenceUtils.getInstance().saveApp(context, info);
            StrategyManager.INSTANCE.init(info, context);
            ActivityReporter.init(context, info.appId, info.channelID);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "sdk init error:" + e.toString());
            return ErrorCode.FAIL;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Returns SUCCESS once EPayActivity has been launched, which says nothing yet about the
     * payment itself. On a rejected order or any exception, cb gets FAIL at once and FAIL is
     * returned.
     */
    public ErrorCode pay(Activity activity, Order order, Callback cb) {
        try {
            if (!isValidOrder(order)) {
                cb.onPayResult(ErrorCode.FAIL, order);
                return ErrorCode.FAIL;
            }

            LogUtil.i(TAG, "startActivityForResult");
            Intent intent = new Intent(activity, EPayActivity.class);
            Bundle bundle = new Bundle();
            // The order is a Serializable under key "order" inside a Bundle, and that Bundle is
            // the extra "data", so the receiving side must unpack both keys.
            bundle.putSerializable("order", order);
            intent.putExtra("data", bundle);
            // Overwrites any callback left by an earlier pay call.
            pCallback = cb;
            activity.startActivityForResult(intent, Constants.ACTIVITY_CODE.REQUEST_CODE);
            return ErrorCode.SUCCESS;
        } catch (Exception e) {
            LogUtil.i(TAG, "start pay error:" + e.toString());
            cb.onPayResult(ErrorCode.FAIL, order);
            return ErrorCode.FAIL;
        }
    }

    private boolean isValidOrder(Order order) {
        LogUtil.i(TAG, "order：" + order);
        // Rejects a null order, an empty body or subject, and a price of zero or below. For
        // example, price 0 gives false and the order never reaches EPayActivity.
        if (order == null || TextUtils.isEmpty(order.getBody()) ||
                TextUtils.isEmpty(order.getSubject()) ||
                order.getPrice() <= 0) {
            return false;
        }

        return true;
    }

    private Callback pCallback;

    public Callback getCallback() {
        return pCallback;
    }

    public void setCallback(Callback callback) {
        this.pCallback = callback;
    }
}

package com.galvivia.pay.transaction;

import android.app.Activity;
import android.text.TextUtils;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.strategy.StrategyManager;

/**
 * One payment through a channel, from its order to the caller's result.
 */
public abstract class Transaction {

    public abstract ErrorCode pay(Activity activity, Order order, Callback callback);

    /**
     * WeChat signs its own orders when the app gave a WeChat key at init, else the pay server does.
     */
    public static Transaction mkTransaction(Provider provider) {
        if (provider == WeChat.getInstance()) {
            AppInfo app = StrategyManager.INSTANCE.getAppInfo();
            if (app != null && app.info != null && !TextUtils.isEmpty(app.info.mWxAppKey)) {
                return new WxP2Transaction();
            }
            return new WxP1Transaction();
        }
        if (provider == AliPay.getInstance()) {
            return new AlipayP1Transaction();
        }
        throw new IllegalArgumentException("no transaction for " + provider.name());
    }
}

/*
 * Base type for each payment channel: a name that PayInfo uses as its JSON key, an icon, and a pay
 * call that returns an ErrorCode.
 */
package com.galvivia.pay.provider;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;

/**
 * 支付方式封装接口 实现名称打印和支付方法调起
 */

public abstract class Provider {
    //获取该支付通道名称
    public abstract String name();

    public abstract String icon();

    public abstract ErrorCode pay(Activity activity, Order order, Callback callback);
}

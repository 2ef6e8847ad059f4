/*
 * Alipay payment provider kept as a lazily created singleton: pay adjusts the order price and then
 * hands the order to a Transaction built for this provider, returning that transaction's error
 * code.
 */
package com.galvivia.pay.provider.online.alipay;

import android.app.Activity;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.strategy.CloudConfig;
import com.galvivia.pay.transaction.Transaction;
import com.galvivia.pay.utils.UrlUtils;

public class AliPay extends Provider {

	private static AliPay instance =null;

	private AliPay(){}

	public static AliPay getInstance(){
		if (instance ==null) {
			instance = new AliPay();
		}
		return instance;
	}

	@Override
	public String name(){
		return "alipay";
	}

	@Override
	public String icon(){
		return null;
	}

	@Override
	public ErrorCode pay(Activity activity, Order order, Callback cb) {

        // A configured discount multiplies the price and the cast truncates, e.g. 999 × 0.8 =
        // 799.2 becomes 799; a discount of 0 is skipped, so it cannot set the price to 0. Test
        // mode then replaces the price with 1 whatever the discount gave.
        if (CloudConfig.INSTANCE.getDiscount(name()) != null && 0 != CloudConfig.INSTANCE.getDiscount(name()).discount) {
            order.setPrice((long)(order.getPrice() * CloudConfig.INSTANCE.getDiscount(name()).discount));
        }
        
        if (UrlUtils.getPayMoneyTest()) {
            order.setPrice(1L);
        }

		return Transaction.mkTransaction(this).pay(activity, order, cb);
	}

}

/*
 * Starts a UnionPay payment: pay applies the configured discount or test price, asks the server
 * for a transaction number over HTTP, and on reply launches the UnionPay plugin with it. Results
 * reach the caller only through the Callback stored in the shared mCallback field, which
 * getCallback also exposes; pay itself returns SUCCESS as soon as the request is sent. Failed
 * requests are retried from the listener, and request, start and result times are saved through
 * PreferenceUtils.
 */
package com.galvivia.pay.provider.online.unionpay;

import android.app.Activity;
import android.os.Looper;

import com.galvivia.pay.Callback;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.strategy.CloudConfig;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpOrderUtil;
import com.galvivia.pay.utils.http.HttpResult;
import com.galvivia.pay.utils.http.ResultListener;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

public class UnionPay extends Provider {
	public static final String LOG_TAG = UnionPay.class.getSimpleName();

	private static UnionPay mInstance = null;
	private Callback mCallback = null;

	private final String mMode = "00";

	private UnionPay() {
	}

	public static UnionPay getInstance() {
		if (mInstance == null)
			mInstance = new UnionPay();

		return mInstance;
	}

	public Callback getCallback() {
		return mCallback;
	}

	@Override
	public ErrorCode pay(final Activity activity, final Order order, final Callback cb) {
		// Stored on the singleton, so a second pay call replaces the callback that an earlier
		// request's listener will report to.
		mCallback = cb;
		final String url = UrlUtils.getUrl(UrlUtils.UNIONPAY_TN_PATH);

        if (CloudConfig.INSTANCE.getDiscount(name()) != null && 0 != CloudConfig.INSTANCE.getDiscount(name()).discount) {
            order.setPrice((long)(order.getPrice() * CloudConfig.INSTANCE.getDiscount(name()).discount));
        }
        
        if (UrlUtils.getPayMoneyTest()) {
            order.setPrice(1L);
        }
        
        PreferenceUtils.getInstance().setGetRequestTime(activity, System.currentTimeMillis());
        
		HttpOrderUtil.getP1OrderMessage(activity, url, order, new ResultListener() {
			// Counts failures for this one request; each pay call creates a new listener and so
			// starts again from 0.
			int retry = 0;

			@Override
			public void onSuccess(HttpResult r) {
				PreferenceUtils.getInstance().setGetRequestTime(activity, System.currentTimeMillis());
				LogUtil.i(LOG_TAG, "请求返回的结果：" + r.body);
				try {
					JSONObject o = new JSONObject(r.body);
					String strTn = o.getString("tn");
					LogUtil.i(LOG_TAG, "请求返回的结果11：" + strTn);
                    PreferenceUtils.getInstance().setStartPayTime(activity, System.currentTimeMillis());
					doStartUnionPayPlugin(activity, strTn, mMode);

					// WAIT is reported only after doStartUnionPayPlugin returns; an exception from
					// the JSON parsing, a missing tn or the plugin start is reported as FAIL
					// instead.
					mCallback.onPayResult(ErrorCode.WAIT, order);
				} catch (Exception e) {
					e.printStackTrace();
					mCallback.onPayResult(ErrorCode.FAIL, order);
				}
			}

			@Override
			public void onFail(String reason) {
				++retry;
				LogUtil.d(LOG_TAG, "unionpay getTn retry=" + retry);
				// At most three requests in all: after the first and second failures the request
				// is resent following a one second sleep on the listener's thread, and the third
				// failure gives up, saves a fail result and reports FAIL.
				if (retry < 3) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					HttpOrderUtil.getP1OrderMessage(activity, url, order, this);
				} else {
                    PreferenceUtils.getInstance().setPayResultTime(activity, System.currentTimeMillis());
                    PreferenceUtils.getInstance().savePayResult(activity, getInstance().name(), "fail", order, reason);
					mCallback.onPayResult(ErrorCode.FAIL, order);
				}
			}
		});

		return ErrorCode.SUCCESS;
	}

	@Override
	public String name() {
		return "unionpay";
	}

	@Override
	public String icon() {
		return null;
	}

	/**
	 * Gives the calling thread a Looper before starting the plugin; Looper.prepare throws if the
	 * thread already has one, and Looper.loop does not return until that looper quits, so code
	 * after this call waits until then.
	 */
	private void doStartUnionPayPlugin(final Activity activity, String tn,
			String mode) {

		Looper.prepare();
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
		Looper.loop();
	}
}

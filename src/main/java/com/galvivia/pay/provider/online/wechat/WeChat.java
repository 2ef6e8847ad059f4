/*
 * Starts WeChat payments and turns the WeChat app's responses into Callback results. pay records
 * the activity, order and callback in fields, starts the pay_thread HandlerThread once, adjusts
 * the price, checks that WeChat is installed and then hands off to a Transaction. Responses arrive
 * later through setWXPayResult, which posts them to payHandler on pay_thread, where the fields
 * from the latest pay call are used to save the result and notify the caller. getCallback and
 * getOrder expose the same fields to other code.
 */
package com.galvivia.pay.provider.online.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.Constants;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.strategy.CloudConfig;
import com.galvivia.pay.transaction.Transaction;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.PreferenceUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChat extends Provider {
	private static WeChat instance = null;

	private com.galvivia.pay.Callback wCallback ;
	private Order wOrder;
	private Activity wActivity;

	private WeChat(){
	}

	public static WeChat getInstance(){
		if(null == instance){
			instance = new WeChat();
		}
		return instance;
	}

	public com.galvivia.pay.Callback getCallback(){
		return this.wCallback;
	}

	public Order getOrder(){
		return this.wOrder;
	}

	@Override
	public String name() {
		return "wx";
	}

	@Override
	public String icon() {
		return null;
	}

	/**
	 * payHandler is assigned only once this thread's looper is ready, so setWXPayResult needs pay
	 * to have started the thread first; until then payHandler is null.
	 */
	private HandlerThread handlerThread = new HandlerThread("pay_thread"){
		@Override
		protected void onLooperPrepared() {
			payHandler = new Handler(handlerThread.getLooper()){
				@Override
				public void handleMessage(Message msg) {
					PreferenceUtils.getInstance().setGetRequestTime(wActivity, System.currentTimeMillis());
					switch (msg.what) {
					case Constants.WXPAY_RESULT.SUCCESS:
						String res = msg.obj.toString();
						// A success counts once per prepay id: the stored id is overwritten after
						// a match, so if two successes both carry the stored id "abc", the first
						// is saved and reported and the second is only logged.
						if(null != res && TextUtils.equals(res, PreferenceUtils.getInstance().getPrepayId(wActivity))){
							FileUtils.INSTANCE.notifyPaymentCompleted(name ());
							PreferenceUtils.getInstance().setPrepayId(wActivity, "");
							PreferenceUtils.getInstance().savePayResult(wActivity, name(), "success", wOrder, "");
							wCallback.onPayResult(ErrorCode.SUCCESS, wOrder);
						}else{
							LogUtil.i("WeChat", "重复收到回调："+ res);
						}

						break;
					// Failures and cancels are not checked against the stored prepay id, so each
					// one is saved and reported.
					case Constants.WXPAY_RESULT.FAIL:
						PreferenceUtils.getInstance().savePayResult(wActivity, name(), "fail", wOrder, "");
						wCallback.onPayResult(ErrorCode.FAIL, wOrder);
						break;
					case Constants.WXPAY_RESULT.CANCEL:
						PreferenceUtils.getInstance().savePayResult(wActivity, name(), "cancel", wOrder, "");
						wCallback.onPayResult(ErrorCode.CANCEL, wOrder);
						break;

					default:
						break;
					}
				}
			};
		}
	};
	private Handler payHandler;

	@Override
	public ErrorCode pay(final Activity activity, Order order, com.galvivia.pay.Callback cb) {
		wActivity = activity;
		wCallback  = cb;
		wOrder = order;

		// A thread may be started only once, hence the isAlive check on repeat pay calls.
		if( !handlerThread.isAlive())
			handlerThread.start();

        if (CloudConfig.INSTANCE.getDiscount(name()) != null && 0 != CloudConfig.INSTANCE.getDiscount(name()).discount) {
            order.setPrice((long)(order.getPrice() * CloudConfig.INSTANCE.getDiscount(name()).discount));
        }
        
        if (UrlUtils.getPayMoneyTest()) {
            order.setPrice(1L);
        }
        
		// The discount has already been applied to the order when this check fails; the caller
		// gets FAIL both through cb and as the return value.
		if( !isInstallWechat(activity)){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
				}
			});
			cb.onPayResult(ErrorCode.FAIL, order);
			return ErrorCode.FAIL;
		}

		return Transaction.mkTransaction(this).pay(activity, order, cb);
	}

	public void setWXPayResult(BaseResp resp){
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String prepayId = bundle.getString("_wxapi_payresp_prepayid"); 
		// Responses of any other type are ignored; for type 5 every errCode maps to one of the
		// three message kinds, each carrying the prepay id read from the bundle.
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {	 // 微信返回的支付结果Code为0表示成功
				payHandler.sendMessage(payHandler.obtainMessage(Constants.WXPAY_RESULT.SUCCESS, prepayId));
			} else if (resp.errCode == -2) { // 支付取消
				payHandler.sendMessage(payHandler.obtainMessage(Constants.WXPAY_RESULT.CANCEL, prepayId));
			} else {
				payHandler.sendMessage(payHandler.obtainMessage(Constants.WXPAY_RESULT.FAIL, prepayId));
			}
		} 
	}

	/**
	 * Registers the app id from the stored WeChat info before asking the SDK whether the WeChat
	 * app is installed.
	 */
	private boolean isInstallWechat(Activity activity) {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp(PreferenceUtils.getInstance().getWXInfo(activity).mWxId);
		return msgApi.isWXAppInstalled();
	}
}

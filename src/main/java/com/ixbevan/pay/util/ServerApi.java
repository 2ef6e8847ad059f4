/*
 * Builds three SDK server requests: order creation, login token check and payment status report.
 * Each gathers its fields into a form-style string of URL-encoded values. It RSA-encrypts that
 * string with the test key when the pay channel is "ixtest" and with the online key otherwise,
 * then posts it as a single "content" parameter. reqOrder and checkToken generate a random key,
 * send it inside the encrypted payload and pass it to the result bean so the reply's data can be
 * decoded. They try a random built-in host before the cached one. Outcomes are reported as
 * AStatAgent events, and exceptions are logged and swallowed, so callers get a bean or string back
 * instead of an exception.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {

	private static String tag = "IXServerApi";

	/**
	 * 向服务器请求订单信息
	 * @param ctx         Context
	 * @param userId      Channel ID
	 * @param productName Product name
	 * @param productId   Product ID
	 * @param amount      Amount for payment
	 * @param extra       Extra data for callback
	 * @param notifyUrl   Callback url
	 * @param createTime  Order create time
	 * @param data        User game data
	 * @return The order object
	 */
	public static OrderBean reqOrder(Context ctx, String userId, String productName, String productId, String amount, String extra, String notifyUrl, String createTime, IXUserGameData data) {
		OrderBean orderBean = new OrderBean();
		try {
			String appId = AppUtils.getAppId(ctx);
			// The query carries the pay channel, app id, SDK version and channel SDK version, each
			// URL-encoded.
			String actionApi = "/pm/reqorder?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel()) + "" + urlEncode(appId) + "" + urlEncode(IXProxy.IX_PAY_SDK_VER) + "" + urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			// postWithFallback tries url1 first, so the built-in host is primary and the cached
			// host is the backup.
			String url1 = "http://" + LocalStorage.pickRandomFallback(ctx) + actionApi;
			String url2 = "http://" + LocalStorage.pickCachedHost(ctx) + actionApi;

			// Sent as "key" in the encrypted body and then passed to parse; both uses must see the
			// same value.
			String priKey = AppUtils.randomNumber();
			StringBuilder dataBuf = new StringBuilder();
			dataBuf.append("channId=").append(urlEncode(userId));
			dataBuf.append("&productName=").append(urlEncode(productName));
			dataBuf.append("&productId=").append(urlEncode(productId));
			dataBuf.append("&amount=").append(urlEncode(amount));
			dataBuf.append("&notifyUrl=").append(urlEncode(notifyUrl));
			// createTime is appended unencoded, so it must not contain '&' or '='.
			dataBuf.append("&createTime=").append(createTime);
			dataBuf.append("").append(AppUtils.getVersionCode(ctx));
			dataBuf.append("").append(urlEncode(AppUtils.getVersionName(ctx)));
			dataBuf.append("").append(AppUtils.getImeiHash(ctx));
			dataBuf.append("").append(AppUtils.getUniqueId(ctx));
			dataBuf.append("&key=").append(priKey);
			dataBuf.append("&packName=").append(ctx.getPackageName());
			dataBuf.append("&extraInfo=").append(urlEncode(extra));

			StringBuilder userBuf = new StringBuilder();
			// data must not be null; a null throws here, is caught below, and returns an empty
			// OrderBean without any stat event.
			if (!TextUtils.isEmpty(data.getUserRoleId())) {
				userBuf.append("").append(data.getUserRoleId());
			}
			if (!TextUtils.isEmpty(data.getUserRoleName())) {
				userBuf.append("").append(data.getUserRoleName());
			}
			if (!TextUtils.isEmpty(data.getUserBalance())) {
				userBuf.append("").append(data.getUserBalance());
			}
			if (!TextUtils.isEmpty(data.getUserRoleLevel())) {
				userBuf.append("").append(data.getUserRoleLevel());
			}
			if (!TextUtils.isEmpty(data.getUserVipLevel())) {
				userBuf.append("").append(data.getUserVipLevel());
			}
			if (!TextUtils.isEmpty(data.getUserZoneId())) {
				userBuf.append("").append(data.getUserZoneId());
			}
			if (!TextUtils.isEmpty(data.getUserZoneName())) {
				userBuf.append("").append(data.getUserZoneName());
			}
			if (!TextUtils.isEmpty(data.getUserPartyName())) {
				userBuf.append("").append(data.getUserPartyName());
			}

			// The joined user fields are encoded once as a whole, after each empty field has been
			// skipped.
			dataBuf.append("&user=").append(urlEncode(userBuf.toString()));
			String channel = AppUtils.getMetaData(ctx, "");
			if (!TextUtils.isEmpty(channel)) {
				dataBuf.append("&channel=").append(channel);
			}
			// The encrypted text is hex, which URL encoding leaves unchanged; if encryption fails,
			// content is sent empty.
			String reqData = "content=" + urlEncode("ixtest".equals(IXAppConfigs.getIxbevanPayChannel()) ? RsaUtils.encryptForTest(dataBuf.toString()) : RsaUtils.encrypt(dataBuf.toString()));
			String body = HttpUtils.postWithFallback(ctx, url1, url2, reqData);

			orderBean.parse(priKey, body);

			// A non-empty orderId is the only success test, and only then does the stat event
			// carry the order id.
			if (!TextUtils.isEmpty(orderBean.orderId)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productId",productId);
				map.put("amount",amount);
				map.put("extraInfo",extra);
				map.put("productName",productName);
				map.put("orderId",orderBean.orderId);
				map.put("status","");
				AStatAgent.event(ctx,"order",map);
			}else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productId",productId);
				map.put("amount",amount);
				map.put("extraInfo",extra);
				map.put("productName",productName);
				map.put("status","fail");
				AStatAgent.event(ctx,"order",map);
			}

		} catch (Exception e) {
            Logger.logError(tag, e);
        }

		return orderBean;
	}

	/**
	 * 检查用户的token是否合法
	 * @param ctx           Context
	 * @param token         Token from login SDK
	 * @param channId       Login channel id
	 * @param channAppKeyId Login channel app id
	 * @return The user object
	 */
	public static UserBean checkToken(Context ctx, String token, String channId, String channAppKeyId) {
		UserBean userBean = new UserBean();
		try {
			String appId = AppUtils.getAppId(ctx);
			String actionApi = "/pm/checktoken?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel()) + "" + urlEncode(appId) + "" + urlEncode(IXProxy.IX_PAY_SDK_VER) + "" + urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			String url1 = "http://" + LocalStorage.pickRandomFallback(ctx) + actionApi;
			String url2 = "http://" + LocalStorage.pickCachedHost(ctx) + actionApi;

			// A null token is sent as an empty value rather than dropped.
			if (token == null) token = "";
			String priKey = AppUtils.randomNumber();
			StringBuilder buf = new StringBuilder("token=");
			buf.append(urlEncode(token));
			// The channel fields are sent only when they are non-empty.
			if (!TextUtils.isEmpty(channId)) buf.append("&channId=").append(urlEncode(channId));
			if (!TextUtils.isEmpty(channAppKeyId)) buf.append("&channAppKeyId=").append(urlEncode(channAppKeyId));
			buf.append("").append(AppUtils.getVersionCode(ctx));
			buf.append("").append(urlEncode(AppUtils.getVersionName(ctx)));
			buf.append("").append(AppUtils.getImeiHash(ctx));
			buf.append("").append(AppUtils.getUniqueId(ctx));
			buf.append("&key=").append(priKey);
			buf.append("&packName=").append(ctx.getPackageName());
			String channel = AppUtils.getMetaData(ctx,"");
			if (!TextUtils.isEmpty(channel)){
				buf.append("&channel=").append(channel);
			}
			String reqData = "content=" + urlEncode("ixtest".equals(IXAppConfigs.getIxbevanPayChannel()) ? RsaUtils.encryptForTest(buf.toString()) : RsaUtils.encrypt(buf.toString()));
			String body = HttpUtils.postWithFallback(ctx, url1, url2, reqData);

			userBean.parse(priKey, body);

			if (!TextUtils.isEmpty(userBean.userId)) {
				// The token is stored encoded through AppUtils.xorEncode, and only when the reply
				// included one.
				if (!TextUtils.isEmpty(userBean.token)) LocalStorage.saveValue(ctx, "", AppUtils.xorEncode("", userBean.token));

				AStatAgent.setQid(ctx,userBean.userId,"");
				// parseIntSafe turns the age and account strings into ints for the player record.
				AStatAgent.player(userBean.userId,userBean.name,AppUtils.parseIntSafe(userBean.age),AppUtils.parseIntSafe(userBean.account),IXAppConfigs.getIxbevanPayChannel(),"","","");
				Map<String, String> map = new HashMap<String, String>();
				map.put("status","");
				map.put("",userBean.userId);
				AStatAgent.event(ctx,"login",map);
			}else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("status","fail");
				// "-9" is the fixed reason for any reply that yields no userId.
				map.put("reason","-9");
				AStatAgent.event(ctx,"login",map);
			}

		} catch (Exception e) {
            Logger.logError(tag, e);
        } catch (Error e) {
            Logger.logError(tag, e);
        }

		return userBean;
	}

	/**
	 * Posts a payment result to a caller-given URL and returns the raw reply, or "" on failure.
	 * Unlike the other requests, it has no fallback host, no per-request key and no channel SDK
	 * version in the query.
	 */
	public static String sendStatusReport(Context ctx, String channelUserId, String productName, String productId, String amount, String channOrderId, String reqUser, boolean status, String url) {
		String result = "";
		try {
			url += "" + urlEncode(IXAppConfigs.getIxbevanPayChannel()) + "" + urlEncode(AppUtils.getAppId(ctx)) + "" + urlEncode(IXProxy.IX_PAY_SDK_VER);

			StringBuilder buf = new StringBuilder();
			buf.append("channelUserId=").append(urlEncode(channelUserId));
			buf.append("&productName=").append(urlEncode(productName));
			buf.append("&productId=").append(urlEncode(productId));
			buf.append("&amount=").append(urlEncode(amount));
			buf.append("&channOrderId=").append(urlEncode(channOrderId));
			buf.append("").append(urlEncode(reqUser));
			buf.append("").append(AppUtils.getVersionCode(ctx));
			buf.append("").append(urlEncode(AppUtils.getVersionName(ctx)));
			buf.append("&packName=").append(ctx.getPackageName());
			// A boolean is appended as "true" or "false".
			buf.append("&status=").append(status);

			String reqData = "content=" + urlEncode("ixtest".equals(IXAppConfigs.getIxbevanPayChannel()) ? RsaUtils.encryptForTest(buf.toString()) : RsaUtils.encrypt(buf.toString()));
			result = HttpUtils.postBody(ctx, url, reqData);
			Logger.logInfo(tag, "url: ", url, ", body: ", reqData, "", result);

		} catch (Exception e) {
            Logger.logError(tag, e);
        }

		return result;
	}

	/**
	 * Form-encodes as UTF-8, treating null as ""; for example, "a b&c" becomes "a+b%26c".
	 */
	private static String urlEncode(String value) {
		String result = "";
		try {
			result = URLEncoder.encode((value != null) ? value : "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
            Logger.logError(tag, e);
        }

		return result;
	}

}

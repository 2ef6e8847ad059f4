/*
 * Sends string bodies as HTTP POST through the Apache client and returns the response text.
 * postBody builds a fresh client for each call through createHttpClient, which sets timeouts and
 * may add a proxy chosen from the active network's APN name. The client is shut down after each
 * request. postWithFallback calls postBody again on a second URL when the first reply does not
 * look like a JSON object. Exceptions are logged through Logger and turned into an empty string
 * rather than thrown.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static String tag = "IXHttpUtils";

	/**
	 * HTTP Post Request
	 * 
	 * @param actx  Context
	 * @param url
	 * @param body
	 * @return The response from server, if successed
	 */
	public static String postBody(Context actx, String url, String body) {
		// Stays "" for an empty or null URL and for any exception, so callers test for emptiness
		// rather than catch.
		String result = "";
		if (!TextUtils.isEmpty(url)) {
			HttpClient client = null;
			try {
				HttpPost post = new HttpPost(url);
				post.setEntity(new StringEntity(body));

				client = createHttpClient(actx);
				HttpResponse rsp = client.execute(post);
				// Any status code is accepted, so an error page body is returned like a normal
				// reply.
				if (rsp.getStatusLine() != null) {
					result = EntityUtils.toString(rsp.getEntity());
				}
			} catch (Exception e) {
			    Logger.logError(tag, e);
			} finally {
				if (client != null) {
					// Releases the connections held by this per-call client.
					client.getConnectionManager().shutdown();
				}
			}
		}

		Logger.logInfo(tag, "Post url: ", url, ", response: ", result);

		return result;
	}

	/**
	 * try the 2nd method if the 1st one was failed
	 * @param actx
	 * @param url1
	 * @param url2
	 * @param body
	 * @return The response from server, if successed
	 */
	public static String postWithFallback(Context actx, String url1, String url2, String body) {
		String result = postBody(actx, url1, body);
		// Only the first and last characters are checked. A reply such as "" or "<html>…</html>"
		// sends the same body to url2, and that reply is returned whatever it contains.
		if (TextUtils.isEmpty(result) || !result.startsWith("{") || !result.endsWith("}")) {
			result = postBody(actx, url2, body);
		}
		return result;
	}

	/**
	 * Lowercases the APN name and picks a port-80 proxy by name prefix, checked in order so the
	 * first match wins; an empty or null name yields null, which means a direct connection.
	 */
	private static HttpHost proxyForApn(String apn) {
		if (!TextUtils.isEmpty(apn)) {
			String temp = apn.toLowerCase();
			if (temp.startsWith("uniwap") || temp.startsWith("")) return new HttpHost("", 80);
			if (temp.startsWith("")) return new HttpHost("", 80);
			if (temp.startsWith("ctwap")) return new HttpHost("", 80);
		}
		return null;
	}

	/**
	 * 生成HttpClient
	 * @param ctx
	 * @return
	 */
	private static HttpClient createHttpClient(Context ctx) {
		HttpParams params = new BasicHttpParams();

		// Allows 60 s to connect and 60 s of socket inactivity per read, so a whole request can
		// still take longer than 60 s.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 204800);

		HttpClientParams.setRedirecting(params, true);

		HttpHost host = proxyForApn(getApnName(ctx));
		if (host != null) {
			// Set as the default route proxy, so every request from this client goes through it.
			params.setParameter("http.route.default-proxy", host);
		}

		return new DefaultHttpClient(params);
	}

	/**
	 * 返回APN名称
	 * @param ctx
	 * @return
	 */
	private static String getApnName(Context ctx) {
		String result = "";
		try {
			ConnectivityManager conn = (ConnectivityManager)ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				// getExtraInfo may return null; proxyForApn treats null the same as an empty name.
				result = info.getExtraInfo();
			}
		} catch (Exception e) {
            Logger.logError(tag, e);
        }
		return result;
	}

}

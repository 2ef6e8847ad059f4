/*
 * Fetches a token in the background by calling ServerApi.sendStatusReport with six string
 * arguments, a fixed true flag and a seventh string. It retries up to three times while the result
 * is null, and the outcome goes to TokenFetchCallback once.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.util.ServerApi;

/**
 * 异步获取token
 *
 */
public class TokenFetchTask extends AsyncTask<String, Void, String> {
	private Context context;
	
	private int retryCount;
	
	public TokenFetchTask(Context context, TokenFetchCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}
	
	private TokenFetchCallback callback;
	
	public interface TokenFetchCallback {
		public void onResult(String token);
		public void onCancel();
	}

	@Override
	protected String doInBackground(String... args) {
		String result = null;
		
		//重试 3 次
		while (null == result && retryCount < 3) {
			//判断是否已被取消.
			if (isCancelled()) {
				result = null;
				break;
			}
			// args needs seven entries, and args[6] is passed after the true flag.
			result = ServerApi.sendStatusReport(context, args[0], args[1], args[2], args[3], args[4], args[5], true, args[6]);
			if (result != null) {
				break;
			}
			retryCount++;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A cancelled task goes to onCancelled instead; the callback is cleared after its first
		// delivery so it runs only once.
		if (null != callback && !isCancelled()) {			
			callback.onResult(result);
			//最后，将callback置空.
			callback = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (null != callback) {
			callback.onCancel();
			callback = null;
		}
	}
}

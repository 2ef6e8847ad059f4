/*
 * Requests an order off the main thread by calling ServerApi.reqOrder with seven string arguments
 * plus the game data. It tries up to three times until a non-null OrderBean comes back. The result
 * reaches RoleDataCallback.onResult only if the task was not cancelled; cancellation calls
 * onCancel instead. Either path clears the callback, so it fires at most once.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.util.OrderBean;
import com.ixbevan.pay.util.ServerApi;
import com.ixbevan.pay.login.IXUserGameData;

public class RoleDataTask extends AsyncTask<String, Void, OrderBean> {
	private Context		 		context;
	
	private IXUserGameData		gameData;
	
	/**
	 * Counts failed attempts for this task instance only.
	 */
	private int					retryCount;
	
	public RoleDataTask(Context context, RoleDataCallback callback, IXUserGameData gameData) {
		super();
		this.context = context;
		this.callback = callback;
		this.gameData = gameData;
	}
	
	private RoleDataCallback callback;
	
	public interface RoleDataCallback {
		public void onResult(OrderBean order);
		public void onCancel();
	}

	@Override
	protected OrderBean doInBackground(String... args) {
		OrderBean order = null;
		
		//重试 3 次
		while (null == order && retryCount < 3) {
			//判断是否已被取消.
			if (isCancelled()) {
				order = null;
				break;
			}
			// args must hold at least seven values, indexes 0 to 6.
			order = ServerApi.reqOrder(context, args[0], args[1], args[2], args[3], args[4], args[5], args[6], gameData);
			if (null != order) {
				break;
			}
			retryCount++;
		}
		return order;
	}

	@Override
	protected void onPostExecute(OrderBean order) {
		super.onPostExecute(order);
		if (null != callback && !isCancelled()) {
			callback.onResult(order);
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

/*
 * Looks up the user in the background through ServerApi.checkToken with the first three arguments,
 * retrying up to three times until a non-null UserBean arrives. A completed, uncancelled task
 * passes the user to onResult, which may be null after three failures; a cancelled one calls
 * onCancel.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.util.ServerApi;
import com.ixbevan.pay.util.UserBean;

public class UserInfoTask extends AsyncTask<String, Void, UserBean> {
	private Context		context;
	
	private int			retryCount;
	
	public UserInfoTask(Context context, UserInfoCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}
	
	private UserInfoCallback callback;
	
	public interface UserInfoCallback {
		public void onResult(UserBean user);
		public void onCancel();
	}

	@Override
	protected UserBean doInBackground(String... args) {
		UserBean user = null;
		
		//重试 3 次
		while (null == user && retryCount < 3) {
			//判断是否已被取消.
			if (isCancelled()) {
				user = null;
				break;
			}
			// Each null result counts one retry, so with retryCount at 0, 1 and 2 the third null
			// raises it to 3 and ends the loop.
			user = ServerApi.checkToken(context, args[0], args[1], args[2]);
			if (null != user) {
				break;
			}
			retryCount++;
		}
		return user;
	}

	@Override
	protected void onPostExecute(UserBean user) {
		super.onPostExecute(user);
		if (null != callback && !isCancelled()) {
			callback.onResult(user);
			//最后，将callback置空.
			callback = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (null != callback) {
			// Clearing the callback means this task delivers at most one notification.
			callback.onCancel();
			callback = null;
		}
	}
}

/*
 * Runs a simulated channel login. login checks the context, listener and network, then doLogin
 * shows a dialog whose choice either reports failure or starts a UserInfoTask; a returned user
 * with a non-empty id becomes an IXUser that is stored and passed to the listener. The singleton
 * holds the current user, game data and listener shared by all calls. setUserActionListener must
 * come before login or logout, and a successful login must come before setUserGameData. logout
 * clears both the user and the game data before calling onLoginOut.
 */
package com.ixbevan.pay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.task.UserInfoTask;
import com.ixbevan.pay.util.AppUtils;
import com.ixbevan.pay.util.FlowChecker;
import com.ixbevan.pay.util.LoadingDialog;
import com.ixbevan.pay.util.Logger;
import com.ixbevan.pay.util.UserBean;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.core.PlayerTracker;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	/**
	 * Single shared instance created lazily by getInstance; all login state lives on it.
	 */
	private static LoginManager instance = null;
	
	/**
	 * Set only by a successful user-info result and cleared by a simulated failure or by logout;
	 * null means not logged in.
	 */
	private IXUser currentUser = null;
	
	private IXUserGameData userGameData = null;
	
	private IXUserActionListener userActionListener;
	
	/**
	 * Loading dialog of the running user-info request; the task callbacks dismiss it, and
	 * cancelling it cancels the task.
	 */
	private Dialog loadingDialog;
	
	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (null == instance) {
			synchronized (LoginManager.class) {
				instance = new LoginManager();
			}
		}
		return instance;
	}
	
	/**
	 * Returns early without any listener callback when the app id check fails.
	 */
	private void doLogin(final Activity activity, final IXUserActionListener listener) {
		//先检查AppId，如果AppId不对就不用继续操作了.
		if (!AppUtils.checkAppId(activity)) {
			return;
		}
		//标记已调用登录接口.
		FlowChecker.onApiCalled(activity, "userLogin(Activity)");
		
		//模拟登录回调
		final String[]	items = { "模拟登录成功", "模拟登录失败", "模拟切换账号" };
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("模拟渠道回调");
		builder.setCancelable(false);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item indices follow the items array: 0 is success, 1 is failure, 2 is switch
				// account.
				switch (which) {
				
				case 1:
					//模拟登录失败.
					currentUser = null;
					listener.onLoginFail("登录失败.");
					break;
					
				case 0:
				case 2:
					// Switching needs an existing user; with none, the user gets a toast and the
					// listener is not called.
					if (2 == which && null == currentUser) {
						Toast.makeText(activity, "请先登录.",Toast.LENGTH_SHORT).show();
						break;
					}
					//获取用户信息.
					final UserInfoTask userInfoTask = new UserInfoTask(activity, new UserInfoTask.UserInfoCallback() {
						@Override
						public void onResult(UserBean user) {
							LoadingDialog.dismissDialog(loadingDialog);
							// Only a user with a non-empty userId counts as logged in, and the
							// channel comes from IXAppConfigs, for example "ixtest".
							if (null != user && !TextUtils.isEmpty(user.userId)) {
								currentUser = new IXUser(IXAppConfigs.getIxbevanPayChannel(), user.userId, user.name, user.extraId);
								userActionListener.onLoginSuccess(currentUser);
							} else {
								// A failed or cancelled fetch is reported only for the success
								// choice; a failed switch leaves currentUser unchanged and sends
								// no callback.
								if (0 == which) {
									Toast.makeText(activity, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
									notifyLoginFail(activity, "获取用户信息失败，请重新登录");
								}
							}
						}
						@Override
						public void onCancel() {
							LoadingDialog.dismissDialog(loadingDialog);
							if (0 == which) {
								Toast.makeText(activity, "获取用户信息被取消，请重新登录", Toast.LENGTH_SHORT).show();
								notifyLoginFail(activity, "获取用户信息被取消，请重新登录");
							}
						}
					});
					String httpChannel = "";
					String username = "";
					// The three values reach UserInfoTask as args[0], args[1] and args[2] in this
					// order and are passed on to ServerApi.checkToken.
					String appid = AppUtils.getAppId(activity);
					//显示加载对话框.
					loadingDialog = LoadingDialog.createLoadingDialog(activity, "获取用户信息中，\n请稍候...", new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							//对话框取消时终止获取用户信息的任务.
							userInfoTask.cancel(true);
						}
					});
					// Runs after the loading dialog is created, so the result callbacks always
					// have a dialog to dismiss.
					userInfoTask.execute(new String[] { httpChannel, username, appid });
					break;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Cancel reaches the listener as a failure with a cancel message and leaves
				// currentUser as it was.
				case Dialog.BUTTON_NEGATIVE:
					//模拟登录被取消.
					listener.onLoginFail("登录取消.");
					break;
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Logs a "login" event with status "fail" and the reason, then notifies the listener only if
	 * one is set.
	 */
	private void notifyLoginFail(Activity activity, String reason) {
		final Map<String, String> logData = new HashMap<String, String>();
		logData.put("status", "fail");
		logData.put("reason", reason);
		
		// 记录登录失败的统计事件
		AStatAgent.event(activity.getApplicationContext(), "login", logData);
		
		if (null != userActionListener) {
			userActionListener.onLoginFail(reason);
		}
	}
	
	/**
	 * Fills only tracker fields that are still empty, so values set earlier are kept; does nothing
	 * when no tracker instance exists.
	 */
	private void fillStatRoleInfo(IXUserGameData userGameData) {
		if (null != userGameData && null != PlayerTracker.instance) {
			PlayerTracker tracker = PlayerTracker.instance;
			
			if (TextUtils.isEmpty(tracker.roleName)) {
				tracker.roleName = userGameData.getUserRoleName();
			}
			
			if (TextUtils.isEmpty(tracker.roleLevel)) {
				tracker.roleLevel = userGameData.getUserRoleLevel();
			}
			
			if (TextUtils.isEmpty(tracker.zoneName)) {
				tracker.zoneName = userGameData.getUserZoneName();
			}
			
			if (TextUtils.isEmpty(tracker.partyName)) {
				tracker.partyName = userGameData.getUserPartyName();
			}
		}
	}
	
	/**
	 * 登录接口.
	 * @param activity 上下文
	 */
	public void login(Activity activity) {
		if (null == activity) {
			Logger.logInfo("IXLoginManager", "上下文不能为空");
			return;
		}
		// The listener must be set first; without it, login stops with a toast.
		if (null == userActionListener) {
			Toast.makeText(activity, "登录接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//判断网络.
		if(!AppUtils.checkNetwork(activity.getApplicationContext())) {
			return;
		}
		
		//执行登录
		doLogin(activity, userActionListener);
	}
	
	/**
	 * 设置用户游戏数据接口.
	 * @param activity 上下文
	 * @param userGameData 游戏中用户数据
	 */
	public void setUserGameData(Activity activity, IXUserGameData userGameData) {
		if (null == userGameData) {
			Toast.makeText(activity, "玩家数据不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Game data is accepted only after login and is cleared again by logout.
		if (null == currentUser) {
			Toast.makeText(activity, "您需要先登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		this.userGameData = userGameData;
		
		// 填充数据统计的角色信息
		fillStatRoleInfo(userGameData);
		//标记以设置游戏中用户数据 
		FlowChecker.markCalled("setUserGameData(IXUserGameData)");
	}
	
	/**
	 * 设置用户行为监听接口.
	 * @param listener 用户行为监听接口
	 */
	public void setUserActionListener(IXUserActionListener listener) {
		userActionListener = listener;
		//标记以设置用户行为监听.
		FlowChecker.markCalled("setUserActionListener()");
	}
	
	/**
	 * 获取当前用户.
	 * @return 当前用户
	 */
	public IXUser getCurrentUser() {
		return currentUser;
	}
	
	/**
	 * 登出接口.
	 * @param activity 上下文
	 */
	public void logout(Activity activity) {
		// Checked before the activity null check, so a missing user with a null activity returns
		// silently.
		if (null == currentUser) {
			if (null != activity) Toast.makeText(activity, "请先登录.",Toast.LENGTH_SHORT).show();
			return;
		}
		if (null == activity) {
			Logger.logInfo("IXLoginManager", "上下文不能为空");
			return;
		}
		if (null == userActionListener) {
			Toast.makeText(activity, "登出接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		//执行登出操作
		currentUser = null;
		userGameData = null;
		userActionListener.onLoginOut();
	}

	/**
	 * 获取用户游戏数据.
	 * @return 用户游戏数据
	 */
	public IXUserGameData getUserGameData() {
		return userGameData;
	}
}

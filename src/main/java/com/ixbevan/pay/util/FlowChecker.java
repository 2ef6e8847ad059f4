/*
 * Tracks which integration calls the host app has made, and shows a long Toast for three of the
 * calls when their prerequisite call has not been seen yet. A static map starts with six API
 * signatures marked as pending. onApiCalled and markCalled remove a signature once it is seen, and
 * onApiCalled then checks whether the prerequisite for that call is still pending. The state is
 * process-wide, so a signature removed once stays removed.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class FlowChecker {

    /**
     * Keys are the pending signatures; the values are unused, and only the presence of a key
     * matters.
     */
    private static HashMap<String, String> pendingCalls = new HashMap<String, String>();

    static {
        pendingCalls.put("launchActivityCreate(Activity)", "");
        pendingCalls.put("setUserActionListener()", "");
        pendingCalls.put("userLogin(Activity)", "");
        pendingCalls.put("setUserGameData(IXUserGameData)", "");
        pendingCalls.put("pay()", "");
        pendingCalls.put("applicationExit(Activity)", "");
    }

    public static void onApiCalled(Context context, String apiName) {
        // The signature is removed before the checks, so a call never warns about itself.
        pendingCalls.remove(apiName);

        if (apiName.equals("userLogin(Activity)")) {
            if (pendingCalls.containsKey("launchActivityCreate(Activity)")) {
                showTip(context, "您需要在 Launcher Activity 的 onCreate() 中调用：launchActivityCreate(Activity)");
            }
        } else if (apiName.equals("pay()")) {
            if (pendingCalls.containsKey("setUserGameData(IXUserGameData)")) {
                showTip(context, "您需要在登录成功后中调用：setUserGameData(IXUserGameData)");
            }
        } else if (apiName.equals("applicationDestroy(Activity)")) {
            if (pendingCalls.containsKey("applicationExit(Activity)")) {
                showTip(context, "您需要在游戏结束时调用：applicationExit(Activity)");
            }
        }
    }

    /**
     * Clears a signature without any prerequisite check or tip.
     */
    public static void markCalled(String apiName) {
        pendingCalls.remove(apiName);
    }

    private static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}

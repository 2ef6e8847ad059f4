/*
 * Implements the lifecycle, exit, extension and channel calls routed from IXProxy, mostly by
 * feeding the FlowChecker call log and the AStatAgent statistics SDK. onApplicationCreate only
 * sets the statistics init type; the SDK is started later, in onLaunchActivityCreate, through
 * initStat. onApplicationExit sends the exit event first, then shows a dialog that lets the tester
 * choose how the game exits. Pause, resume, destroy and activity-result calls do nothing.
 */
package com.ixbevan.pay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.util.AppUtils;
import com.ixbevan.pay.util.FlowChecker;
import com.ixbevan.stat.AStatAgent;

public class LifecycleHandler {
    ///////////////////////The code for singleton starts.//////////////////////////
    private static LifecycleHandler instance = null;

    private LifecycleHandler(){
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LifecycleHandler getInstance(){
        if(instance == null){
            synchronized(LifecycleHandler.class){
                instance = new LifecycleHandler();
            }
        }

        return instance;
    }
    ///////////////////////The code for singleton ends.//////////////////////////

    public void onLaunchActivityCreate(Activity activity){
        // The quoted text names the public API whose call FlowChecker records.
        FlowChecker.onApiCalled(activity, "launchActivityCreate(Activity)");
        initStat(activity);
    }

    public void onApplicationCreate(Application application){
        // Uses the same init type and tag that initStat sets, here with the Application instead of
        // an activity.
        AStatAgent.setInitType(application, "pay", "ixbevan@3000");
    }

    public void onActivityResume(Activity activity){
    }

    public void onActivityPause(Activity activity){
    }

    public void onActivityDestroy(Activity activity){
    }

    public void onApplicationDestroy(Activity activity){
        FlowChecker.onApiCalled(activity, "applicationDestroy(Activity)");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
    }

    /**
     * Calls back on the caller's thread with funcCode and data unchanged; a null listener makes
     * this a no-op.
     */
    public void onExtFunc(Activity activity, IXExtFuncListener iXExtFuncListener, int funcCode, Intent data){
        if (iXExtFuncListener != null){
            iXExtFuncListener.onExtFuncCallback(funcCode, data);
        }
    }

    public void onApplicationExit(Activity activity, IXAppExitListener iXAppExitListener){
        // Sending the exit event before the dialog records it even when the user then picks
        // cancel.
        AStatAgent.OnExit(0);
        showExitDialog(activity, iXAppExitListener);
    }

    public String getPayChannel(Activity activity){
        return IXAppConfigs.getIxbevanPayChannel();
    }

    /**
     * 初始化统计SDK
     * @param activity
     */
    private void initStat(Activity activity) {
        String appId = AppUtils.getAppId(activity);
        // Statistics start only when AppUtils accepts the app id read from the activity; otherwise
        // this method does nothing.
        if (AppUtils.validateAppId(activity, appId)) {
            AStatAgent.setInitType(activity, "pay", "ixbevan@3000");
            AStatAgent.setDebug(false);
            // Reports the SDK version, the pay channel from IXAppConfigs and the app id before
            // init, which follows as the last step.
            AStatAgent.setpaySdkInfo(activity, IXProxy.IX_PAY_SDK_VER, IXAppConfigs.getIxbevanPayChannel(), appId, "ixbevan@3000");
            AStatAgent.init(activity);
        }
    }

    private void showExitDialog(final Activity activity, final IXAppExitListener iXAppExitListener) {
        // Records the call before the dialog is built, so the log holds it whatever the user
        // chooses.
        FlowChecker.onApiCalled(activity, "applicationExit(Activity)");


        final String[] items = new String[] { "模拟展示游戏退出UI", "模拟游戏直接退出" };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("模拟退出回调对话框");
        builder.setCancelable(false);
        // Item 0 calls onExit(activity, true), the case where the game shows its own exit UI; item
        // 1 calls onExit(activity, false) for a direct exit. Because the dialog is not cancelable,
        // only these items or the cancel button close it.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Toast.makeText(activity, "展示游戏退出UI", Toast.LENGTH_LONG).show();
                        iXAppExitListener.onExit(activity, true);
                        break;
                    case 1:
                        Toast.makeText(activity, "游戏直接退出", Toast.LENGTH_LONG).show();
                        iXAppExitListener.onExit(activity, false);
                        break;
                }
            }
        });

        // Cancel closes the dialog without calling the listener, so the game gets no exit
        // callback.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}

/*
 * Serves as the public entry point of the pay SDK: each method forwards its arguments unchanged to
 * one of three core singletons. LifecycleHandler takes lifecycle, exit, extension and channel
 * calls; LoginManager takes the user listener, game data, login and logout; PayHandler takes both
 * payment calls. IXProxy keeps no state besides its own instance and the version string, so any
 * ordering rule a caller must follow comes from the handler the call reaches.
 */
package com.ixbevan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.core.LifecycleHandler;
import com.ixbevan.pay.core.LoginManager;
import com.ixbevan.pay.core.PayHandler;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;

public class IXProxy {
    //////////////////////////The code for singleton starts.///////////////////////////
    private static IXProxy instance = null;

    private IXProxy(){
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static IXProxy getInstance(){
        if(instance == null){
            synchronized(IXProxy.class){
                instance = new IXProxy();
            }
        }

        return instance;
    }
    ///////////////////////////The code for singleton ends.////////////////////////////

    ///////////////////////////The code for SDK version.///////////////////////////
    public static final String IX_PAY_SDK_VER = "1.3";

    ///////////////////////////The code for lifecycle starts.///////////////////////////
    public void launchActivityCreate(Activity activity){
        // Records this call with FlowChecker and starts the statistics SDK when the app id
        // validates.
        LifecycleHandler.getInstance().onLaunchActivityCreate(activity);
    }

    public void applicationCreate(Application application){
        // Only sets the statistics init type; no FlowChecker record is made for this call.
        LifecycleHandler.getInstance().onApplicationCreate(application);
    }

    public void activityPause(Activity activity){
        // Pause, resume and destroy reach empty handler methods, so these three calls have no
        // effect.
        LifecycleHandler.getInstance().onActivityPause(activity);
    }

    public void activityResume(Activity activity){
        LifecycleHandler.getInstance().onActivityResume(activity);
    }

    public void activityDestroy(Activity activity){
        LifecycleHandler.getInstance().onActivityDestroy(activity);
    }

    public void applicationDestroy(Activity activity){
        // The handler only records this call with FlowChecker; the activity is used for nothing
        // else.
        LifecycleHandler.getInstance().onApplicationDestroy(activity);
    }

    public void activityResult(Activity activity, int requestCode, int resultCode, Intent data){
        LifecycleHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void extFunc(Activity activity, IXExtFuncListener callback, int funcNum, Intent args){
        // The callback is invoked right away with funcNum and args unchanged; a null callback
        // makes the call a no-op.
        LifecycleHandler.getInstance().onExtFunc(activity, callback, funcNum, args);
    }

    public void applicationExit(Activity activity, IXAppExitListener callback){
        // Sends an exit event to statistics, then shows a dialog whose choice is passed to
        // callback.onExit.
        LifecycleHandler.getInstance().onApplicationExit(activity, callback);
    }

    public String getPayChannel(Activity activity){
        // The value comes from IXAppConfigs; the activity argument is not used.
        return LifecycleHandler.getInstance().getPayChannel(activity);
    }
    ///////////////////////////The code for lifecycle ends.///////////////////////////

    ///////////////////////////The code for login.///////////////////////////
    public void setUserActionListener(IXUserActionListener listener){
        LoginManager.getInstance().setUserActionListener(listener);
    }

    public void setUserGameData(Activity activity,IXUserGameData userData){
        // Game data must be set before pay, which otherwise stops with a toast.
        LoginManager.getInstance().setUserGameData(activity, userData);
    }

    public void userLogin(Activity activity){
        LoginManager.getInstance().login(activity);
    }

    public void userLogout(Activity activity){
        LoginManager.getInstance().logout(activity);
    }

    ///////////////////////////The code for pay.///////////////////////////
    public void pay(Activity activity, IXPayListener callback, String extraInfo,
                    String goodId, String goodName, int goodPrice){

        // PayHandler needs a logged-in user, game data, a non-null callback and a positive
        // goodPrice. If any is missing, it shows a toast and returns without calling back.
        PayHandler.getInstance().pay(activity, callback, extraInfo, goodId, goodName, goodPrice);
    }

    public void payBySMS(Activity activity, IXPayListener callback, String smsCode, String desc){
        // Shows a carrier SMS result dialog; smsCode and desc are not passed any further by the
        // handler.
        PayHandler.getInstance().paySms(activity, callback, smsCode, desc);
    }
}

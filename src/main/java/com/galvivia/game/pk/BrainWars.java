/*
 * Runs the game's launch screen. On create it starts the IX channel SDK and the pay SDK, then
 * begins a channel login. It also binds the billing button to one fixed diamond order. The resume,
 * pause, destroy and activity-result events are passed on to IXProxy. The back key goes through
 * the channel's exit flow, which returns through onExit to finish the activity. Login results
 * arrive through the IXUserActionListener methods and pay results through the Callback, and each
 * one ends as a short toast.
 */
package com.galvivia.game.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Callback;
import com.galvivia.pay.Currency;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.PayAPI;
import com.galvivia.pay.model.WXInfo;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;

/**
 * The game's launcher: shows the billing button, starts the pay SDK and hands its lifecycle to
 * the IX channel SDK.
 */
public class BrainWars extends Activity implements IXUserActionListener, IXAppExitListener {

    /**
     * Both values go into the pay SDK's AppInfo at init, and CHANNEL_ID fills two of its fields.
     */
    private static final String APP_ID = "10001";
    private static final String CHANNEL_ID = "zsy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel SDK sees the application before any layout or pay setup, and it is handed
        // this activity only after PayAPI.init has run.
        IXProxy.getInstance().applicationCreate(getApplication());
        // The layout is resolved by name at runtime, and getIdentifier gives 0 when no resource
        // has that name.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        PayAPI.init(this, new AppInfo(APP_ID, CHANNEL_ID, CHANNEL_ID, new WXInfo("", "", "")));
        IXProxy.getInstance().launchActivityCreate(this);
        // The listener is registered before userLogin is called, so the login result comes back to
        // this activity's listener methods.
        IXProxy.getInstance().setUserActionListener(this);
        IXProxy.getInstance().userLogin(this);

        findViewById(getResources().getIdentifier("btnBilling", "id", getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Order order = new Order(Currency.CNY, 600L, "60钻石", "钻石礼包", "", "");
                        PayAPI.pay(BrainWars.this, order, new Callback() {
                            @Override
                            public void onPayResult(final ErrorCode code, Order order) {
                                // The pay callback may run off the main thread, so the toast is
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        show("支付结果：" + code);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    private void show(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IXProxy.getInstance().activityResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down, the channel SDK hears of pause and destroy before the framework's own
        // handling; on the way up, it hears of resume after it.
        IXProxy.getInstance().activityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IXProxy.getInstance().activityDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from here are also handed to the channel SDK, which may
        // have started them.
        IXProxy.getInstance().activityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never finishes the activity directly; finishing happens
        // only when the channel calls onExit.
        IXProxy.getInstance().applicationExit(this, this);
    }

    @Override
    public void onExit(Activity activity, boolean showGameExitUi) {
        // Finishes the activity the channel passes back, whatever value showGameExitUi has.
        activity.finish();
    }

    @Override
    public void onLoginSuccess(IXUser user) {
        show("登录成功：" + user.getChannelUserName());
    }

    @Override
    public void onLoginFail(String reason) {
        show(reason);
    }

    @Override
    public void onLoginOut() {
        show("已登出");
    }
}

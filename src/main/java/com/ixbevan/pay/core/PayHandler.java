/*
 * Drives payments through dialogs in which the tester picks an outcome. pay goes to startPay,
 * which checks login, game data, listener, price and network, then to showChannelDialog. A success
 * or in-progress choice leads to requestOrder, whose RoleDataTask creates an order, and then to
 * runPayTask, whose TokenFetchTask result becomes onSuccess, onPending or onFail. paySms skips
 * these steps and shows a smaller success-or-fail dialog. The steps share the fields context,
 * amount, orderId, confirmed and dialog, and recordEvent reads them for statistics; a payment
 * started before the previous one finishes overwrites them.
 */
package com.ixbevan.pay.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevan.pay.task.RoleDataTask;
import com.ixbevan.pay.task.TokenFetchTask;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.pay.util.AppUtils;
import com.ixbevan.pay.util.FlowChecker;
import com.ixbevan.pay.util.LoadingDialog;
import com.ixbevan.pay.util.OrderBean;
import com.ixbevan.stat.AStatAgent;

import java.util.HashMap;
import java.util.Map;

public class PayHandler {
    ///////////////////////The code for singleton starts.//////////////////////////
    private static PayHandler instance = null;

    private PayHandler(){
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static PayHandler getInstance(){
        if(instance == null){
            synchronized(PayHandler.class){
                instance = new PayHandler();
            }
        }

        return instance;
    }
    ///////////////////////The code for singleton ends.//////////////////////////

    public void pay(Activity activity, IXPayListener iXPayListener, String extrainfo,
                     String itemId, String itemName, int money){
        // startPay takes the price before the name and id, so the arguments are reordered here.
        startPay(activity, iXPayListener, extrainfo, money, itemName, itemId);
    }

    public void paySms(Activity activity, IXPayListener iXPayListener, String number, String content){
        Toast.makeText(activity, "目前运营商短代支付无法和网游支付共用，只有在打包运营商渠道时才会有效！", Toast.LENGTH_SHORT).show();
        amount = null; // no order and no amount of its own
        orderId = null;
        // This path needs neither login nor game data; showPayChoiceDialog only checks the app id.
        showPayChoiceDialog(activity,  iXPayListener);
    }

    private void showPayChoiceDialog(final Activity activity, final IXPayListener listener) {
        // When the app id check fails, the method returns without any listener callback.
        if (!AppUtils.checkAppId(activity)) {
            return;
        }

        FlowChecker.onApiCalled(activity, "pay()");

        final String[] items = new String[] { "模拟支付成功", "模拟支付失败" };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("模拟运营商短代支付回调");
        builder.setCancelable(false);
        // Item 0 reports onSuccess(null) and item 1 onFail; each first records an event, which
        // carries a null order id and amount after paySms, and which is skipped entirely if no
        // startPay has set context yet.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        recordEvent("ok", "支付成功.");
                        listener.onSuccess(null);
                        break;
                    case 1:
                        recordEvent("fail", "支付失败.");
                        listener.onFail("支付失败.");
                        break;
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The switch acts only on BUTTON_NEGATIVE, the value this listener receives
                    // for the cancel button.
                    case DialogInterface.BUTTON_NEGATIVE:
                        recordEvent("fail", "支付取消.");
                        listener.onFail("支付取消.");
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Application context set by startPay; recordEvent sends nothing while it is null.
     */
    private Context context;
    private void startPay(Activity activity, final IXPayListener listener,
                                final String extraInfo, int price, String itemName, final String itemId) {
        // Each failed check shows a toast and returns with no listener callback and no statistics
        // event.
        if (LoginManager.getInstance().getCurrentUser() == null) {
            Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LoginManager.getInstance().getUserGameData() == null) {
            Toast.makeText(activity, "请先设置玩家游戏信息!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener == null) {
            Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (price <= 0) {
            Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
            return;
        }
        context = activity.getApplicationContext();
        // Until an order exists, events for this payment carry this amount and a null order id.
        amount = String.valueOf(price); // this payment's, until its order is made
        orderId = null;
        // If AppUtils.checkNetwork fails, the flow stops here without calling the listener.
        if (AppUtils.checkNetwork(context)) {
            showChannelDialog(activity, listener, extraInfo, price, itemName, itemId);
        }
    }

    /**
     * Loading dialog of the task in flight; task callbacks dismiss whatever dialog this field
     * holds when they fire.
     */
    private Dialog dialog;
    /**
     * Price as text for statistics events, e.g. "600" for price 600; null after paySms.
     */
    private String amount;
    /**
     * Set only after requestOrder gets a valid order, so events recorded before that report a null
     * order id.
     */
    private String orderId;
    /**
     * Chosen in the channel dialog: true for success, false for in progress; a false value turns a
     * later ok result into onPending.
     */
    private boolean confirmed = true;
    /**
     * Runs TokenFetchTask with the order data and maps its result to a listener call. The orderId
     * parameter goes only to the task; the callbacks report the field of the same name, which
     * requestOrder set just before.
     */
    private void runPayTask(final Activity activity, final IXPayListener listener,
                                   String orderId, String amount,
                            String timestamp, String mpCallback, String prodName, String itemId) {
        TokenFetchTask task = new TokenFetchTask(activity, new TokenFetchTask.TokenFetchCallback() {
            @Override
            public void onResult(String result) {
                dialog.dismiss();
                // Any casing of "ok" counts as success; any other string is passed to onFail and
                // recorded as the reason.
                if (result.equalsIgnoreCase("ok")) {
                    if (confirmed) {
                        recordEvent("ok", PayHandler.this.orderId);
                        listener.onSuccess(new IXPayResult(PayHandler.this.orderId,
                                LoginManager.getInstance().getCurrentUser().getPayChannel(),
                                LoginManager.getInstance().getCurrentUser().getChannelUserName()));
                    } else {
                        recordEvent("pending", PayHandler.this.orderId);
                        listener.onPending(new IXPayResult(PayHandler.this.orderId,
                                LoginManager.getInstance().getCurrentUser().getPayChannel(),
                                LoginManager.getInstance().getCurrentUser().getChannelUserName()));
                    }
                } else {
                    recordEvent("fail", result);
                    listener.onFail(result);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                Toast.makeText(activity, "支付被取消", Toast.LENGTH_SHORT).show();
                recordEvent("fail", "支付被取消");
                listener.onFail("支付被取消");
            }
        });

        // The seven task arguments are, in order: channel user id, product name, item id, amount,
        // timestamp, order id and callback value.
        task.execute(
                LoginManager.getInstance().getCurrentUser().getChannelUserId(),
                prodName,//productName
                itemId,
                amount,
                timestamp,
                orderId,
                mpCallback);

        // The loading dialog is created after the task starts; cancelling it calls
        // task.cancel(true).
        dialog = LoadingDialog.createLoadingDialog(activity, "模拟支付中，\n请稍候...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });
    }

    /**
     * Sends a "pay" event with the status, the current orderId and amount fields, and the reason.
     * For example, a failed channel choice at price 600 sends status "fail", orderId null and
     * amount "600".
     */
    private void recordEvent(String status, String reason) {
        if (context != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("status", status);
            params.put("orderId", orderId);
            params.put("amount", amount);
            params.put("reason", reason);
            AStatAgent.event(context, "pay", params);
        }
    }

    private void showChannelDialog(final Activity activity, final IXPayListener listener,
                                   final String extraInfo, final int price, final String itemName, final String itemId) {
        // When the app id check fails, the method returns without any listener callback.
        if (!AppUtils.checkAppId(activity)) {
            return;
        }

        FlowChecker.onApiCalled(activity, "pay()");

        final String[] items = new String[] { "模拟支付成功", "模拟支付失败", "模拟支付进行中" };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("模拟渠道回调");
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items 0 and 2 both create an order, and only confirmed tells them apart;
                // choosing item 2 sets it false, so an ok result later reaches onPending.
                switch (which) {
                    case 0:
                    case 2:
                        confirmed = (which == 0);
                        requestOrder(activity, listener, extraInfo, price, itemName, itemId);
                        break;
                    case 1:
                        recordEvent("fail", "支付失败.");
                        // The listener gets an empty reason here, while the event records "支付失败.".
                        listener.onFail("");
                        break;
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Unlike the SMS dialog's cancel, this cancel records no statistics event.
                        listener.onFail("支付取消.");
                        break;
                }
            }
        });
        builder.show();
    }

    private void requestOrder(final Activity activity, final IXPayListener listener, String extraInfo, int price, String itemName, final String itemId) {

        // Unix time in seconds for the order request; runPayTask is later given milliseconds
        // instead.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        RoleDataTask task= new RoleDataTask(activity, new RoleDataTask.RoleDataCallback()  {

            @Override
            public void onCancel() {
                dialog.dismiss();
                Toast.makeText(activity, "下单被取消", Toast.LENGTH_SHORT).show();
                recordEvent("fail", "下单被取消");
                listener.onFail("下单被取消");
            }

            @Override
            public void onResult(OrderBean orderBean) {
                dialog.dismiss();
                // A missing order, order id or callback value fails the payment without a
                // statistics event.
                if (orderBean == null || TextUtils.isEmpty(orderBean.orderId) || TextUtils.isEmpty(orderBean.mpCallback)) {
                    Toast.makeText(activity, "下单失败，请重新下单!", Toast.LENGTH_SHORT).show();
                    listener.onFail("下单失败，请重新下单!");
                    return;
                }
                amount = String.valueOf(price);
                // Stored before runPayTask, so the pay task's events and results carry this order
                // id.
                PayHandler.this.orderId = orderBean.orderId;
                runPayTask(activity, listener, orderBean.orderId, amount, String.valueOf(System.currentTimeMillis()), orderBean.mpCallback, itemName, itemId);

            }
        }, LoginManager.getInstance().getUserGameData());

        // The seven task arguments are, in order: channel user id, product name, item id, price,
        // extra info, an empty string and the seconds timestamp.
        task.execute(
                LoginManager.getInstance().getCurrentUser().getChannelUserId(),
                itemName, //productName,
                itemId,
                String.valueOf(price),
                extraInfo,
                "",
                timestamp);

        // Replaces the dialog field after the task starts; cancelling this dialog calls
        // task.cancel(true).
        dialog = LoadingDialog.createLoadingDialog(activity, "模拟获取订单信息中，\n请稍候...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });
    }
}

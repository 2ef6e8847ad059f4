/*
 * Shows a payment-choice dialog for one Order, hands the chosen provider the payment, and reports
 * the outcome once to the caller's Callback. onCreate loads a layout for the current orientation
 * and reads the order from the launching intent and the callback from PaymentManager. initView
 * then asks StrategyManager for a Strategy whose first three primary providers fill the three
 * online slots with icons and discount labels. A tap goes through onClick to doClick, which blocks
 * repeat taps with isCanClick, checks the network and calls Provider.pay. Every result, including
 * those arriving through onActivityResult, goes to sendCPResult, which drops WAIT and otherwise
 * delivers the result and finishes.
 */
package com.galvivia.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.pay.impl.PaymentManager;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.unionpay.UnionPay;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.strategy.CloudConfig;
import com.galvivia.pay.strategy.Discount;
import com.galvivia.pay.strategy.Strategy;
import com.galvivia.pay.strategy.StrategyManager;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.NetworkUtils;
import com.galvivia.pay.utils.PhoneManager;
import com.galvivia.pay.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class EPayActivity extends Activity implements View.OnClickListener {
    private static final String TAG = EPayActivity.class.getSimpleName();
    /**
     * Order being paid, deserialized from the launching intent and reused for every click and
     * every result report.
     */
    private Order pOrder;

    /**
     * Caller's callback taken from PaymentManager; it is set to null after its first delivery, so
     * each dialog reports at most one result.
     */
    private Callback eCallback;

    private TextView dialog_back;
    private ImageView dialog_sms_tv;
    private TextView dialog_alipay_tv;
    private TextView dialog_wechat_tv;
    private TextView dialog_unpay_tv;

    private TextView dialog_order_name;
    private TextView dialog_order_total_price;

    private RelativeLayout dialog_alipay_rl;
    private ImageView dialog_alipay_iv;
    private ImageView dialog_wechat_rl;
    private ImageView dialog_unpay_rl;
    private ImageView dialog_otherpay_rl;

    /**
     * Cleared just before Provider.pay and set back when the provider answers or the call throws;
     * a failed network check leaves it untouched.
     */
    boolean isCanClick = true;// 避免用户多次点击，造成通道重复下单
    /**
     * A new no-network dialog is built on each failed check and stored here.
     */
    AlertDialog netDialog;

    /**
     * Resources and package name are used with getIdentifier to find layouts, views and drawables
     * by name in the host app's package instead of through generated R constants.
     */
    Resources rs;
    String pn;
    /**
     * True when onCreate found a non-portrait orientation; it selects the drawable names ending in
     * 2.
     */
    boolean isHorizontal = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rs = getResources();// 屏幕横竖屏判断
        pn = this.getPackageName();

        int layoutId;
        // Any orientation other than portrait, including undefined, gets the landscape layout.
        if (Configuration.ORIENTATION_PORTRAIT == rs.getConfiguration().orientation) {
            layoutId = rs.getIdentifier("pay_dialog_layout_v", "layout", pn);
            isHorizontal = false;
        } else {
            layoutId = rs.getIdentifier("pay_dialog_layout_h", "layout", pn);
            isHorizontal = true;
        }
        setContentView(layoutId);

        // Read before any view becomes clickable, so every later sendCPResult sees it.
        eCallback = PaymentManager.getInstance().getCallback();
        // The launching intent must carry a bundle extra named data that holds the Order under the
        // key order; if either is missing, the call below or the toString on the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        pOrder = (Order) data.getSerializable("order");
        LogUtil.i("winbo", "get order:" + pOrder.toString());

        initView();
    }

    private void initView() {
        List<Provider> list = new ArrayList<Provider>();

        // The strategy decides which provider fills which slot; mPrimaryProviders needs at least
        // three entries, because indexes 0 to 2 are read without checks here and in onClick.
        Strategy st = StrategyManager.INSTANCE.getStrategy(pOrder, this);
        LogUtil.i(TAG, st.toString());
        List<Provider> mProviders = st.mPrimaryProviders;
        // Views must be looked up before any of the show calls below touch them.
        initDialogView();

        // 运营商结算
        showCarrierView(dialog_sms_tv);

        // Slot 0 uses the first icon set and slots 1 and 2 use the second; for example, WeChat in
        // slot 1 on a landscape screen resolves the drawable wxv2.
        showFirstOnlineView(mProviders.get(0).name(), dialog_alipay_iv);
        showSecondOnlineView(mProviders.get(1).name(), dialog_wechat_rl);
        showSecondOnlineView(mProviders.get(2).name(), dialog_unpay_rl);

        showDiscount(mProviders);
        showOrderMessage(pOrder);
        // Listeners are attached last, so no tap reaches onClick before the icons and texts are in
        // place.
        initClickListener();

    }

    private void showOrderMessage(Order order) {
        // Appending an empty string turns a null subject into the text null instead of passing
        // null to setText.
        dialog_order_name.setText(order.getSubject() + "");
        // The stored price is in fen; PhoneManager.fen2Yuan converts it for display and 元 is
        // appended.
        dialog_order_total_price.setText(PhoneManager.fen2Yuan(String.valueOf(order.getPrice())) + "元");
    }

    /**
     * Labels are filled from CloudConfig by slot position: the fields named after Alipay, WeChat
     * and UnionPay follow slots 0, 1 and 2, whichever provider each slot holds. A missing discount
     * or empty text makes the label INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void showDiscount(List<Provider> mProviders) {
        // 得到三种支付通道,每种通道显示的打折信息
        Discount primaryDiscount1 = CloudConfig.INSTANCE.getDiscount(mProviders.get(0).name());
        Discount primaryDiscount2 = CloudConfig.INSTANCE.getDiscount(mProviders.get(1).name());
        Discount primaryDiscount3 = CloudConfig.INSTANCE.getDiscount(mProviders.get(2).name());

        // 支付宝显示打折信息
        if ((primaryDiscount1 != null) && (!TextUtils.isEmpty(primaryDiscount1.text))) {
            dialog_alipay_tv.setText(primaryDiscount1.text);
        } else {
            dialog_alipay_tv.setVisibility(View.INVISIBLE);
        }
        // 微信显示打折信息
        if (primaryDiscount2 != null && !TextUtils.isEmpty(primaryDiscount2.text)) {
            dialog_wechat_tv.setText(primaryDiscount2.text);
        } else {
            dialog_wechat_tv.setVisibility(View.INVISIBLE);
        }
        // 银联显示打折信息
        if (primaryDiscount3 != null && !TextUtils.isEmpty(primaryDiscount3.text)) {
            dialog_unpay_tv.setText(primaryDiscount3.text);
        } else {
            dialog_unpay_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the slot 0 icon by provider name: AliPay gives alipayh, WeChat gives wxh, and any
     * other name falls back to unpayh; landscape appends 2, as in wxh2.
     */
    private void showFirstOnlineView(String name, ImageView iv) {

        if (TextUtils.equals(name, AliPay.getInstance().name())) {
            if (isHorizontal) {
                int resId = rs.getIdentifier("alipayh2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("alipayh", "drawable", pn);
                iv.setImageResource(resId);
            }
        } else if (TextUtils.equals(name, WeChat.getInstance().name())) {
            if (isHorizontal) {
                int resId = rs.getIdentifier("wxh2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("wxh", "drawable", pn);
                iv.setImageResource(resId);
            }
        } else {
            if (isHorizontal) {
                int resId = rs.getIdentifier("unpayh2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("unpayh", "drawable", pn);
                iv.setImageResource(resId);
            }
        }
    }

    /**
     * Uses the same name mapping as showFirstOnlineView but with drawable names ending in v for
     * slots 1 and 2, for example alipayv, or alipayv2 in landscape.
     */
    private void showSecondOnlineView(String name, ImageView iv) {
        if (TextUtils.equals(name, AliPay.getInstance().name())) {
            if (isHorizontal) {
                int resId = rs.getIdentifier("alipayv2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("alipayv", "drawable", pn);
                iv.setImageResource(resId);
            }

        } else if ((TextUtils.equals(name, WeChat.getInstance().name()))) {
            if (isHorizontal) {
                int resId = rs.getIdentifier("wxv2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("wxv", "drawable", pn);
                iv.setImageResource(resId);
            }
        } else {
            if (isHorizontal) {
                int resId = rs.getIdentifier("unpayv2", "drawable", pn);
                iv.setImageResource(resId);
            } else {
                int resId = rs.getIdentifier("unpayv", "drawable", pn);
                iv.setImageResource(resId);
            }
        }
    }

    /**
     * The carrier option is hidden unconditionally; GONE also removes its layout space.
     */
    private void showCarrierView(ImageView iv) {
        iv.setVisibility(View.GONE);
    }

    /**
     * Starts one payment attempt with the chosen provider unless another attempt is still running.
     */
    private void doClick(final Activity activity, final Order order, final Provider provider) {
        // While a payment is in flight, each further tap only shows a toast.
        if (!isCanClick) {
            Toast.makeText(activity, "您的订单正在处理中，请稍后", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // With no network, the dialog is shown and isCanClick stays true, so the user can
                // tap again after reconnecting.
                if (!NetworkUtils.instance(activity).isNetworkAvailable()) {
                    showInfoWindow(activity);
                } else {
                    isCanClick = false;
                    // The click time is stored before paying; onActivityResult stores a matching
                    // result time.
                    PreferenceUtils.getInstance().setClickButtonTime(activity, System.currentTimeMillis());
                    // The provider answers through this Callback, which re-enables clicks first
                    // and then passes the code on; on WAIT the dialog stays open and can be tapped
                    // again.
                    provider.pay(activity, order, new Callback() {
                        @Override
                        public void onPayResult(ErrorCode code, Order order) {
                            isCanClick = true;
                            sendCPResult(code, order);
                        }
                    });
                }
            } catch (Exception e) {
                // A throw from the network check or from Provider.pay counts as FAIL, which closes
                // the dialog through sendCPResult.
                isCanClick = true;
                LogUtil.i(TAG, "pay click error!");
                sendCPResult(ErrorCode.FAIL, order);
            }
        }
    }

    /**
     * WAIT is ignored and leaves the dialog open; any other code reaches the caller's callback at
     * most once and finishes the activity every time, even when the callback was already used.
     */
    private void sendCPResult(ErrorCode code, Order order) {
        if (code != ErrorCode.WAIT) {
            if (eCallback != null) {
                eCallback.onPayResult(code, order);
                // Cleared so that a later outcome, such as a provider answer arriving after a
                // cancel, no longer reaches the caller.
                eCallback = null;
            }
            EPayActivity.this.finish();
        }
    }

    /**
     * dialog_wechat_rl and dialog_unpay_rl are the icon views themselves and also take the taps,
     * while slot 0 splits the tap container dialog_alipay_rl from its icon dialog_alipay_iv.
     */
    private void initDialogView() {
        dialog_back = findViewById(rs.getIdentifier("dialog_back", "id", pn));
        dialog_order_name = findViewById(rs.getIdentifier("dialog_order_name", "id", pn));
        dialog_order_total_price = findViewById(rs.getIdentifier("dialog_order_total_price", "id", pn));
        dialog_alipay_tv = findViewById(rs.getIdentifier("dialog_alipay_tv", "id", pn));
        dialog_sms_tv = findViewById(rs.getIdentifier("dialog_sms_tv", "id", pn));
        dialog_wechat_tv = findViewById(rs.getIdentifier("dialog_wechat_tv", "id", pn));
        dialog_unpay_tv = findViewById(rs.getIdentifier("dialog_unpay_tv", "id", pn));
        dialog_alipay_rl = findViewById(rs.getIdentifier("dialog_alipay_rl", "id", pn));
        dialog_alipay_iv = findViewById(rs.getIdentifier("dialog_alipay_iv", "id", pn));
        dialog_wechat_rl = findViewById(rs.getIdentifier("dialog_wechat_rl", "id", pn));
        dialog_unpay_rl = findViewById(rs.getIdentifier("dialog_unpay_rl", "id", pn));
    }

    private void initClickListener() {
        dialog_back.setOnClickListener(this);
        dialog_alipay_rl.setOnClickListener(this);
        dialog_sms_tv.setOnClickListener(this);
        dialog_wechat_rl.setOnClickListener(this);
        dialog_unpay_rl.setOnClickListener(this);
    }

    /**
     * Each call builds a fresh dialog whose only button opens the system settings screen through
     * the android.settings.SETTINGS action; the payment is not retried.
     */
    private void showInfoWindow(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        netDialog = builder.create();
        netDialog.setMessage("世界上最遥远的距离就是没网");
        netDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "检查设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.SETTINGS");
                activity.startActivity(intent);
            }

        });
        netDialog.show();
    }

    /**
     * Back reports CANCEL; each payment view maps to a fixed strategy index: the slot 0 container
     * and the two icons to primary indexes 0, 1 and 2, and the carrier view to secondary index 0.
     */
    @Override
    public void onClick(View v) {

        if (v == dialog_back) {
            sendCPResult(ErrorCode.CANCEL, pOrder);
        }
        Activity activity = EPayActivity.this;
        if (v == dialog_alipay_rl) {
            // The strategy is fetched again rather than reused from initView, so the tapped slot
            // matches its icon only while StrategyManager returns the same provider order for
            // pOrder.
            Strategy st = StrategyManager.INSTANCE.getStrategy(pOrder, activity);
            Provider pro = st.mPrimaryProviders.get(0);
            doClick(activity, pOrder, pro);
        } else if (v == dialog_sms_tv) {
            Strategy st = StrategyManager.INSTANCE.getStrategy(pOrder, activity);
            Provider pro = st.mSecondaryProviders.get(0);
            doClick(activity, pOrder, pro);
        } else if (v == dialog_wechat_rl) {
            Strategy st = StrategyManager.INSTANCE.getStrategy(pOrder, activity);
            Provider pro = st.mPrimaryProviders.get(1);
            doClick(activity, pOrder, pro);
        } else if (v == dialog_unpay_rl) {
            Strategy st = StrategyManager.INSTANCE.getStrategy(pOrder, activity);
            Provider pro = st.mPrimaryProviders.get(2);
            doClick(activity, pOrder, pro);
        }
    }

    private boolean hasProviders(List<Provider> mProviders) {
        if (mProviders != null && mProviders.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every result returned to this activity is recorded under UnionPay's name, whatever
     * requestCode or resultCode says, and the pay_result extra is compared without regard to case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stamped before parsing, so a result time is stored even for an answer that is not
        // recognised.
        PreferenceUtils.getInstance().setPayResultTime(this, System.currentTimeMillis());
        String str = data == null ? null : data.getStringExtra("pay_result");
        if (str == null) str = "cancel"; // backing out of the plugin gives no answer
        LogUtil.i(TAG, "unionpay:" + str);
        // Values other than success, fail or cancel match no branch, so nothing is saved, the
        // callback is not called and the dialog stays open.
        if (str.equalsIgnoreCase("success")) {
            // 文件监听
            FileUtils.INSTANCE.notifyPaymentCompleted(UnionPay.getInstance().name());
            // 配置和order信息
            PreferenceUtils.getInstance().savePayResult(this, UnionPay.getInstance().name(), "success", pOrder, "");
            // Each branch saves the result with pOrder before reporting, so the record exists
            // before the activity finishes.
            sendCPResult(ErrorCode.SUCCESS, pOrder);
        } else if (str.equalsIgnoreCase("fail")) {
            PreferenceUtils.getInstance().savePayResult(this, UnionPay.getInstance().name(), "fail", pOrder, "");
            sendCPResult(ErrorCode.FAIL, pOrder);
        } else if (str.equalsIgnoreCase("cancel")) {
            PreferenceUtils.getInstance().savePayResult(this, UnionPay.getInstance().name(), "cancel", pOrder, "");
            sendCPResult(ErrorCode.CANCEL, pOrder);
        }
    }

}

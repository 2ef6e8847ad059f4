/*
 * Robolectric tests that launch the game through AppDriver and check the pay SDK's first steps:
 * the strategy request and stored app id at launch, the login and exit dialogs, the pay dialog's
 * order, channel images and discount labels, cancelling from the dialog, and orders rejected
 * before any dialog opens. Each test builds a fresh AppDriver and stops it afterwards.
 */
package com.galvivia.game.pk.zsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.view;
import static testsupport.AppDriver.waitFor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Callback;
import com.galvivia.pay.Currency;
import com.galvivia.pay.EPayActivity;
import com.galvivia.pay.ErrorCode;
import com.galvivia.pay.Order;
import com.galvivia.pay.PayAPI;
import com.galvivia.pay.model.WXInfo;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.strategy.StrategyManager;
import com.galvivia.pay.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so each driver is stopped.
        app.stop();
    }

    @Test
    public void startShowsMainScreenInitsPaySdkAndLoadsStrategy() {
        BrainWarsZsy a = app.launch();
        assertNotNull(view(a, "btnBilling"));
        // Index 0 makes the strategy fetch the first request the pay server received in this test;
        // cs= is checked only for presence, not value.
        String request = app.servers.pay.received.get(0);
        assertTrue(request, request.startsWith("GET /s1/strategy?"));
        for (String param : new String[]{"appid=10001", "ch=zsy", "v=1", "cs="}) {
            assertTrue(request, request.contains(param));
        }
        assertEquals("10001", PreferenceUtils.getInstance().getApp(a).appId);
        // Init with the same app id must return SUCCESS again after launch has already initialised
        // the SDK.
        assertEquals(ErrorCode.SUCCESS, PayAPI.init(a, new AppInfo("10001", "zsy", "zsy", new WXInfo("", "", ""))));
    }

    @Test
    public void startLogsInThroughIxAndBackExitsThroughIx() {
        BrainWarsZsy a = app.launch();
        // Launch alone shows the login dialog, so after back is pressed the latest dialog is the
        // exit one.
        assertEquals("模拟渠道回调", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        a.onBackPressed();
        ShadowAlertDialog exit = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("模拟退出回调对话框", exit.getTitle());
        exit.clickOnItem(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void payDialogShowsOrderChannelsAndDiscount() {
        app.launch();
        EPayActivity dialog = app.openPayDialog();
        assertEquals("钻石礼包", ((TextView) view(dialog, "dialog_order_name")).getText().toString());
        assertEquals("6.00元", ((TextView) view(dialog, "dialog_order_total_price")).getText().toString());

        // Rebuilds the strategy for an order of the same 600 price to learn the channel order the
        // dialog shows, then checks each slot's image against it.
        List<Provider> online = StrategyManager.INSTANCE.getStrategy(
                new Order(Currency.CNY, 600L, "b", "s", "", ""), dialog).mPrimaryProviders;
        assertEquals("wx", online.get(0).name()); // positioned first by the stand-in's strategy
        String[] slots = {"dialog_alipay_iv", "dialog_wechat_rl", "dialog_unpay_rl"};
        for (int i = 0; i < 3; i++) {
            // Image names are the provider name with unionpay shortened to unpay, plus h for slot
            // 0 and v for the others; a provider named unionpay at slot 2 gives unpayv.
            String image = online.get(i).name().replace("unionpay", "unpay") + (i == 0 ? "h" : "v");
            int shown = shadowOf(((ImageView) view(dialog, slots[i])).getDrawable()).getCreatedFromResId();
            assertEquals(slots[i], dialog.getResources().getIdentifier(image, "drawable", dialog.getPackageName()), shown);
        }
        // The first slot's label carries the discount text although its id names alipay; the other
        // two labels stay invisible but keep their space, and the sms label is gone.
        TextView firstDiscount = view(dialog, "dialog_alipay_tv");
        assertEquals("微信支付9折", firstDiscount.getText().toString());
        assertEquals(View.VISIBLE, firstDiscount.getVisibility());
        assertEquals(View.INVISIBLE, view(dialog, "dialog_wechat_tv").getVisibility());
        assertEquals(View.INVISIBLE, view(dialog, "dialog_unpay_tv").getVisibility());
        assertEquals(View.GONE, view(dialog, "dialog_sms_tv").getVisibility());
    }

    @Test
    public void backOnDialogCancelsAndCloses() {
        app.launch();
        EPayActivity dialog = app.openPayDialog();
        view(dialog, "dialog_back").performClick();
        // The result toast arrives asynchronously, so it is polled for.
        waitFor("result toast", () -> "支付结果：CANCEL".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rejectedOrderFailsAtOnceWithoutDialog() {
        BrainWarsZsy a = app.launch();
        final List<ErrorCode> results = new ArrayList<ErrorCode>();
        Callback cb = new Callback() {
            @Override
            public void onPayResult(ErrorCode code, Order order) {
                results.add(code);
            }
        };
        // Empty body, empty subject and zero amount must each fail at once: results is checked
        // right after the calls with no wait.
        PayAPI.pay(a, new Order(Currency.CNY, 600L, "", "subject", "", ""), cb);
        PayAPI.pay(a, new Order(Currency.CNY, 600L, "body", "", "", ""), cb);
        PayAPI.pay(a, new Order(Currency.CNY, 0L, "body", "subject", "", ""), cb);
        assertEquals(3, results.size());
        for (ErrorCode code : results) {
            assertEquals(ErrorCode.FAIL, code);
        }
        // No activity was started, so the pay dialog never opened.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the WeChat, Alipay and UnionPay pay flows. setUp creates the pay-data
 * directory and launches the app. payWith opens the pay dialog and clicks the slot where the
 * strategy puts the named channel; awaitResult, nextStarted, lastRequest and lastReport read back
 * the result toast, the next started activity, the latest POST to a path and the newest report
 * line. Tests control the outside parties by installing or removing the WeChat package, setting
 * Alipay's status, answering the unified-order path on the TLS server, or returning a plugin
 * result to the dialog.
 */
package com.galvivia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.reports;
import static testsupport.AppDriver.view;
import static testsupport.AppDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.galvivia.game.pk.zsy.wxapi.WXPayEntryActivity;
import com.galvivia.pay.model.WXInfo;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.strategy.StrategyManager;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpOrderUtil;
import com.galvivia.pay.utils.http.HttpResult;
import com.galvivia.pay.utils.http.ResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class OnlinePayTest {

    /**
     * Click targets of the three online slots; SLOTS[i] belongs to the i-th primary provider.
     */
    private static final String[] SLOTS = {"dialog_alipay_rl", "dialog_wechat_rl", "dialog_unpay_rl"};

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        new File(FileUtils.PAY_DATA_PATH).getParentFile().mkdirs();
        app.launch();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void installWeChat() {
        // A package named com.tencent.mm in the shadow package manager makes WeChat count as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the pay dialog and presses the channel's button. */
    private EPayActivity payWith(String channel) {
        EPayActivity dialog = app.openPayDialog();
        // The channel order is read from a strategy for a 1-fen order, taken to match the order
        // the dialog shows for its own price.
        List<Provider> online = StrategyManager.INSTANCE.getStrategy(
                new Order(Currency.CNY, 1L, "b", "s", "", ""), dialog).mPrimaryProviders;
        for (int i = 0; i < online.size(); i++) {
            if (online.get(i).name().equals(channel)) {
                view(dialog, SLOTS[i]).performClick();
                return dialog;
            }
        }
        throw new AssertionError(channel + " not shown");
    }

    private static void awaitResult(String code) {
        // Matches the exact toast text, so awaitResult("FAIL") waits for "支付结果：FAIL".
        waitFor(code, () -> ("支付结果：" + code).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // The lambda keeps the intent it gets, since getNextStartedActivity takes it off the queue
        // and a later call would not return it.
        waitFor("a started activity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private String lastRequest(String path) {
        // Searches newest first; entries read "POST path body", and the trailing space stops a
        // longer path from matching.
        for (int i = app.servers.pay.received.size() - 1; i >= 0; i--) {
            if (app.servers.pay.received.get(i).startsWith("POST " + path + " ")) {
                return app.servers.pay.received.get(i);
            }
        }
        throw new AssertionError("no " + path);
    }

    @Test
    public void weChatServerOrderUnpaidCancels() throws Exception {
        installWeChat();
        payWith("wx");
        Intent answer = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // A limit of 3 keeps the JSON body whole even if it contains spaces.
        JSONObject order = new JSONObject(lastRequest("/p1/wx/orders").split(" ", 3)[2]);
        assertEquals(540, order.getLong("price")); // 600 fen at the strategy's 0.9
        // With no error code extra, the entry activity's answer ends the payment as CANCEL.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        awaitResult("CANCEL");
    }

    @Test
    public void weChatPaidSucceedsOnceCountsAndReports() {
        installWeChat();
        // The count is read first, so the test works on top of whatever earlier tests saved.
        int before = FileUtils.INSTANCE.getPayInfo().wx;
        payWith("wx");
        Intent answer = nextStarted();
        answer.putExtra("_wxapi_baseresp_errcode", 0); // the test pays
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        awaitResult("SUCCESS");
        waitFor("pay count", () -> FileUtils.INSTANCE.getPayInfo().wx == before + 1);
        assertTrue(reports().contains("\"param37\":\"success\""));

        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup(); // the same answer again
        waitFor("idle", () -> true);
        // Replaying the answer must not count or report twice; splitting on the marker yields one
        // piece more than its occurrences.
        assertEquals(before + 1, FileUtils.INSTANCE.getPayInfo().wx);
        assertEquals(1, reports().split("\"param37\":\"success\"", -1).length - 1);
    }

    @Test
    public void weChatNotInstalledFails() {
        payWith("wx");
        awaitResult("FAIL");
        assertTrue(ShadowToast.showedToast("未安装微信"));
    }

    private static JSONObject lastReport() throws Exception {
        // Reports hold one JSON object per line; trim drops the trailing newline so the last line
        // is the newest report.
        String[] lines = reports().trim().split("\n");
        return new JSONObject(lines[lines.length - 1]);
    }

    @Test
    public void weChatWithKeyPaysOnlyWithAPrepayIdThatWeChatTakes() throws Exception {
        installWeChat();
        PayAPI.init(app.launcher, new AppInfo("10001", "zsy", "zsy", new WXInfo("key", "1900000001", "wx01")));
        // A one-element array lets the handler send an answer the test changes between payments.
        final String[] answer = {"<xml><return_code>FAIL</return_code><return_msg>bad mch</return_msg></xml>"};
        app.servers.tls.createContext("/pay/unifiedorder", ex -> { // the test answers as WeChat's unified order
            byte[] body = answer[0].getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        payWith("wx");
        awaitResult("FAIL");
        // A FAIL return_code gives no prepay id, and the report's param45 carries the message
        // shown.
        assertEquals("获取订单prepayId失败！", lastReport().getString("param45"));

        answer[0] = "<xml><return_code>SUCCESS</return_code><prepay_id>wx201</prepay_id></xml>";
        payWith("wx");
        Intent started = nextStarted(); // WeChat took the request
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
        awaitResult("CANCEL");

        payWith("wx");
        shadowOf(app.launcher.getPackageManager()).removePackage("com.tencent.mm"); // gone before the request
        awaitResult("FAIL");
        assertEquals("fail", lastReport().getString("param37"));
    }

    @Test
    public void weChatWithKeyReportsOrderThenFailsWithoutWeChatServer() {
        installWeChat();
        // No unified-order handler is registered here, so the keyed flow fails after it has
        // already posted the order with the app id.
        PayAPI.init(app.launcher, new AppInfo("10001", "zsy", "zsy", new WXInfo("key", "1900000001", "wx01")));
        payWith("wx");
        awaitResult("FAIL");
        assertTrue(lastRequest("/p2/wx/orders").contains("\"appid\":\"10001\""));
    }

    @Test
    public void alipayUnpaidCancelsFromDialog() {
        payWith("alipay");
        awaitResult("CANCEL");
        assertTrue(lastRequest("/p1/alipay/orders").contains("\"subject\":\"钻石礼包\""));
        assertTrue(reports().contains("\"param31\":\"alipay\""));
    }

    @Test
    public void alipayStatusMapsToResult() {
        String[][] cases = {{"9000", "SUCCESS"}, {"8000", "WAIT"}, {"6001", "CANCEL"}, {"4000", "FAIL"}};
        // Copy-on-write because the callback may add from a thread other than the one polling.
        final List<ErrorCode> results = new CopyOnWriteArrayList<ErrorCode>();
        Callback cb = new Callback() {
            @Override
            public void onPayResult(ErrorCode code, Order order) {
                results.add(code);
            }
        };
        try {
            for (String[] c : cases) {
                PayTask.sSignedOrderStatus = c[0]; // the test sets what Alipay answers
                results.clear();
                AliPay.getInstance().pay(app.launcher, new Order(Currency.CNY, 600L, "b", "s", "", ""), cb);
                waitFor(c[0], () -> !results.isEmpty());
                assertEquals(c[0], ErrorCode.valueOf(c[1]), results.get(0));
            }
        } finally {
            // Restored in finally so a failing case does not leave another status for later tests.
            PayTask.sSignedOrderStatus = PayTask.STATUS_CANCELLED;
        }
    }

    @Test
    public void unionPayPluginResultReachesCaller() throws Exception {
        // Each row: the pay_result extra sent back (null means RESULT_CANCELED with no data), the
        // expected ErrorCode, and the expected param37.
        String[][] cases = {{"success", "SUCCESS", "success"}, {null, "CANCEL", "cancel"}, // backed out: no answer
                {"fail", "FAIL", "fail"}, {"cancel", "CANCEL", "cancel"}};
        for (String[] c : cases) {
            Activity dialog = payWith("unionpay");
            Intent plugin = nextStarted();
            List<JSONObject> orders = new ArrayList<JSONObject>(app.servers.pay.orders.values());
            // The newest order held by the pay server supplies the tn the plugin intent must
            // carry.
            String tn = orders.get(orders.size() - 1).getString("tn");
            assertEquals(tn, plugin.getStringExtra("tn"));
            // Delivers the plugin's answer to the dialog as if the started activity had returned
            // it.
            shadowOf(dialog).receiveResult(plugin, c[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    c[0] == null ? null : new Intent().putExtra("pay_result", c[0]));
            awaitResult(c[1]);
            JSONObject report = lastReport();
            assertEquals("unionpay", report.getString("param31"));
            assertEquals(c[2], report.getString("param37"));
        }
    }

    @Test
    public void serverDownFailsAfterThreeTriesAndReports() {
        installWeChat();
        // Stopping the driver first means every request below meets no server.
        app.stop();
        final List<String> failures = new CopyOnWriteArrayList<String>();
        // This direct order-report call must reach onFail exactly once while the payment below
        // fails too.
        HttpOrderUtil.sendP2OrderMessage(app.launcher, UrlUtils.getUrl(UrlUtils.WX_P2_ORDER_PATH),
                new Order(Currency.CNY, 600L, "b", "s", "", ""), new ResultListener() {
                    @Override
                    public void onSuccess(HttpResult result) {
                    }

                    @Override
                    public void onFail(String reason) {
                        failures.add(reason);
                    }
                });
        long start = System.currentTimeMillis();
        payWith("wx");
        awaitResult("FAIL");
        // Three tries with two one-second pauses take at least 2000 ms.
        assertTrue(System.currentTimeMillis() - start >= 2000); // a second's pause between tries
        assertTrue(reports().contains("\"param37\":\"fail\""));
        assertFalse(reports().contains("success"));
        waitFor("the order report's failure", () -> failures.size() == 1);
    }
}

/*
 * Tests IXProxy through a Robolectric activity, with servers from StandIns started and stopped
 * around each test. The login, pay and exit listeners append short event strings to heard.
 * expect() waits until enough have arrived, compares the whole list and clears it. LoginManager's
 * currentUser and userGameData are set by reflection, because both the LoginManager singleton and
 * IXProxy.getInstance() outlive a single test. Dialog outcomes are chosen by clicking an item
 * index or the negative button.
 */
package com.ixbevan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.core.LoginManager;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class IXProxyTest {

    /**
     * Listener calls may come from other threads, hence the thread-safe list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    /**
     * A singleton shared by every test, which is why setUp clears the login fields.
     */
    private final IXProxy ix = IXProxy.getInstance();
    private StandIns servers;
    private Activity activity;

    private final IXUserActionListener users = new IXUserActionListener() {
        public void onLoginSuccess(IXUser user) {
            heard.add("success");
        }

        public void onLoginFail(String reason) {
            heard.add("fail:" + reason);
        }

        public void onLoginOut() {
            heard.add("out");
        }
    };

    private final IXPayListener payments = new IXPayListener() {
        public void onSuccess(IXPayResult result) {
            heard.add("paid:" + result);
        }

        public void onFail(String reason) {
            heard.add("fail:" + reason);
        }

        public void onPending(IXPayResult result) {
            heard.add("pending");
        }
    };

    @Before
    public void setUp() throws Exception {
        servers = StandIns.start(0, "stubs/strategy.json").useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setLoginState("currentUser", null);
        setLoginState("userGameData", null);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Sets what no login can give here without the hidden hosts, and clears an earlier test's. */
    private static void setLoginState(String field, Object value) throws Exception {
        Field f = LoginManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(LoginManager.getInstance(), value);
    }

    private static ShadowAlertDialog dialog() {
        // waitFor idles the main looper until a dialog exists and fails after 15 s.
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void cancel() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is what the tests treat as cancelling.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private void expect(String... events) {
        // Waits for at least as many events, then compares the whole list, so an extra event fails
        // too. Clearing lets the next expect start from empty.
        waitFor(String.join(",", events), () -> heard.size() >= events.length);
        assertEquals(java.util.Arrays.asList(events), heard);
        heard.clear();
    }

    @Test
    public void launchWithValidAppIdStartsStat() throws Exception {
        ix.launchActivityCreate(activity);
        waitFor("session", () -> !servers.stat.received.isEmpty());
        assertEquals("session_start", servers.stat.received.get(0).getString("type"));
        assertEquals("10001", servers.stat.received.get(0).getString("appId"));
    }

    @Test
    public void loginDialogOutcomes() {
        ix.setUserActionListener(users);
        ix.userLogin(activity);
        // Item 0 reports a failure to get the user info and asks to log in again.
        dialog().clickOnItem(0);
        expect("fail:获取用户信息失败，请重新登录");

        ix.userLogin(activity);
        // Item 1 reports a plain login failure.
        dialog().clickOnItem(1);
        expect("fail:登录失败.");

        ix.userLogin(activity);
        cancel();
        // Cancel reports the login as cancelled.
        expect("fail:登录取消.");

        ix.userLogin(activity);
        dialog().clickOnItem(2);
        // The condition always holds, so this only idles the main looper once, letting the toast
        // be shown.
        waitFor("toast", () -> true);
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        // Item 2 only shows a "please log in first" toast and reaches no listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void logoutAndGameDataNeedAUser() {
        ix.setUserActionListener(users);
        // With no current user, logout shows a toast and never calls onLoginOut.
        ix.userLogout(activity);
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        ix.setUserGameData(activity, new IXUserGameData("r1", "Ann", "0", "1", "0", "z1", "Zone", "P"));
        assertEquals("您需要先登录！", ShadowToast.getTextOfLatestToast());
        // Game data set without a user is rejected and not stored.
        assertNull(LoginManager.getInstance().getUserGameData());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void payIsRefusedUntilUserGameDataListenerAndPriceAreThere() throws Exception {
        // Checks run in order: user, then game data, then listener, then amount. Each step below
        // clears one check, and the next toast names the next missing piece.
        ix.pay(activity, payments, "x", "g1", "Gems", 600);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        setLoginState("currentUser", new IXUser("ixtest", "u1", "Ann", ""));
        ix.pay(activity, payments, "x", "g1", "Gems", 600);
        assertEquals("请先设置玩家游戏信息!", ShadowToast.getTextOfLatestToast());

        ix.setUserGameData(activity, new IXUserGameData("r1", "Ann", "0", "1", "0", "z1", "Zone", "P"));
        // A null listener is refused even with a user and game data present.
        ix.pay(activity, null, "x", "g1", "Gems", 600);
        assertEquals("客户端支付回调不能为空!", ShadowToast.getTextOfLatestToast());
        ix.pay(activity, payments, "x", "g1", "Gems", 0);
        // An amount of 0 is refused, and no dialog or event follows any refusal.
        assertEquals("金额不能为0!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(heard.isEmpty());

        ix.pay(activity, payments, "x", "g1", "Gems", 600);
        // With all four in place, a dialog titled as a simulated channel callback opens.
        assertEquals("模拟渠道回调", dialog().getTitle());
    }

    @Test
    public void smsPayDialogOutcomesReachListener() {
        ix.payBySMS(activity, payments, "001", "Gems");
        dialog().clickOnItem(0);
        // "paid:" + null gives "paid:null", so a successful SMS pay passes a null IXPayResult.
        expect("paid:null");
        ix.payBySMS(activity, payments, "001", "Gems");
        dialog().clickOnItem(1);
        expect("fail:支付失败.");
        ix.payBySMS(activity, payments, "001", "Gems");
        cancel();
        expect("fail:支付取消.");
    }

    @Test
    public void extFuncExitAndPayChannel() {
        final Intent args = new Intent("x");
        ix.extFunc(activity, new IXExtFuncListener() {
            public void onExtFuncCallback(int funcCode, Intent data) {
                heard.add("ext:" + funcCode);
                // extFunc hands back the very Intent it was given, not a copy.
                assertSame(args, data);
            }
        }, 7, args);
        expect("ext:7");

        IXAppExitListener exit = new IXAppExitListener() {
            public void onExit(Activity a, boolean showGameExitUi) {
                heard.add("exit:" + showGameExitUi);
            }
        };
        ix.applicationExit(activity, exit);
        dialog().clickOnItem(0);
        ix.applicationExit(activity, exit);
        dialog().clickOnItem(1);
        // Item 0 of the exit dialog passes true and item 1 false. Both events are collected before
        // the check.
        expect("exit:true", "exit:false");

        assertEquals("ixtest", ix.getPayChannel(activity));
    }
}

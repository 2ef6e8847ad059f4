/*
 * Tests AStatAgent's records as they reach the stat server started by StandIns. setUp stores the
 * init type and pay SDK info under KEY before calling init, so session_start, record 0, already
 * carries them. Each test's own records therefore start at index 1. record(n) waits for the n-th
 * received JSON object, and data(n) returns its "data" part. Durations are checked against
 * Thread.sleep gaps, as lower bounds only.
 */
package com.ixbevan.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.waitFor;

import android.app.Activity;

import com.ixbevan.stat.core.PlayerTracker;
import com.ixbevan.stat.core.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AStatAgentTest {

    /**
     * The setters accept only this key; any other string makes them return false and store
     * nothing.
     */
    private static final String KEY = "ixbevan@3000";

    private StandIns servers;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        servers = StandIns.start(0, "stubs/strategy.json").useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings must be stored before init for session_start to carry initType "pay" and
        // payVersion "1.3".
        AStatAgent.setInitType(activity, "pay", KEY);
        AStatAgent.setpaySdkInfo(activity, "1.3", "ixtest", "10001", KEY);
        AStatAgent.init(activity);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Waits for the n-th record (from 0) and returns it. */
    private JSONObject record(final int n) {
        final List<JSONObject> got = servers.stat.received;
        // Blocks until more than n records have arrived, or fails after 15 s. Records are indexed
        // from 0 in arrival order.
        waitFor("stat record " + n, () -> got.size() > n);
        return got.get(n);
    }

    private JSONObject data(int n) throws Exception {
        return record(n).getJSONObject("data");
    }

    @Test
    public void setUpStartsSessionAndKeepsSettingsBehindTheKey() throws Exception {
        JSONObject start = record(0);
        assertEquals("session_start", start.getString("type"));
        assertEquals("10001", start.getString("appId"));
        assertEquals("pay", start.getString("initType"));
        assertEquals("1.3", start.getString("payVersion"));
        assertFalse(start.getString("sid").isEmpty());

        // With a wrong key, both calls return false and the stored "pay" and "1.3" stay.
        assertFalse(AStatAgent.setInitType(activity, "push", "wrong"));
        assertFalse(AStatAgent.setpaySdkInfo(activity, "9.9", "other", "1", "wrong"));
        assertEquals("pay", PrefsHelper.getString(activity, "initType", ""));
        assertEquals("1.3", PrefsHelper.getString(activity, "payVersion", ""));

        assertFalse(AStatAgent.setQid(activity, "q1", "wrong"));
        assertTrue(AStatAgent.setQid(activity, "q1", KEY));
        assertEquals("q1", AStatAgent.getQid(activity, KEY));

        AStatAgent.setDebug(true);
        // Empty name and default return a summary of the settings; an unknown name returns the
        // given default.
        String info = AStatAgent.getConfParameter(activity, "", "");
        assertTrue(info, info.contains("sTag: pay") && info.contains("release: false"));
        assertEquals("none", AStatAgent.getConfParameter(activity, "missing", "none"));
    }

    @Test
    public void customEventsCarryParamsAndDuration() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", "ok");
        AStatAgent.event(activity, "login", params);
        // eventBegin sends no record of its own: login lands at 1 and the battle's end at 2.
        AStatAgent.eventBegin(activity, "battle", null);
        // The 60 ms gap sets the lower bound for the duration checked at 448.
        Thread.sleep(60);
        AStatAgent.eventEnd(activity, "battle", null);

        assertEquals("login", data(1).getString("id"));
        assertEquals("ok", data(1).getJSONObject("params").getString("status"));
        assertEquals("battle", data(2).getString("id"));
        assertTrue(data(2).getLong("duration") >= 60);
    }

    @Test
    public void buysUsesPaymentsAndPlayersAreSent() throws Exception {
        // The two buy overloads take their arguments in different orders. The first fills
        // coinType, coin and level; the second fills type and method.
        AStatAgent.buy("sword", 2, "gem", 30, "5");
        AStatAgent.buy("shield", "armor", 1, "card", "6");
        AStatAgent.use("potion", "drug", 3, 10);
        AStatAgent.pay(600, "CNY", 2, "gems", 1, "7", "vip1");
        PlayerTracker.instance.roleLevel = "12"; // as LoginManager fills it from the game's data
        // Records 1 to 6 follow call order: two buys, use, pay, player, role.
        AStatAgent.player("u1", "Ann", 20, AStatAgent.GENDER_FEMALE, "ixtest", "3", "s1", "");
        AStatAgent.role("mage");

        JSONObject buy = data(1);
        assertEquals("gem", buy.getString("coinType"));
        assertEquals(30, buy.getInt("coin"));
        assertEquals("5", buy.getString("level"));
        assertEquals("card", data(2).getString("method"));
        assertEquals("armor", data(2).getString("type"));
        assertEquals("use", record(3).getString("type"));
        assertEquals(3, data(3).getInt("number"));
        JSONObject pay = data(4);
        assertEquals(600, pay.getInt("cash"));
        assertEquals("gems", pay.getString("props"));
        assertEquals("vip1", pay.getString("rank"));
        assertEquals("player", record(5).getString("type"));
        assertEquals("Ann", data(5).getString("name"));
        // The player record takes roleLevel from PlayerTracker, not from its own arguments.
        assertEquals("12", data(5).getString("roleLevel"));
        assertEquals("mage", data(6).getString("roleName"));
    }

    @Test
    public void levelsAndTasksCarryStatusReasonAndDuration() throws Exception {
        // Level records carry a numeric status (1 start, 2 finish, 3 fail); task records carry
        // "start" or "fail".
        AStatAgent.startLevel("1");
        AStatAgent.startTask("boss", "main");
        // 40 ms separates the starts from the finish and fail, so both durations are at least 40.
        Thread.sleep(40);
        AStatAgent.finishLevel("1");
        AStatAgent.failTask("boss", "died");
        AStatAgent.failLevel("2", "timeout");

        assertEquals(1, data(1).getInt("status"));
        assertEquals("start", data(2).getString("status"));
        assertEquals(2, data(3).getInt("status"));
        assertTrue(data(3).getLong("duration") >= 40);
        JSONObject task = data(4);
        assertEquals("fail", task.getString("status"));
        assertEquals("died", task.getString("reason"));
        // failTask repeats the type given at startTask, "main".
        assertEquals("main", task.getString("type"));
        assertTrue(task.getLong("duration") >= 40);
        assertEquals("timeout", data(5).getString("reason"));
        // failLevel for level "2", never started, still sends status 3 with its reason.
        assertEquals(3, data(5).getInt("status"));
    }

    @Test
    public void exitEndsSessionWithItsLengthAndDelayedExitWaits() throws Exception {
        // The session must last at least 30 ms, which the session_end duration must reflect.
        Thread.sleep(30);
        AStatAgent.OnExit();
        assertEquals("session_end", record(1).getString("type"));
        assertTrue(data(1).getLong("duration") >= 30);

        // init starts a new session: record 2 is its session_start.
        AStatAgent.init(activity);
        record(2);
        // Assumes the delay is in milliseconds: 150 ms after the call only records 0 to 2 exist.
        // record(3) then waits up to 15 s for the delayed session_end.
        AStatAgent.OnExit(300);
        Thread.sleep(150);
        assertEquals(3, servers.stat.received.size());
        assertEquals("session_end", record(3).getString("type"));
    }
}

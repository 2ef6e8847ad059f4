/*
 * Static facade that turns game analytics calls into model objects and hands them to core
 * trackers: purchases go to EventSender, item use to ItemTracker, payments to PayTracker, levels
 * to LevelTracker, tasks to TaskTracker, players to PlayerTracker and custom events to
 * EventCollector. Settings live in static StatConfig fields, some mirrored into preferences
 * through PrefsHelper so they outlast the process. Each set method that takes a key changes state
 * only when that key equals StatKeys.getKey() and reports this in its return value. setInitType
 * should run before init, since init saves the in-memory init type only when none is stored yet.
 */
package com.ixbevan.stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.stat.model.BuyEvent;
import com.ixbevan.stat.model.EventData;
import com.ixbevan.stat.model.LevelEvent;
import com.ixbevan.stat.model.PayEvent;
import com.ixbevan.stat.model.PlayerEvent;
import com.ixbevan.stat.core.EventSender;
import com.ixbevan.stat.core.EventCollector;
import com.ixbevan.stat.core.LevelTracker;
import com.ixbevan.stat.core.ConfigReader;
import com.ixbevan.stat.core.PayTracker;
import com.ixbevan.stat.core.PlayerTracker;
import com.ixbevan.stat.core.TaskTracker;
import com.ixbevan.stat.core.ItemTracker;
import com.ixbevan.stat.core.StatKeys;
import com.ixbevan.stat.core.StatConfig;
import com.ixbevan.stat.core.PrefsHelper;
import com.ixbevan.stat.model.UseEvent;

import java.util.Map;

/*
 * 统计SDK对外接口
 * */
public class AStatAgent {

    /**
     * Codes for the gender argument of player; the int is passed on unchanged, so nothing here
     * limits it to these values.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOW = 3;
    public static final int GENDER_WN = 4;
    public static final int GENDER_NHZ = 5;

    /**
     * Both exit methods only delegate to StatConfig; the delay is passed through as given.
     */
    public static void OnExit() {
        StatConfig.exit();
    }

    public static void OnExit(int delay) {
        StatConfig.exitDelayed(delay);
    }

    /**
     * The buy overloads differ only in which optional fields they supply; each builds a BuyEvent
     * with the matching constructor and sends it to EventSender.onBuy, keeping argument order, so
     * adjacent String parameters are told apart only by position.
     */
    public static void buy(String name, int number, int coin) {
        EventSender.onBuy(new BuyEvent(name, number, coin));
    }

    public static void buy(
            String name, int number, int coin, String level) {
        EventSender.onBuy(new BuyEvent(
                name, number, coin, level));
    }

    /**
     * Overload choice goes by types and order: (name, number, String) takes a method, (name,
     * number, String, int) a coin type and amount, and (name, number, String, String) a method and
     * level.
     */
    public static void buy(
            String name, int number, String method) {
        EventSender.onBuy(new BuyEvent(
                name, number, method));
    }

    public static void buy(
            String name, int number, String coinType, int coin) {
        EventSender.onBuy(new BuyEvent(
                name, number, coinType, coin));
    }

    public static void buy(
            String name, int number, String coinType, int coin, String level) {
        EventSender.onBuy(new BuyEvent(
                name, number, coinType, coin, level));
    }

    public static void buy(
            String name, int number, String method, String level) {
        EventSender.onBuy(new BuyEvent(
                name, number, method, level));
    }

    /**
     * The forms with a String type second repeat the ones above with the type inserted after name.
     */
    public static void buy(
            String name, String type, int number, int coin) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, coin));
    }

    public static void buy(
            String name, String type, int number, int coin, String level) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, coin, level));
    }

    public static void buy(
            String name, String type, int number, String method) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, method));
    }

    public static void buy(
            String name, String type, int number, String coinType, int coin) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, coinType, coin));
    }

    public static void buy(
            String name, String type, int number, String coinType,
            int coin, String level) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, coinType, coin, level));
    }

    public static void buy(
            String name, String type, int number, String method, String level) {
        EventSender.onBuy(new BuyEvent(
                name, type, number, method, level));
    }

    /**
     * event, eventBegin and eventEnd each wrap the id and raw Map into EventData and pass the
     * context along to EventCollector.
     */
    public static void event(Context ctx, String id, Map map) {
        EventCollector.onEvent(
                ctx,
                new EventData(
                        id, map));
    }

    public static void eventBegin(Context ctx, String id, Map map) {
        EventCollector.onEventBegin(
                ctx,
                new EventData(
                        id, map));
    }

    public static void eventEnd(Context ctx, String id, Map map) {
        EventCollector.onEventEnd(
                ctx,
                new EventData(
                        id, map));
    }

    /**
     * Levels reach LevelTracker as a LevelEvent with START, FINISH or FAIL; only the FAIL form
     * carries a reason.
     */
    public static void failLevel(String level, String reason) {
        LevelTracker.onLevel(
                new LevelEvent(
                        level, LevelEvent.FAIL, reason));
    }

    /**
     * Task calls go straight to TaskTracker without building an event object.
     */
    public static void failTask(String task, String reason) {
        TaskTracker.failTask(task, reason);
    }

    public static void finishLevel(String level) {
        LevelTracker.onLevel(
                new LevelEvent(
                        level, LevelEvent.FINISH));
    }

    public static void finishTask(String task) {
        TaskTracker.finishTask(task);
    }

    /**
     * An empty key returns a multi-line text block about the SDK instead of a config value and
     * ignores defValue; release shows the inverse of StatConfig.debug and sTag reflects the last
     * SDK-info setter. Any other key is looked up through ConfigReader.
     */
    public static String getConfParameter(Context ctx, String key, String defValue) {
        String defaultValue = "";
        if ("".equals(key)) {
            defaultValue += "\n** SDK Info **\n";

            defaultValue += "mTag: stat\n";
            defaultValue += "sTag: " + StatConfig.sTag + "\n";
            defaultValue += "version: 1.2.150615\n";
            defaultValue += "release: " + (!StatConfig.debug) + "\n";

        } else {
            defaultValue = ConfigReader.getParameter(ctx, key, defValue);
        }
        return defaultValue;
    }

    /**
     * Returns the in-memory qid; only a caller with the matching key gets the stored preference as
     * a fallback when it is empty.
     */
    public static String getQid(Context ctx, String key) {
        String qid = StatConfig.qid;
        if (StatKeys.getKey().equals(key) && TextUtils.isEmpty(qid)) {
            qid = PrefsHelper.getString(ctx, "", "");
        }
        return qid;
    }

    /**
     * The preference is written only while none is saved, so the first recorded init type is kept;
     * a later setInitType with a value other than pay changes StatConfig.initType for this run
     * only. StatConfig.init runs last, after the preference is settled.
     */
    public static void init(Activity activity) {
        if ("".equals(StatConfig.initType)) {
            StatConfig.initType = "";
        }
        String initType = PrefsHelper.getString(activity, "initType", "");
        if ("".equals(initType)) {
            PrefsHelper.putString(activity, "initType", StatConfig.initType);
        }
        StatConfig.init(activity);
    }

    /**
     * Each pay overload builds a PayEvent with the matching constructor and hands it to
     * PayTracker.onPay; source is always the int after the amounts, and level and rank, when
     * given, come last.
     */
    public static void pay(int cash, int coin, int source) {
        PayTracker.onPay(
                new PayEvent(
                        cash, coin, source));
    }

    public static void pay(int cash, int coin, int source,
                           String level, String rank) {
        PayTracker.onPay(
                new PayEvent(
                        cash, coin,
                        source, level, rank));
    }

    /**
     * The props String decides the overload: pay(10, 5, "sword", 1) selects this one while pay(10,
     * 5, 1) selects the first.
     */
    public static void pay(int cash, int number, String props, int source) {
        PayTracker.onPay(
                new PayEvent(
                        cash, number, props,
                        source));
    }

    public static void pay(int cash, int number, String props, int source,
                           String level, String rank) {
        PayTracker.onPay(
                new PayEvent(
                        cash, number, props,
                        source, level, rank));
    }

    /**
     * A String right after cash is taken as cashType, so pay(10, "x", 5, 1) selects this overload
     * rather than a props one.
     */
    public static void pay(int cash, String cashType, int coin, int source) {
        PayTracker.onPay(
                new PayEvent(
                        cash, cashType, coin,
                        source));
    }

    public static void pay(int cash, String cashType, int coin, int source,
                           String level, String rank) {
        PayTracker.onPay(
                new PayEvent(
                        cash, cashType, coin,
                        source, level, rank));
    }

    public static void pay(int cash, String cashType, int number, String props,
                           int source) {
        PayTracker.onPay(
                new PayEvent(
                        cash, cashType, number, props,
                        source));
    }

    public static void pay(int cash, String cashType, int number, String props,
                           int source, String level, String rank) {
        PayTracker.onPay(
                new PayEvent(
                        cash, cashType, number, props,
                        source, level, rank));
    }

    /**
     * All eight fields go into one PlayerEvent sent with false, whereas role sends a PlayerEvent
     * built from the role alone with true.
     */
    public static void player(
            String id, String name, int age, int gender, String source, String rank,
            String server, String comment) {
        PlayerTracker.onPlayer(
                new PlayerEvent(id, name,
                        age, gender,
                        source, rank,
                        server, comment), false);
    }

    public static void role(String role) {
        PlayerTracker.onPlayer(new PlayerEvent(role), true);
    }

    /**
     * Stored through PrefsHelper only; no StatConfig field changes here.
     */
    public static void setChannel(Context ctx, String channel) {
        PrefsHelper.setChannel(ctx, channel);
    }

    /**
     * Kept only in memory, so it must be set again after each process start.
     */
    public static void setDebug(boolean debug) {
        StatConfig.debug = debug;
    }

    /**
     * A wrong key returns false and stores nothing; otherwise the engine value is written to
     * preferences as given.
     */
    public static boolean setEngineType(Context ctx, String engine, String key) {
        if (StatKeys.getKey().equals(key)) {
            PrefsHelper.putString(ctx, "engine", engine);
            return true;
        }
        return false;
    }

    /**
     * A null initType is refused. Any accepted value updates StatConfig.initType, but only "pay"
     * is written to preferences at once; other values reach preferences only through init when
     * nothing was saved before.
     */
    public static boolean setInitType(Context ctx, String initType, String key) {
        boolean completed = false;
        if (StatKeys.getKey().equals(key) && initType != null) {
            StatConfig.initType = initType;
            if ("pay".equals(initType)) {
                PrefsHelper.putString(ctx, "initType", initType);
            }
            completed = true;
        }
        return completed;
    }

    /**
     * Unlike setQid and setInitType this accepts a null version; it overwrites sTag with "push",
     * so whichever of this and setpaySdkInfo runs last decides the tag.
     */
    public static boolean setPushSdkInfo(Context ctx, String pushVersion, String key) {
        if (StatKeys.getKey().equals(key)) {
            StatConfig.pushVersion = pushVersion;
            PrefsHelper.putString(ctx, "pushVersion", pushVersion);
            StatConfig.sTag = "push";
            return true;
        }
        return false;
    }

    /**
     * A null qid is refused; an accepted one is kept in StatConfig and in the preference that
     * getQid falls back to.
     */
    public static boolean setQid(Context ctx, String qid, String key) {
        boolean completed = false;
        if (StatKeys.getKey().equals(key) && qid != null) {
            StatConfig.qid = qid;
            completed = true;
            PrefsHelper.putString(ctx, "", qid);
        }
        return completed;
    }

    /**
     * payVersion and channType are persisted, but appId is kept only in StatConfig and must be set
     * again after a restart; sTag becomes "pay".
     */
    public static boolean setpaySdkInfo(
            Context ctx, String payVersion, String channType, String appId, String key) {
        boolean completed = false;
        if (StatKeys.getKey().equals(key)) {

            StatConfig.payVersion = payVersion;
            StatConfig.channType = channType;
            PrefsHelper.putString(ctx, "payVersion", payVersion);
            PrefsHelper.putString(ctx, "channType", channType);
            StatConfig.sTag = "pay";

            StatConfig.appId = appId;
            completed = true;
        }
        return completed;
    }

    /**
     * Sends a START LevelEvent; finishLevel and failLevel send FINISH and FAIL for a level name.
     */
    public static void startLevel(String level) {
        LevelTracker.onLevel(
                new LevelEvent(
                        level, LevelEvent.START));
    }

    /**
     * Unlike finishTask and failTask, the start call also carries a task type.
     */
    public static void startTask(String task, String type) {
        TaskTracker.startTask(task, type);
    }

    /**
     * The use overloads follow the buy overloads that have no method String, with UseEvent and
     * ItemTracker.onUse in place of BuyEvent and EventSender.onBuy.
     */
    public static void use(
            String name, int number, int coin) {
        ItemTracker.onUse(
                new UseEvent(name, number,
                        coin));
    }

    public static void use(
            String name, int number, int coin, String level) {
        ItemTracker.onUse(
                new UseEvent(name, number,
                        coin, level));
    }

    public static void use(
            String name, int number, String coinType, int coin) {
        ItemTracker.onUse(
                new UseEvent(name, number,
                        coinType, coin));
    }

    public static void use(
            String name, int number, String coinType, int coin, String level) {
        ItemTracker.onUse(
                new UseEvent(name, number,
                        coinType, coin, level));
    }

    /**
     * A type String after name starts the second group of four overloads.
     */
    public static void use(
            String name, String type, int number, int coin) {
        ItemTracker.onUse(
                new UseEvent(name, type,
                        number, coin));
    }

    public static void use(
            String name, String type, int number, int coin, String level) {
        ItemTracker.onUse(
                new UseEvent(name, type,
                        number, coin, level));
    }

    public static void use(
            String name, String type, int number, String coinType, int coin) {
        ItemTracker.onUse(
                new UseEvent(name, type,
                        number, coinType, coin));
    }

    /**
     * The fullest form; each optional value sits where it does in the matching buy overload.
     */
    public static void use(
            String name, String type, int number, String coinType, int coin,
            String level) {
        ItemTracker.onUse(
                new UseEvent(name, type,
                        number, coinType,
                        coin, level));
    }
}

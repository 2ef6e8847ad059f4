/*
 * Holds the stat SDK's settings as static fields, which EventSender reads for each record,
 * together with the session. init stores the application context, makes sure PlayerTracker has its
 * instance, picks a random session id and sends session_start. exit sends session_end with the
 * session's length once, then clears the start time.
 */
package com.ixbevan.stat.core;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stat SDK's settings and its session: init starts a session, exit ends it and sends its
 * length.
 */
public class StatConfig {

    // 统计服务器地址
    public static final String SERVER_ADDRESS = "http://stat.example";
    public static final String SEND_PATH = "/stat";

    public static String sTag = "stat";
    public static boolean debug = false;
    public static String qid = "";
    public static String initType = "";
    public static String pushVersion = "";
    public static String payVersion = "";
    public static String channType = "";
    public static String appId = "";

    /**
     * The application context, so the stored reference outlives the Activity given to init.
     */
    static Context context;
    static String sessionId = "";
    /**
     * 0 means no session is open.
     */
    private static long sessionStart;

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        if (PlayerTracker.instance == null) {
            PlayerTracker.instance = new PlayerTracker();
        }
        // Each init replaces the session id and start time with new ones.
        sessionId = UUID.randomUUID().toString();
        sessionStart = System.currentTimeMillis();
        EventSender.send("session_start", "{}");
    }

    /**
     * Ends the session and sends its length in milliseconds; without a session it does nothing.
     */
    public static synchronized void exit() {
        // A repeated exit finds 0 and sends nothing. Example: init at 10000 and exit at 70000 send
        // a duration of 60000, and a second exit sends nothing.
        if (sessionStart == 0) {
            return;
        }
        try {
            EventSender.send("session_end", new JSONObject()
                    .put("duration", System.currentTimeMillis() - sessionStart).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sessionStart = 0;
    }

    public static void exitDelayed(int ms) {
        // The exit runs on the sender thread after ms milliseconds; exit is synchronized because
        // it may also be called from another thread at the same time.
        EventSender.schedule(new Runnable() {
            @Override
            public void run() {
                exit();
            }
        }, ms);
    }
}

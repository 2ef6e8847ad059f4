/*
 * Sends the stat SDK's records. Each tracker hands it a record type and JSON data. send wraps
 * these with session and app fields from StatConfig, and a single daemon thread posts the records
 * to the stat server in the order they were submitted. The same executor runs delayed jobs from
 * schedule, and STARTS keeps begin times so paired events can report durations.
 */
package com.ixbevan.stat.core;

import android.util.Log;

import com.ixbevan.stat.model.BuyEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Sends each record to the stat server, in order, off the caller's thread.
 */
public class EventSender {

    private static final String TAG = "AStat";

    /**
     * One thread keeps posts serialized and in order; as a daemon it does not keep the process
     * alive.
     */
    private static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stat-sender");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * A concurrent map, because begin and end are called from callers' threads.
     */
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<String, Long>();

    public static void onBuy(BuyEvent event) {
        send("buy", event.toString());
    }

    /**
     * Wraps data (a JSON object) with its type, the session and the app fields, then sends it.
     */
    static void send(String type, String data) {
        // The record is built on the caller's thread, so time is when the event happened, not when
        // it is posted.
        final JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            // data must parse as a JSON object; otherwise the whole record is dropped after a log
            // line.
            record.put("data", new JSONObject(data));
            record.put("sid", StatConfig.sessionId);
            record.put("time", System.currentTimeMillis());
            record.put("sTag", StatConfig.sTag);
            record.put("appId", StatConfig.appId);
            record.put("qid", StatConfig.qid);
            record.put("initType", StatConfig.initType);
            record.put("payVersion", StatConfig.payVersion);
            record.put("pushVersion", StatConfig.pushVersion);
            record.put("channType", StatConfig.channType);
            // context is set by StatConfig.init; before that, records go out without channel and
            // package.
            if (StatConfig.context != null) {
                record.put("channel", PrefsHelper.getString(StatConfig.context, PrefsHelper.KEY_CHANNEL, ""));
                record.put("package", StatConfig.context.getPackageName());
            }
        } catch (Exception e) {
            Log.e(TAG, "bad record: " + e);
            return;
        }
        if (StatConfig.debug) {
            Log.d(TAG, record.toString());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(record.toString());
            }
        });
    }

    private static void post(String body) {
        try {
            // Each post gets 5-second connect and read timeouts. A failure or a non-200 answer is
            // only logged, and that record is not sent again.
            HttpURLConnection conn = (HttpURLConnection) new URL(StatConfig.SERVER_ADDRESS + StatConfig.SEND_PATH).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "stat server answered " + status);
            }
        } catch (Exception e) {
            Log.w(TAG, "send failed: " + e);
        }
    }

    static void schedule(Runnable job, int delayMs) {
        // A negative delay is clamped to 0, so the job runs as soon as the thread is free.
        EXECUTOR.schedule(job, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /** Marks when key started. */
    static void begin(String key) {
        STARTS.put(key, System.currentTimeMillis());
    }

    /** Milliseconds since key began, or 0 if it never did. */
    static long end(String key) {
        // remove pairs each begin with one end, so a second end gives 0. Example: begin at 1000
        // and end at 3500 give 2500.
        Long start = STARTS.remove(key);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }
}

/*
 * Reads and writes the stat SDK's strings in a private preferences file of its own.
 */
package com.ixbevan.stat.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stat SDK's values in the app's preferences.
 */
public class PrefsHelper {

    public static final String PREFS_NAME = "ixbevan_stat";
    public static final String KEY_CHANNEL = "channel";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // commit writes synchronously before returning; its success result is not checked.
        prefs(ctx).edit().putString(key, value).commit();
    }

    /**
     * EventSender reads this value into the channel field of each record.
     */
    public static void setChannel(Context ctx, String channel) {
        putString(ctx, KEY_CHANNEL, channel);
    }
}

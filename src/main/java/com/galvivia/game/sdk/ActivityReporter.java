package com.galvivia.game.sdk;

import android.content.Context;

/**
 * Keeps the app id and channel that every saved report carries.
 */
public class ActivityReporter {

    private static String sAppId = "";
    private static String sChannelId = "";

    public static void init(Context context, String appId, String channelId) {
        sAppId = appId;
        sChannelId = channelId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getChannelId() {
        return sChannelId;
    }
}

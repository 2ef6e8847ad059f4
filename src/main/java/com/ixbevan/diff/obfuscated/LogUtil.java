/*
 * Thin wrappers over Log.e; logException uses the throwable's own text as the message.
 */
package com.ixbevan.diff.obfuscated;

import android.util.Log;

public final class LogUtil {

    public static void logException(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

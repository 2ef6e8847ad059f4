/*
 * Every logging method has an empty body, so messages are discarded, though callers still evaluate
 * the arguments at each call site.
 */
package com.ixbevan.pay.util;

public class Logger {

    /**
     *  所有方法均为空实现，不输出日志
     */

    public static void logInfo(String tag, Object... messages) {}

    public static void logError(String tag, Error e) {}

    public static void logError(String tag, Exception e) {}

    public static void logDebug(String tag, Object... messages) {}

}

/*
 * Wraps android.util.Log so that every message is written under one shared tag, prefixed with the
 * caller's tag and capped in length.
 */
package com.galvivia.pay.utils;

import android.util.Log;

public class LogUtil {

	// 日志控制
	private static final boolean DEBUG = true;

	// 日志标签
	private static final String PAYTAG = "paysdk";

	// 最大字符长度
	private static final int MAX_MSG_SIZE = 1024;
	
	private LogUtil(){}

	public static void v(final String tag, String message) {
		// Level filtering checks the caller's tag with Log.isLoggable, but the line is written
		// under PAYTAG. To enable a level, set it for the caller's tag.
		if (DEBUG && Log.isLoggable(tag, Log.VERBOSE)) {
			Log.v(PAYTAG, createMessage(tag, message));
		}
	}

	public static void d(final String tag, String message) {
		if (DEBUG && Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(PAYTAG, createMessage(tag, message));
		}
	}

	public static void i(final String tag, String message) {
		if (DEBUG && Log.isLoggable(tag, Log.INFO)) {
			Log.i(PAYTAG, createMessage(tag, message));
		}
	}

	public static void w(final String tag, String message) {
		if (DEBUG && Log.isLoggable(tag, Log.WARN)) {
			Log.w(PAYTAG, createMessage(tag, message));
		}
	}

	public static void e(final String tag, String message) {
		if (DEBUG && Log.isLoggable(tag, Log.ERROR)) {
			Log.e(PAYTAG, createMessage(tag, message));
		}
	}

	static String createMessage(String tag, String message) {
		// Joins the tag, a tab and the message, then cuts the result to MAX_MSG_SIZE characters. A
		// 10-char tag and a 2000-char message give 2011 characters, which are trimmed to the first
		// 1024.
		StringBuilder sb = new StringBuilder(MAX_MSG_SIZE);
		sb.append(tag).append('\t').append(message);
		return sb.length() < MAX_MSG_SIZE ? sb.toString() : sb.substring(0,
				MAX_MSG_SIZE);
	}
}

/*
 * Chooses server hosts for requests and writes values to the private "ix_info" SharedPreferences
 * file. pickCachedHost decodes a saved comma-separated host list and returns one entry at random.
 * pickRandomFallback picks at random from a built-in array. Both return "" on failure instead of
 * throwing.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

public class LocalStorage {

	private static String logTag = "IXData";

	private static final String[] hosts = {
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		""
	};

	public static String pickCachedHost(Context ctx) {
		String result = "";
		try {
			String saved = ctx.getSharedPreferences("ix_info", Context.MODE_PRIVATE)
					.getString("", "");
			if (TextUtils.isEmpty(saved)) {
				result = "";
			} else {
				result = AppUtils.xorDecode("", saved);
				String[] parts = result.split(",");
				Random rand = new Random();
				// The index is the absolute random value modulo the entry count; for example, 13
				// with 3 entries picks parts[1].
				int idx = rand.nextInt();
				if (idx < 0) idx = -idx;
				result = parts[idx % parts.length];
			}
		} catch (Exception e) {
			Logger.logError(logTag, e);
		} catch (Error e) {
			Logger.logError(logTag, e);
		}

		return result;
	}

	public static void saveValue(Context ctx, String key, String value) {
		try {
			// commit() writes synchronously on the calling thread.
			ctx.getSharedPreferences("ix_info", Context.MODE_PRIVATE).edit()
					.putString(key, value)
					.commit();
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
	}

	/**
	 * 随机取servers
	 */
	public static String pickRandomFallback(Context ctx) {
		String result = "";
		try {
			Random rand = new Random();
			int idx = rand.nextInt();
			if (idx < 0) idx = -idx;
			result = hosts[idx % hosts.length];
		} catch (Exception e) {
			Logger.logError(logTag, e);
		} catch (Error e) {
			Logger.logError(logTag, e);
		}

		return result;
	}

}

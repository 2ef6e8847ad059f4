/*
 * Gathers device and app details for a payment module and offers small string helpers. Device
 * identifiers (IMEI, serial number, Android ID) are read once and kept in static fields, and
 * getUniqueId and getImeiHash pass them through hashHex to get lowercase hex strings, which are
 * also cached for the life of the process. The app id comes from manifest meta-data via
 * getMetaData and is cached in the appId field; checkAppId then checks that it parses as an
 * integer and shows a Toast when it does not. xorEncode and xorDecode are mirror images: byte-wise
 * XOR with a cycling key plus URL-safe Base64 without padding.
 */
package com.ixbevan.pay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class AppUtils {

	private static String TAG = "Utils";

	/**
	 * Stays null until a hash succeeds, so a failed attempt is retried on the next call.
	 */
	private static String deviceHash = null;// 设备hash值

	private static String serialNumber = null;// 设备序列号

	private static String androidId = null;// Android ID

	/**
	 * An empty string is stored on failure, and since that is not null the computation is never
	 * retried.
	 */
	private static String uniqueId = null;// app根据几个参数生成的一个唯一id

	/**
	 * Filled lazily by getAppId and read directly by checkAppId; it is fetched again while it is
	 * empty.
	 */
	private static String appId = "";// 开发者在平台申请的APPId

	// 生成一个最多8位的随机数字符串
	public static String randomNumber() {

		// The remainder below keeps key in 0..99999999, so the result has one to eight digits with
		// no zero padding, e.g. 42 gives "42" and 12345678 gives "12345678".
		Random random = new SecureRandom();
		long key = Math.abs(random.nextLong());
		key %= 100000000l;
		String keyString = "";
		if (key < 10) {
			keyString = "" + key;
		} else if (key < 100) {
			keyString = "" + key;
		} else if (key < 1000) {
			keyString = "" + key;
		} else if (key < 10000) {
			keyString = "" + key;
		} else if (key < 100000) {
			keyString = "" + key;
		} else if (key < 1000000) {
			keyString = "" + key;
		} else if (key < 10000000) {
			keyString = "" + key;
		} else {
			keyString = "" + key;
			// Keys reaching here have exactly eight digits, so taking the last eight characters
			// keeps the whole number.
			keyString = keyString.substring(keyString.length() - 8);
		}
		return keyString;
	}

	// 获得Android ID
	private static String getAndroidId(ContentResolver cr) {
		// Only a non-null lookup is cached; a null from Settings leaves the field null and the
		// lookup runs again next time.
		if (androidId == null) {
			androidId = Settings.System.getString(cr, "android_id");
		}
		return androidId;
	}

	// 获得手机的imei
	protected static String getImei(Context context) {

		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw a SecurityException without the phone-state permission; that
			// is logged and the method falls through to an empty string.
			imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}

		try {
			imei = "";
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}

		return imei;
	}

	// 获得AndroidMainfest中的数据
	protected static String getMetaData(Context context, String key) {
		String data = "";
		try {
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA);
			// Any meta-data type is turned into text with toString, so an integer value 123 comes
			// back as "123"; an absent key or a failed package lookup gives an empty string, never
			// null.
			if (appinfo != null && appinfo.metaData != null && appinfo.metaData.get(key) != null) {
				data += appinfo.metaData.get(key).toString();
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}

		return data;
	}

	// 对字符串做摘要并转成十六进制字符串，失败时返回null
	protected static String hashHex(String str) {
		char hexDigits[] = {};
		String resultStr = null;
		try {
			// Uses the platform default charset, so the same text yields different bytes where
			// defaults differ.
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = null;
			mdTemp = MessageDigest.getInstance("");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte value = md[i];
				// Each digest byte becomes two characters, the high nibble then the low nibble,
				// each used as an index into hexDigits; the 0xf mask drops sign bits, so byte 0xA3
				// gives indexes 10 then 3.
				buf[k++] = hexDigits[value >>> 4 & 0xf];
				buf[k++] = hexDigits[value & 0xf];
			}
			resultStr = new String(buf);
		} catch (Exception e) {
		}

		// Null signals failure; callers that call toLowerCase on it end up in their own catch
		// blocks.
		return resultStr;
	}

	// 通过密钥对字符串进行异或加密
	public static String xorEncode(String key, String data) {
		String ret = "";
		try {
			// An empty key makes i % keyChars.length divide by zero; that ArithmeticException,
			// like a null argument, is caught and an empty string is returned.
			char[] keyChars = new char[key.length()];
			for (int i = 0; i < key.length(); i++) {
				keyChars[i] = key.charAt(i);
			}

			byte[] bytes = data.getBytes();

			for (int i = 0; i < bytes.length; i++) {
				char keyc = keyChars[i % keyChars.length];
				// The byte and key char are XORed as ints and cast back, so only the low eight
				// bits of each key char matter; with key "ab" the data bytes are XORed with 'a',
				// 'b', 'a' and so on.
				bytes[i] = (byte) (bytes[i] ^ keyc);
			}

			// These flags must match the ones in xorDecode or decoding fails.
			ret = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}

		return ret;
	}

	// 获得设备的序列号
	private static String getSerialNumber() {
		if (serialNumber == null) {
			try {
				// SystemProperties is a hidden platform class, so it is reached by reflection and
				// its get(key) is invoked for the serial property.
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				serialNumber = (String) get.invoke(c, "ro.serialno");
			} catch (Exception e) {
				Logger.logError(TAG, e);
				// An empty string is cached on failure, so the reflective lookup is attempted only
				// once.
				serialNumber = "";
			} catch (Error e) {
				Logger.logError(TAG, e);
				serialNumber = "";
			}
		}
		return serialNumber;
	}

	// 获得手机imei的摘要字符串
	public static String getImeiHash(Context context) {
		try {

			// Without a context nothing is computed and the current cached value, possibly null,
			// is returned.
			if (deviceHash == null && context != null) {
				String imei = getImei(context);

				// If hashHex returns null, toLowerCase throws, the exception is logged and
				// deviceHash stays null.
				deviceHash = hashHex(imei).toLowerCase();
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return deviceHash;

	}

	// 通过密钥对加密后的字符串进行解密
	public static String xorDecode(String key, String data) {

		char[] keyChars = new char[key.length()];
		for (int i = 0; i < key.length(); i++) {
			keyChars[i] = key.charAt(i);
		}
		// Unlike xorEncode this catches nothing: an empty key throws ArithmeticException and
		// malformed Base64 throws IllegalArgumentException to the caller.
		byte[] bytes = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		for (int i = 0; i < bytes.length; i++) {
			char keyc = keyChars[i % keyChars.length];
			bytes[i] = (byte) (bytes[i] ^ keyc);
		}

		// XOR undoes itself, so xorDecode(k, xorEncode(k, s)) returns s when both sides use the
		// same default charset.
		return new String(bytes);

	}

	/**
	 * Checks the parameter, not the cached field: it passes when non-empty and parsable as an int,
	 * so "-5" passes while "12a" or "3000000000" fail and show a long Toast.
	 */
	public static boolean validateAppId(Context context, String appId) {
		boolean b = false;
		try {

			if (!TextUtils.isEmpty(appId)) {
				Integer.parseInt(appId);
				b = true;

			}
		} catch (Exception e) {

		}
		if (!b) {
			Toast.makeText(context, "请到接入平台获取您的有效appId", Toast.LENGTH_LONG).show();
		}
		return b;
	}

	public static boolean isNumeric(String str) {
		if (str == null || "".equals(str))
			return false;
		// Character.isDigit also accepts non-ASCII digits, so this accepts more than 0-9.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static int parseIntSafe(String numStr) {
		int num = 0;
		try {
			if (isNumeric(numStr)) {
				// Digit-only strings can still overflow int, e.g. "99999999999"; parseInt then
				// throws, the catch runs and 0 is returned, as for null, empty or non-digit input.
				num = Integer.parseInt(numStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logDebug(TAG, "", e.toString());
		}
		return num;
	}

	public static String getUniqueId(Context context) {

		try {
			if (uniqueId == null) {
				// The parts are joined as strings, so a null Android ID adds the text "null"
				// rather than failing; a null hash makes toLowerCase throw and the catch stores an
				// empty string.
				uniqueId = hashHex(getImei(context) + getSerialNumber() + getAndroidId(context.getContentResolver()))
						.toLowerCase();
			}
		} catch (Exception e) {
			uniqueId = "";
			Logger.logError(TAG, e);
		} catch (Error e) {
			uniqueId = "";
			Logger.logError(TAG, e);
		}

		return uniqueId;
	}

	// 获得app的版本号
	protected static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Both version getters read the calling app's own package and return 0 or an empty
			// string on failure.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null) {

				versionCode = info.versionCode;
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return versionCode;
	}

	// 获得app版本名
	protected static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null) {

				// PackageInfo.versionName can be null, so this may still return null.
				versionName = info.versionName;
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return versionName;
	}

	// 获得开发者在平台申请的APPId
	public static String getAppId(Context context) {
		// getMetaData returns an empty string when the entry is missing, so the manifest is read
		// again on every call until a value is found.
		if (TextUtils.isEmpty(appId)) {
			appId = getMetaData(context, "");
			if (appId == null) {
				appId = "";

			}
		}
		return appId;
	}

	// 校验APPId是否有效
	public static boolean checkAppId(Context context) {
		boolean b = false;
		// Called for its side effect of filling the static appId that the check below reads.
		getAppId(context);
		try {

			if (!TextUtils.isEmpty(appId)) {
				Integer.parseInt(appId);
				b = true;

			}
		} catch (Exception e) {

		}
		if (!b) {
			Toast.makeText(context, "请到接入平台获取您的有效appId", Toast.LENGTH_LONG).show();
		}
		return b;
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean checkNetwork(Context context) {
		boolean connected = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo info = conn.getActiveNetworkInfo();
			// isAvailable is tested rather than isConnected, so an available network that is still
			// connecting counts as usable.
			if (info != null && info.isAvailable()) {
				connected = true;
				return connected;
			}
		}
		// Reached when there is no ConnectivityManager or no available active network; a short
		// Toast is shown before returning false.
		Toast.makeText(context, "无法连接到网络，请检查您的手机网络设置！", Toast.LENGTH_SHORT).show();
		return connected;
	}

}

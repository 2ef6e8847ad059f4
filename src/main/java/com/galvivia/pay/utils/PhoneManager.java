/*
 * Provides device identifiers and small helpers: MAC and IMEI lookups, a random nonce, a
 * cents-to-yuan formatter, and a persistent device address. getHardAddr caches that address in
 * cfg.json and rebuilds it when the cache is missing.
 */
package com.galvivia.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class PhoneManager {

	public static String getLocalMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getIMEI(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * <p>
	 * Description:生成去掉连字符的uuid
	 * </p>
	 * @return
	 */
	public static String generateNonce() {
		// A random UUID has 36 characters; removing its four hyphens leaves 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	public static String fen2Yuan(String fen) {
		int length = fen.length();
		// "5" gives "0.05" and "12" gives "0.12". Longer input gets a dot before its last two
		// digits, so "1234" gives "12.34". Input that does not end in two digits, "" included, is
		// returned unchanged.
		switch (length) {
		case 1:
			fen = "0.0" + fen;
			break;
		case 2:
			fen = "0." + fen;
			break;
		default:
			fen = fen.replaceFirst("(?=\\d\\d$)", ".");
		}
		return fen;
	}

	public static String getHardAddr(Context context) {
		String addr = "";
		String sdcardPath;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdcardPath = Environment.getDataDirectory().toString();
		}
		File path = new File(sdcardPath + File.separator + "90123mobile");
		if (!path.exists()) {
			path.mkdirs();
		}
		String cfgFile = path + File.separator + "/cfg.json";
		try {
			// If the file is missing or unreadable, readFile returns "", which JSONObject rejects.
			// The catch then leaves addr empty, so a new address is built below.
			String cfgJsonStr = readFile(cfgFile);
			JSONObject cfgJson = new JSONObject(cfgJsonStr);
			String addrValue = cfgJson.getString("addr");
			if (addrValue != null) {
				addr = addrValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (addr.equalsIgnoreCase("")) {
			// getImei and getMacAddress substitute nullimei and nullmac instead of returning null,
			// so toUpperCase here is never called on null.
			addr = getImei(context).toUpperCase(Locale.US) + "_"
					+ getMacAddress(context).toUpperCase(Locale.US);
			// Only these two exact values, one of which is both null markers together, are
			// replaced by an uppercase random UUID. A single null marker next to a real value is
			// kept.
			if ("000000000000000_00:00:00:00:00:00".equalsIgnoreCase(addr)
					|| "nullimei_nullmac".equalsIgnoreCase(addr)) {
				addr = UUID.randomUUID().toString().toUpperCase(Locale.US);
			}
			// Saving the value lets later calls read it back, so even a UUID fallback stays the
			// same across calls.
			try {
				JSONObject cfgJson = new JSONObject();
				cfgJson.put("addr", addr);
				writeFile(cfgFile, cfgJson.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return addr;
	}

	public static void writeFile(String fileName, String writestr)
			throws IOException {
		try (FileOutputStream fout = new FileOutputStream(fileName)) {
			byte[] bytes = writestr.getBytes("UTF-8");
			fout.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readFile(String fileName) throws IOException {
		// All errors are printed and swallowed, so callers get "" and this method never actually
		// throws the declared IOException.
		String res = "";
		try (FileInputStream fin = new FileInputStream(fileName)) {
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			if (imei == null) {
				imei = "nullimei";
			}
		} catch (Exception e) {
			imei = "nullimei";
		}
		return imei;
	}

	public static String getMacAddress(Context context) {
		String macAddress = "nullmac";
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null
					: wifiMgr.getConnectionInfo());
			if (null != wifiInfo) {
				macAddress = wifiInfo.getMacAddress();
				if (macAddress == null) {
					macAddress = "nullmac";
				}
			}
		} catch (Exception e) {
			macAddress = "nullmac";
		}

		return macAddress;
	}
}

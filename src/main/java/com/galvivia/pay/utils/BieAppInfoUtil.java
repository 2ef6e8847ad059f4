/*
 * Reads the app's own package name and its numeric build version from the package manager, and
 * returns the version as a string.
 */
package com.galvivia.pay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BieAppInfoUtil {
	
	private static final String TAG = BieAppInfoUtil.class.getSimpleName();

	public static String packageName(Context context) {
		return context.getPackageName();
	}
	
	/**<br>功能简述:获取app的版本号(build)，不同于versionName<br>
	 * @param context
	 * @return
	 */
	public static String versionCode(Context context){
		// This stays empty when the lookup throws, so callers get "" instead of an exception and
		// must treat it as unknown.
		String versionCode = "";
		try {
			PackageManager manager = context.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(BieAppInfoUtil.packageName(context), 0);
		    versionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
			LogUtil.w(TAG, "get versionCode error");
			e.printStackTrace();
		}
		return versionCode;
	}
	
	
}

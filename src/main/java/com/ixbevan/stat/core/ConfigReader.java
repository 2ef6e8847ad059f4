/*
 * Looks a key up in the manifest meta-data of the app it runs in.
 */
package com.ixbevan.stat.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's manifest meta-data.
 */
public class ConfigReader {

    /**
     * Returns the value's toString, so numbers and booleans come back as text; a missing key,
     * absent meta-data or any lookup exception gives defValue.
     */
    public static String getParameter(Context ctx, String key, String defValue) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }
}

/*
 * Appends report records to reports.log in the app's private files directory. Each record is one
 * JSON line, and it also carries the app id and channel kept by ActivityReporter and the save
 * time.
 */
package com.galvivia.game.sdk.report;

import android.app.Activity;

import com.galvivia.game.sdk.ActivityReporter;
import com.galvivia.pay.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves reports in the app's private storage, one JSON line a record.
 */
public class ReporterUtil {

    private static final String TAG = ReporterUtil.class.getSimpleName();

    public static final String REPORT_FILE_NAME = "reports.log";

    /**
     * Synchronized so that lines from concurrent calls cannot interleave; any failure is only
     * logged, and that record is lost.
     */
    public static synchronized void doSaveReport(Activity activity, Map<String, Object> record) {
        try {
            JSONObject line = new JSONObject(record);
            // These three puts replace any appid, ch or time keys that the caller's record already
            // holds.
            line.put("appid", ActivityReporter.getAppId());
            line.put("ch", ActivityReporter.getChannelId());
            line.put("time", System.currentTimeMillis());
            // The true flag opens the file for append, so earlier lines are kept.
            FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), REPORT_FILE_NAME), true);
            out.write((line.toString() + "\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "save report error:" + e.toString());
        }
    }
}

/*
 * Holds the order fields returned by the order request and fills them from the server reply. parse
 * reads the outer JSON and checks a status field. It then decodes the "data" string with the
 * per-request key through AppUtils.xorDecode and copies each field that is present. Fields start
 * as "", so a failed or partial parse leaves blanks rather than nulls, and ServerApi.reqOrder
 * treats an empty orderId as a failed order.
 */
package com.ixbevan.pay.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderBean {

	private static String tag = "APOrderBean";

    public String orderId;
    public String time;
    public String mpCallback;
    public String extra;

    public OrderBean() {
        orderId = "";
        time = "";
        mpCallback = "";
        extra = "";
    }

    /**
     * Exceptions are logged and swallowed, and fields assigned before an error keep their new
     * values.
     */
    public void parse(String key, String body) {
        try {
            if (!TextUtils.isEmpty(body)) {
                JSONObject responseObj = new JSONObject(body);
                if (!responseObj.isNull("") && "".equals(responseObj.getString(""))) {
                    if (!responseObj.isNull("data")) {
                        // key must be the same value the request sent as its "key" field, or the
                        // decoded text will not parse as JSON.
                        String dataStr = AppUtils.xorDecode(key, responseObj.getString("data"));
                        Logger.logInfo(tag, "info: ", dataStr);

                        JSONObject dataObj = new JSONObject(dataStr);
                        if (!dataObj.isNull("orderId")) {
                            orderId = dataObj.getString("orderId");
                        }
                        if (!dataObj.isNull("time")) {
                            time = dataObj.getString("time");
                        }
                        if (!dataObj.isNull("mpCallback")) {
                            mpCallback = dataObj.getString("mpCallback");
                        }
                        if (!dataObj.isNull("")) {
                            extra = dataObj.getString("");
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
    }

}

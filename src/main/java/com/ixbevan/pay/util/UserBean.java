/*
 * Holds the login result and fills it from the reply to the token check. parse records the reply's
 * status and branches on it. On the success value, the "data" string is decoded with the
 * per-request key and the user fields present in it are copied. Otherwise, "data" is read as plain
 * JSON for verify and reason only. Every string starts as "" and verify as false, so absent fields
 * stay empty, and ServerApi.checkToken treats an empty userId as a failed login.
 */
package com.ixbevan.pay.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserBean {

	private static String tag = "APUserBean";

    public String status;
    public String token;
    public String userId;
    public String extraId;
    public String name;
    public String account;
    public String age;
    public String nick;
    public String area;
    public String avatar;
    public boolean verify;
    public String reason;

    public UserBean() {
        status = "";
        token = "";
        userId = "";
        extraId = "";
        name = "";
        account = "";
        age = "";
        nick = "";
        area = "";
        avatar = "";
        verify = false;
        reason = "";
    }

    public void parse(String key, String body) {
        try {
            if (!TextUtils.isEmpty(body)) {
                JSONObject rspObj = new JSONObject(body);
                // Without a status field, nothing is changed and status stays "".
                if (!rspObj.isNull("")) {
                    status = rspObj.getString("");
                    if ("".equals(status)) {
                        if (!rspObj.isNull("data")) {
                            // Must be the same key the request sent as "key"; any other key makes
                            // the decoded text unparsable, and the catch below leaves the
                            // remaining fields unset.
                            String dataStr = AppUtils.xorDecode(key, rspObj.getString("data"));
                            Logger.logInfo(tag, "info: ", dataStr);

                            JSONObject dataObj = new JSONObject(dataStr);
                            if (!dataObj.isNull("")) {
                                token = dataObj.getString("");
                            }
                            if (!dataObj.isNull("")) {
                                userId = dataObj.getString("");
                            }
                            if (!dataObj.isNull("")) {
                                extraId = dataObj.getString("");
                            }
                            if (!dataObj.isNull("name")) {
                                name = dataObj.getString("name");
                            }
                            if (!dataObj.isNull("")) {
                                account = dataObj.getString("");
                            }
                            if (!dataObj.isNull("age")) {
                                age = dataObj.getString("age");
                            }
                            if (!dataObj.isNull("nick")) {
                                nick = dataObj.getString("nick");
                            }
                            if (!dataObj.isNull("area")) {
                                area = dataObj.getString("area");
                            }
                            if (!dataObj.isNull("avatar")) {
                                avatar = dataObj.getString("avatar");
                            }
                            if (!dataObj.isNull("verify")) {
                                // org.json getBoolean accepts a JSON boolean or the strings "true"
                                // and "false"; anything else throws, is caught, and leaves verify
                                // false.
                                verify = dataObj.getBoolean("verify");
                            }
                        }
                    } else if (!rspObj.isNull("data")) {
                        String dataStr = rspObj.getString("data");
                        Logger.logInfo(tag, "info: ", dataStr);

                        JSONObject dataObj = new JSONObject(dataStr);
                        if (!dataObj.isNull("verify")) {
                            verify = dataObj.getBoolean("verify");
                        }
                        if (!dataObj.isNull("reason")) {
                            reason = dataObj.getString("reason");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
    }

}

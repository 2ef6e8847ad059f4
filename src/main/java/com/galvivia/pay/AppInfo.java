/*
 * Bundles the app id, channel and sub-channel ids and WeChat settings that PayAPI.init passes on;
 * fields are public and mutable.
 */
package com.galvivia.pay;

import com.galvivia.pay.model.WXInfo;

public class AppInfo {

    public String appId;
    public String channelID;
    public String subChannelID;

    public WXInfo info;

    public AppInfo() {
    }

    public AppInfo(String appId, String channelID, String subChannelID, WXInfo info) {
        super();
        this.appId = appId;
        this.channelID = channelID;
        this.subChannelID = subChannelID;
        this.info = info;
    }

}

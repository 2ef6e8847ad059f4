/*
 * Holds the user a channel login returns: the pay channel, the channel user id and name, and an
 * extra id. All are final and set once by the constructor.
 */
package com.ixbevan.pay.login;

/**
 * The user that a channel login gives.
 */
public class IXUser {
    private final String payChannel;
    private final String channelUserId;
    private final String channelUserName;
    private final String extraId;

    /**
     * Values are stored as given, null included; nothing is checked.
     */
    public IXUser(String payChannel, String channelUserId, String channelUserName, String extraId) {
        this.payChannel = payChannel;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.extraId = extraId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }
}

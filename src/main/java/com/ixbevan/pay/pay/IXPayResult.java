package com.ixbevan.pay.pay;

/**
 * A payment's order id, pay channel and the channel's user name.
 */
public class IXPayResult {
    public final String orderId;
    public final String payChannel;
    public final String channelUserName;

    public IXPayResult(String orderId, String payChannel, String channelUserName) {
        this.orderId = orderId;
        this.payChannel = payChannel;
        this.channelUserName = channelUserName;
    }
}

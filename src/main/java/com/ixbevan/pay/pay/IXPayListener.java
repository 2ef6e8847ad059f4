package com.ixbevan.pay.pay;

/**
 * What the game hears of a payment.
 */
public interface IXPayListener {
    void onSuccess(IXPayResult result);

    void onFail(String reason);

    void onPending(IXPayResult result);
}

/*
 * Receives the final payment outcome together with its order.
 */
package com.galvivia.pay;

public interface Callback {
    public void onPayResult(ErrorCode code, Order order);
}

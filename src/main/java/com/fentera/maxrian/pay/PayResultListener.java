package com.fentera.maxrian.pay;

/**
 * 支付结果回调, called on the main thread with the outcome of one payment.
 */
public interface PayResultListener {
    void onPayResult(PayResult message);
}

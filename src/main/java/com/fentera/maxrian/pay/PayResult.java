package com.fentera.maxrian.pay;

/**
 * 支付结果. status: 0 支付失败, 1 支付成功, 2 支付中 (waiting for the payment service to confirm).
 */
public class PayResult {
    public int status;
}

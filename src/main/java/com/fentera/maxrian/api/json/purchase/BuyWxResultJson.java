package com.fentera.maxrian.api.json.purchase;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.purchase.OrderInfo;

/**
 * Reply of the WeChat order (payType 3): the same order, read through its payInfo.
 */
public class BuyWxResultJson extends BaseJson<OrderInfo> {
}

/*
 * Reply envelope whose result is the OrderInfo of a purchase.
 */
package com.fentera.maxrian.api.json.purchase;

import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.model.purchase.OrderInfo;

public class BuyResultJson extends BaseJson<OrderInfo> {
}

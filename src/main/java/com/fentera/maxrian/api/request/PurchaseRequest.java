/*
 * Sends product-list and order-payment requests. Each method fills a new HashMap with token,
 * userId and its own ids, then calls the inherited okhttpRequest with a path and the Json class
 * the reply is parsed into. testHost is prefixed only to the /product/list2 path.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.purchase.BuyResultJson;
import com.fentera.maxrian.api.json.purchase.BuyWxResultJson;
import com.fentera.maxrian.api.json.purchase.CourseProductResultJson;
import com.fentera.maxrian.api.json.purchase.ProductsResultJson;

import java.util.HashMap;
import java.util.Map;

public class PurchaseRequest extends OkHttpRequest {
	/**
	 * Used only by getProducts2; getProducts and both payment calls use bare paths.
	 */
	String testHost = "";

	public PurchaseRequest(Context context) {
		super();
	}

	// 获取商品列表
	public void getProducts(String sessionToken,int userId,int gradeId,
							AsyncRequestCallback<ProductsResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		// gradeId is sent under the key type, not gradeId.
		params.put("type",gradeId);
		okhttpRequest("/product/list", params, callback,
				ProductsResultJson.class);
	}
	public void getProducts2(String sessionToken,int userId,int gradeId,
							AsyncRequestCallback<CourseProductResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("type",gradeId);
		// Sends the same fields as getProducts but to /product/list2, with CourseProductResultJson
		// as the reply type.
		okhttpRequest(testHost+"/product/list2", params, callback,
				CourseProductResultJson.class);
	}

	public void payOrder1(String sessionToken, int userId, int productId, int targetId, AsyncRequestCallback<BuyResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("productId",productId);
		// payOrder1 and payOrder3 post to the same /order/payment3 path. They differ only in the
		// payType value, 1 or 3, and in the Json class the reply is parsed into.
		params.put("payType",1);
		params.put("targetId",targetId);
		okhttpRequest("/order/payment3", params, callback,
				BuyResultJson.class);
	}
	public void payOrder3(String sessionToken, int userId, int productId,int targetId,
			AsyncRequestCallback<BuyWxResultJson> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", sessionToken);
		params.put("userId", userId);
		params.put("productId",productId);
		params.put("payType",3);
		// targetId and productId are passed through unchanged beside payType 3; the reply is
		// parsed as BuyWxResultJson.
		params.put("targetId",targetId);
		okhttpRequest("/order/payment3", params, callback,
				BuyWxResultJson.class);
	}

}

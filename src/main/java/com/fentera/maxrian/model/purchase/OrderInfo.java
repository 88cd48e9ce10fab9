/*
 * Result of placing an order: an order number, a float amount and a nested PayInfo that carries
 * the payment parameters.
 */
package com.fentera.maxrian.model.purchase;

import java.io.Serializable;

/**
 * 下单结果
 */
public class OrderInfo implements Serializable {

	private String orderNo;

	private float amount;

	private PayInfo payInfo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * 微信支付参数
	 */
	public static class PayInfo implements Serializable {

		/**
		 * For a WeChat Pay app payment, sign is computed over the other values, so they have to be
		 * passed on exactly as received; altering any one makes the signature check fail.
		 */
		private String appId;

		private String partnerId;

		private String prepayId;

		private String nonceStr;

		/**
		 * A long here; it is not converted or checked in this class.
		 */
		private long timeStamp;

		/**
		 * A Java field can't be named package, which is a reserved word.
		 */
		private String packageInfo;

		private String sign;

		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public String getPartnerId() {
			return partnerId;
		}

		public void setPartnerId(String partnerId) {
			this.partnerId = partnerId;
		}

		public String getPrepayId() {
			return prepayId;
		}

		public void setPrepayId(String prepayId) {
			this.prepayId = prepayId;
		}

		public String getNonceStr() {
			return nonceStr;
		}

		public void setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}

		public String getPackageInfo() {
			return packageInfo;
		}

		public void setPackageInfo(String packageInfo) {
			this.packageInfo = packageInfo;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}

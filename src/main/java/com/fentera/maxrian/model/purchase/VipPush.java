/*
 * Holds a long expireTime and an int success value, read and written through plain accessors with
 * no conversion or validation of either.
 */
package com.fentera.maxrian.model.purchase;

import java.io.Serializable;

public class VipPush implements Serializable {

	private long expireTime;
	
	private int success;

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}
	
}

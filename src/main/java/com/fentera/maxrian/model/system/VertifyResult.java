/*
 * Holds one smsKey string behind a plain getter and setter; the key is null until set.
 */
package com.fentera.maxrian.model.system;

import java.io.Serializable;

public class VertifyResult implements Serializable {

	private String smsKey;

	public String getSmsKey() {
		return smsKey;
	}

	public void setSmsKey(String smsKey) {
		this.smsKey = smsKey;
	}
	
}

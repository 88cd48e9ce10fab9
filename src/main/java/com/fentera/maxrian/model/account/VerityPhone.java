/*
 * Holds the result of a phone check as two ints, exist and hasPassword.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

public class VerityPhone implements Serializable {

	/**
	 * exist starts at 0 while hasPassword starts at 1, so an object that is only partly filled
	 * still reports a password.
	 */
	private int exist;
	//将手机号已存在，密码也存在设为默认值
	private int hasPassword = 1;
	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public int getHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(int hasPassword) {
		this.hasPassword = hasPassword;
	}
	

}

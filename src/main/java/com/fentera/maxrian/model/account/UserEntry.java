/*
 * Result of entering one member: the User, a token string, a list of LocalPushMsg and an int
 * evalUserFirstLogin, with plain accessors.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * 进入某个成员后的结果
 */
public class UserEntry implements Serializable {

	private User user;

	private String token;

	/**
	 * Held by reference and null until set.
	 */
	private List<LocalPushMsg> localPushMsg;

	/**
	 * Reads 0 when unset; no codes for it are defined here.
	 */
	private int evalUserFirstLogin;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<LocalPushMsg> getLocalPushMsg() {
		return localPushMsg;
	}

	public void setLocalPushMsg(List<LocalPushMsg> localPushMsg) {
		this.localPushMsg = localPushMsg;
	}

	public int getEvalUserFirstLogin() {
		return evalUserFirstLogin;
	}

	public void setEvalUserFirstLogin(int evalUserFirstLogin) {
		this.evalUserFirstLogin = evalUserFirstLogin;
	}
}

package com.fentera.maxrian.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * 游客登录结果
 */
public class Tourist implements Serializable {

	private Account account;

	private List<User> users;

	private String accountKey;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}
}

/*
 * ORMLite-mapped row in table account, created and wiped by DatabaseHelper along with the user and
 * push tables; also Serializable, so it can be put into an Intent or a Bundle.
 */
package com.fentera.maxrian.model.account;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 账户 (本地只存一条)
 */
@DatabaseTable(tableName = "account")
public class Account implements Serializable {

	/**
	 * id = true makes this the primary key taken from the object itself, not generated, so the
	 * code must set it before saving, and two accounts with one id clash.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String phone;

	@DatabaseField
	private String password;

	// 0 免费会员, 1 VIP
	@DatabaseField
	private int level;

	// 1 VIP 已到期
	@DatabaseField
	private int vipExpireFlag;

	/**
	 * Stored as a long with no unit conversion; every column here defaults to its field name.
	 */
	@DatabaseField
	private long vipExpireTime;

	// 成员数
	@DatabaseField
	private int members;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getVipExpireFlag() {
		return vipExpireFlag;
	}

	public void setVipExpireFlag(int vipExpireFlag) {
		this.vipExpireFlag = vipExpireFlag;
	}

	public long getVipExpireTime() {
		return vipExpireTime;
	}

	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}
}

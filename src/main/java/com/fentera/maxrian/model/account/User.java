/*
 * A member of an account, mapped by ORMLite to the table "user": each @DatabaseField field is a
 * column and id is the primary key, while check is held only in memory. RegisterResult and
 * UserEntry carry this same type.
 */
package com.fentera.maxrian.model.account;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 账户下的成员(孩子)
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {

	/**
	 * id = true makes this the primary key, so two User objects with the same id refer to the same
	 * row rather than two rows.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * ORMLite uses the field name as the column name by default, so renaming a field changes the
	 * column it reads and writes.
	 */
	@DatabaseField
	private String name;

	@DatabaseField
	private String head;

	/**
	 * An int code; no values for it are named in this class.
	 */
	@DatabaseField
	private int gender;

	/**
	 * A long with no unit stated here; turning it into a date needs the unit its source uses.
	 */
	@DatabaseField
	private long birthday;

	@DatabaseField
	private String role;

	// 栗子数
	@DatabaseField
	private int gold;

	// 1 新手
	@DatabaseField
	private int novice;

	// 1 首购
	@DatabaseField
	private int firstPay;

	// 列表中是否选中, 不存库
	private boolean check;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getNovice() {
		return novice;
	}

	public void setNovice(int novice) {
		this.novice = novice;
	}

	public int getFirstPay() {
		return firstPay;
	}

	public void setFirstPay(int firstPay) {
		this.firstPay = firstPay;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

/*
 * A role string with a check boolean that defaults to false, the same pattern as User's in-memory
 * check.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;

public class RoleData implements Serializable {

	private String role;

	private boolean check;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

/*
 * Pairs one FamilyMember as self with a list of others; nothing stops self from also appearing in
 * members.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;
import java.util.List;

public class FamilyRelation implements Serializable {

	private FamilyMember self;

	private List<FamilyMember> members;

	public FamilyMember getSelf() {
		return self;
	}

	public void setSelf(FamilyMember self) {
		this.self = self;
	}

	public List<FamilyMember> getMembers() {
		return members;
	}

	public void setMembers(List<FamilyMember> members) {
		this.members = members;
	}
}

/*
 * A named int value, the element type of Pet's ability list; getters and setters only.
 */
package com.fentera.maxrian.model.account;

import java.io.Serializable;

public class PetAbility implements Serializable {

	private String name;

	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}

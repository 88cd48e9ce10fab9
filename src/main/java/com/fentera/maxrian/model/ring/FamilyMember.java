/*
 * One member in a family comparison: userId, head and role text, and four ints (similarity, left,
 * right, computeSimilarity) stored without checks or derivation.
 */
package com.fentera.maxrian.model.ring;

import java.io.Serializable;

public class FamilyMember implements Serializable {

	private int userId;

	private String head;

	private String role;

	/**
	 * similarity and computeSimilarity are set separately; neither is computed from left and right
	 * here.
	 */
	private int similarity;

	/**
	 * Both left and right are plain ints with no range enforced.
	 */
	private int left;

	private int right;

	private int computeSimilarity;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getSimilarity() {
		return similarity;
	}

	public void setSimilarity(int similarity) {
		this.similarity = similarity;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getComputeSimilarity() {
		return computeSimilarity;
	}

	public void setComputeSimilarity(int computeSimilarity) {
		this.computeSimilarity = computeSimilarity;
	}
}

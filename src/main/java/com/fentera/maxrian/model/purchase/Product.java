/*
 * One product with its id, text, a float price and original price, an int specialPrice, an int
 * count and a selected boolean.
 */
package com.fentera.maxrian.model.purchase;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {

	private int id;

	private String name;

	private String description;

	private float price;

	private float originalPrice;

	/**
	 * An int while the two prices are floats; the class doesn't relate it to either.
	 */
	private int specialPrice;

	/**
	 * Any int is accepted; zero or negative counts aren't rejected here.
	 */
	private int count;

	/**
	 * Defaults to false; setting it on one Product doesn't clear it on any other.
	 */
	private boolean selected;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(int specialPrice) {
		this.specialPrice = specialPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * Wraps one Grade, stored as lessonTable, together with the Product chosen for it and a boolean
 * selection flag; the accessors store and return values unchanged.
 */
package com.fentera.maxrian.model.purchase;

import com.fentera.maxrian.model.training.Grade;

import java.io.Serializable;

public class LessonTableDTO implements Serializable
{

	private Grade			lessonTable;

	private Product			product;					// 你所选择的课时
	/**
	 * Defaults to false, so a new entry starts unselected until setCheck(true) is called.
	 */
	private boolean			check;						// 是否是选中状态

	public Grade getLessonTable()
	{
		return lessonTable;
	}

	public void setLessonTable(Grade lessonTable)
	{
		this.lessonTable = lessonTable;
	}

	public Product getProduct()
	{
		return product;
	}

	public void setProduct(Product product)
	{
		this.product = product;
	}

	public boolean isCheck()
	{
		return check;
	}

	public void setCheck(boolean check)
	{
		this.check = check;
	}

}

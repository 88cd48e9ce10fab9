/*
 * Adds to BaseView binding a ChestuntChargeRecycleAdapter, showing a Product list or the empty
 * state, and reloading. It also reports the page count, selected index, getCount2 value and scroll
 * position.
 */
package com.fentera.maxrian.vp.view;

import com.fentera.maxrian.adapter.train.ChestuntChargeRecycleAdapter;
import com.fentera.maxrian.model.purchase.Product;

import java.util.List;

public interface ChestView extends BaseView {
	public void bindAdapter(ChestuntChargeRecycleAdapter mAdapter);

	public void showProducts(List<Product> result);

	public void showEmpty();

	public void showContent();

	public int getPageCount();

	public void reloadData();

	public int getSelectedIndex();

	public int getCount2();

	public int getScrollPosition();
}

/*
 * Adds a setter for a HighRecycleAdapter to the BaseView contract.
 */
package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.adapter.train.HighRecycleAdapter;
import com.fentera.maxrian.vp.view.BaseView;

public interface HighListView extends BaseView {
	public void setHighAdapter(HighRecycleAdapter hra);
}

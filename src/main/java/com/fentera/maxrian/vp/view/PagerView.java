/*
 * Adds an offscreen limit, a BasePagerAdapter setter and selecting or showing a page by index.
 */
package com.fentera.maxrian.vp.view;

import com.fentera.maxrian.adapter.BasePagerAdapter;

public interface PagerView extends BaseView {
	public void setOffscreenLimit(int limit);
	public void setAdapter(BasePagerAdapter bpa);
	public void selectPage(int index);
	public void showPageAt(int index);
}

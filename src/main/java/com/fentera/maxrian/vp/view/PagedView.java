/*
 * Adds a title display and loading of the next page to BaseView.
 */
package com.fentera.maxrian.vp.view;

public interface PagedView extends BaseView {
	public void showTitle(String title);
	public void loadNextPage();
}

package com.fentera.maxrian.widget.adapter.eventview;

/**
 * Maps list positions to view types for the adapters. Returned types must lie in
 * 0..getViewTypeCount()-1.
 */
public interface ViewTypeGenerator {

	/*
	 * Returns the number of view types that getViewTypeFor can return.
	 */
	int getViewTypeCount();
	
	/*
	 * @param aIndex 	Index of the view in the list.
	 * @param total		Number of views in the list.
	 * @return			View type of the view at aIndex.
	 */
	public int getViewTypeFor(int aIndex,int total);
	
}

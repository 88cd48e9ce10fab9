/*
 * Declares one method that builds a view using the inflater it is given.
 */
package com.fentera.maxrian.widget.view;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewCreator {
	public View createView(LayoutInflater mInflater);
}

/*
 * Pairs a view with optional pressed and released background resources and a click action;
 * Integer.MIN_VALUE means unset.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.view.View;

public class TouchWidget {

	public View view;
	public int pressedBackground = Integer.MIN_VALUE;
	public int releasedBackground = Integer.MIN_VALUE;
	public int clickAction = Integer.MIN_VALUE;
}

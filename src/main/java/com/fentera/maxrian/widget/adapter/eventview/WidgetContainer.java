/*
 * Receives widget click actions and resolves a touched view to its TouchWidget.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.view.View;

public interface WidgetContainer {

	void onWidgetClick(int aClickAction);
	TouchWidget findWidget(View v);
	
}

/*
 * Contract for a list row: create or inflate its view, rebind a reused view, and recycle.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.view.LayoutInflater;
import android.view.View;

public interface ListChild {

	View createView();
	View inflateView(LayoutInflater aInflater);
	View bindView(View aView);
	
	void recycle();
}

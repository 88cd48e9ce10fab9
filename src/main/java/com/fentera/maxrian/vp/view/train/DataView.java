/*
 * Adds handing an Android View to the implementer through setData.
 */
package com.fentera.maxrian.vp.view.train;

import android.view.View;

import com.fentera.maxrian.vp.view.BaseView;

public interface DataView extends BaseView {
	public void setData(View view);
}

/*
 * Adds only navigation to a class with a Bundle of extras.
 */
package com.fentera.maxrian.vp.view.train;

import android.os.Bundle;

import com.fentera.maxrian.vp.view.BaseView;

public interface TrainNavView extends BaseView {
	public void navigateWithExtras(Class to, Bundle extras);
}

/*
 * Adds navigation with a Bundle of extras and a subtitle to BaseView, redeclaring startActivity2.
 */
package com.fentera.maxrian.vp.view;

import android.os.Bundle;

public interface ActivityView extends BaseView {
	@Override
	public void startActivity2(Class c);
	public void startActivityWithExtras(Class c, Bundle extras);
	public void showSubtitle(String subtitle);
}

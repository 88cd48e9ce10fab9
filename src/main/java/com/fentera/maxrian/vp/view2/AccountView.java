/*
 * Adds navigation with a Bundle of arguments and filling in a phone and password.
 */
package com.fentera.maxrian.vp.view2;

import android.os.Bundle;

import com.fentera.maxrian.vp.view.BaseView;

public interface AccountView extends BaseView {
	public void startActivityWithBundle(Class c, Bundle args);

	public void fillAccount(String phone, String password);
}

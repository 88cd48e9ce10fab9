package com.fentera.maxrian.vp.view2;

import android.os.Bundle;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds countdown, the mode and phone display, plus navigation with extras.
 */
public interface PasswordView extends BaseView {
	public void showCountdown(String text, int code);

	public void showMode(String type);

	public void showPhone(String phone);

	public void navigateWithExtras(Class to, Bundle args);
}

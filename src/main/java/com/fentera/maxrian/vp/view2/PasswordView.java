package com.fentera.maxrian.vp.view2;

import android.os.Bundle;

import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds countdown, phone and code display, plus navigation with extras.
 */
public interface PasswordView extends BaseView {
	public void showCountdown(String text, int sec);

	public void showPhone(String v);

	public void showCode(String v);

	public void navigateWithExtras(Class to, Bundle args);
}

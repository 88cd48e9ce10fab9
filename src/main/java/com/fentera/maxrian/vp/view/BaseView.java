/*
 * Declares navigating to a class, showing a message, toggling loading and showing an error.
 */
package com.fentera.maxrian.vp.view;

public interface BaseView {
	public void startActivity2(Class c);
	public void showMessage(String msg);
	public void showLoading();
	public void hideLoading();
	public void showError();
}

package com.fentera.maxrian.vp.view.family;

import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.vp.view.BaseView;

/**
 * Adds user summary and detail display plus clearing the pending head file.
 */
public interface UserView extends BaseView {
	public void showUser(User user);
	public void showUserDetail(User user);
	public void clearPendingHead();
}

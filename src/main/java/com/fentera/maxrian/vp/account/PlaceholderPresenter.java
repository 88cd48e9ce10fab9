/*
 * Declares a presenter for LoginView that adds nothing to BasePresenter.
 */
package com.fentera.maxrian.vp.account;

import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view2.LoginView;

public class PlaceholderPresenter extends BasePresenter<LoginView> {
}

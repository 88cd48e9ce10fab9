/*
 * Presenter for DetailView with no members of its own.
 */
package com.fentera.maxrian.vp.presenter;

import com.fentera.maxrian.vp.view.DetailView;

public class HomePresenter extends BasePresenter<DetailView> {
}

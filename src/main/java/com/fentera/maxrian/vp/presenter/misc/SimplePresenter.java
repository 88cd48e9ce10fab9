/*
 * Presenter for a splash view that keeps no state; refresh does nothing.
 */
package com.fentera.maxrian.vp.presenter.misc;

import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.misc.SplashView;

public class SimplePresenter extends BasePresenter<SplashView> {
    public SimplePresenter() {
    }

    public void refresh() {
    }
}

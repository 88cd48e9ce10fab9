/*
 * A presenter over SimpleView whose init and start methods do nothing.
 */
package com.fentera.maxrian.vp.presenter;

import com.fentera.maxrian.vp.view.SimpleView;

public class SplashPresenter extends BasePresenter<SimpleView> {

    public void init() {
    }

    public void start() {
    }
}

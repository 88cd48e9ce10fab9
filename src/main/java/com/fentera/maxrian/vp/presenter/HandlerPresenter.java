/*
 * Holds one main-thread Handler and nothing else.
 */
package com.fentera.maxrian.vp.presenter;

import android.os.Handler;

public class HandlerPresenter extends BasePresenter<Object> {

    private Handler handler = new Handler();
}

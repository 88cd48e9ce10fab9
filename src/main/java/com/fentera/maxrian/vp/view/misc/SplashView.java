/*
 * Declares no methods beyond BaseView, requiring only its five methods.
 */
package com.fentera.maxrian.vp.view.misc;

import com.fentera.maxrian.vp.view.BaseView;

public interface SplashView extends BaseView {
}

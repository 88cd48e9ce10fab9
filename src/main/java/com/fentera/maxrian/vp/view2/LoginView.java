/*
 * Declares nothing of its own; implementers need only BaseView's five methods.
 */
package com.fentera.maxrian.vp.view2;

import com.fentera.maxrian.vp.view.BaseView;

public interface LoginView extends BaseView {
}

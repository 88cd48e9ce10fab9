/*
 * Adds nothing to BaseView, so its five methods are the whole contract.
 */
package com.fentera.maxrian.vp.view;

public interface SimpleView extends BaseView {
}

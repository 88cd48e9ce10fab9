/*
 * Adds no methods, leaving BaseView's five methods as its whole contract.
 */
package com.fentera.maxrian.vp.view.train;

import com.fentera.maxrian.vp.view.BaseView;

public interface TrainView extends BaseView {
}

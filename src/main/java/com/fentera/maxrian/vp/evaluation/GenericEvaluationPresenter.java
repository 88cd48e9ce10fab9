/*
 * Presenter bound to a plain Object view that adds nothing to BasePresenter.
 */
package com.fentera.maxrian.vp.evaluation;

import com.fentera.maxrian.vp.presenter.BasePresenter;

public class GenericEvaluationPresenter extends BasePresenter<Object> {
}

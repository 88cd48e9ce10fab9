/*
 * Presenter for TrainView with no behaviour beyond BasePresenter.
 */
package com.fentera.maxrian.vp.training;

import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.TrainView;

public class StubTrainPresenter extends BasePresenter<TrainView> {

}

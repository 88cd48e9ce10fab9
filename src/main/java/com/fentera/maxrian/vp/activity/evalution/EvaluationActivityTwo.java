/*
 * Shows the evaluation layout backed by a GenericEvaluationPresenter, with no further setup of its
 * own.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.os.Bundle;

import com.fentera.maxrian.R;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.evaluation.GenericEvaluationPresenter;

public class EvaluationActivityTwo extends BaseActivity {

    public GenericEvaluationPresenter newPresenter() {
        return new GenericEvaluationPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The layout is set before super.onCreate, the same order the other evaluation screens use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation);
        super.onCreate(savedInstanceState);
    }
}

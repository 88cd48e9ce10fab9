/*
 * Fetches an evaluation for the user's saved plan and, on success, opens EvaluationActivity with
 * the result. loadEvaluation ignores its id and calls requestEvaluation, which casts the view to a
 * Context to build the preferences helper and the request. The token, user id, plan id and
 * evaluation id all come from shared preferences, with -1 sent when planId or evaluationId is
 * absent.
 */
package com.fentera.maxrian.vp.training;

import android.content.Context;
import android.os.Bundle;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.TrainNavView;

public class EvaluationPresenter extends BasePresenter<TrainNavView> {

    public void onStart() {

    }

    public void onStop() {

    }

    public void loadEvaluation(int id) {
        // id is not used yet
        requestEvaluation();
    }

    private void requestEvaluation(){
        Context context = (Context) view;
        SharedPrefsHelper helper = new SharedPrefsHelper(context);
        EvaluationRequest request = new EvaluationRequest(context);
        request.getPlanEvaluation(helper.getToken(), helper.getUserId(), helper.getInt("planId",-1),helper.getInt("evaluationId",-1), new AsyncRequestCallback<NoviceEvaluationResultJson>() {
            @Override
            public void onSuccess(NoviceEvaluationResultJson obj) {
                handleResult(obj);
            }

            @Override
            public void onError(Integer code, String msg) {

            }

            public void handleResult(NoviceEvaluationResultJson obj) {
                // The reply can arrive after the view has detached, so navigation only happens
                // while a view is attached; the result travels under the "evaluation" extra.
                if (view != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("evaluation",obj.getResult());
                    view.navigateWithExtras(EvaluationActivity.class,bundle);
                }
            }
        });
    }
}

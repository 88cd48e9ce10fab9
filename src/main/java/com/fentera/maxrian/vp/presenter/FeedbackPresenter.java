/*
 * Sends the feedback text, with the current user's name and id, to the server and shows a loading
 * state until the response arrives. A thank-you toast appears only when the response code is 0.
 * showError is called after every response that arrives while the view is attached, including
 * successful ones.
 */
package com.fentera.maxrian.vp.presenter;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.vp.view.LoadingView;
import com.sdsmdg.tastytoast.TastyToast;

public class FeedbackPresenter extends BasePresenter<LoadingView> {

    public void submitFeedback(String content) {
        view.showLoading();
        TrainingRequest request = new TrainingRequest((Context) view);
        // The user id becomes a string by concatenation, and the third argument is always sent
        // empty.
        request.submitAdvice(AZYApp.getInstance().getCurrentUser().getName(), AZYApp.getInstance().getCurrentUser().getId() + "", "", content, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseJson json = (BaseJson) obj;
                if (view != null) {
                    view.hideLoading();
                    if (json != null && json.getCode() == 0) {
                        TastyToast.makeText((Context) view, "谢谢您的意见!", 0, 4);
                    }
                    view.showError();
                }
            }

            @Override
            public void onError(Integer statusCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                    view.showError();
                }
            }
        });
    }
}

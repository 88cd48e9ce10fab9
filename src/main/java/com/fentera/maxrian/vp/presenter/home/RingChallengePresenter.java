/*
 * Serves the friends ranking screen: it loads the friends' rank, joins the friends group and
 * challenges another user. Each call shows loading and sends the UserStore token and the signed-in
 * user's id through RingRequest. On reply, it hides loading and passes either the result or the
 * error message to RankView, if the view is still attached. The view must be a Context.
 */
package com.fentera.maxrian.vp.presenter.home;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.json.ring.RingRankJson;
import com.fentera.maxrian.api.request.RingRequest;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.family.RankView;

public class RingChallengePresenter extends BasePresenter<RankView> {
    /**
     * Holds the last friends rank loaded. It is written only while the view is attached and is not
     * read elsewhere in this class.
     */
    private RingRank ringRank;
    /**
     * Holds the last challenge reply, set the same way as ringRank.
     */
    private NoviceEvaluation noviceEvaluation;

    public RingChallengePresenter() {
    }

    public void loadFriendsRank() {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        // Uses getFriendsRank2 and shows the result at position 1 of the view.
        request.getFriendsRank2(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(),
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onFriendsRankLoaded((RingRankJson) obj);
                    }

                    public void onFriendsRankLoaded(RingRankJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            ringRank = obj.getResult();
                            view.showRankAt(1, ringRank);
                        }
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * result is sent to the server unchanged. The view gets the response code, not a result body,
     * so it decides what to display from that code.
     */
    public void joinFriendsGroup(int result) {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        request.joinFriendsGroup(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(), result,
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onJoinResult((BaseJson) obj);
                    }

                    public void onJoinResult(BaseJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            view.showJoinResult(obj.getCode());
                        }
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * targetId is the user being challenged; the reply is parsed as a novice evaluation and passed
     * straight to the view.
     */
    public void ringChallenge(final int targetId) {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        request.ringChallenge(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(), targetId,
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onChallengeResult((NoviceEvaluationResultJson) obj);
                    }

                    public void onChallengeResult(NoviceEvaluationResultJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            noviceEvaluation = obj.getResult();
                            view.showNoviceEvaluation(noviceEvaluation);
                        }
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(msg);
                        }
                    }
                });
    }
}

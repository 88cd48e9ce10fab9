/*
 * Serves today's ring screen: it loads today's ring, runs a challenge evaluation against a target
 * user, and loads the family or friends ranking. Each call shows loading, sends the UserStore
 * token and the signed-in user's id, and then hides loading and shows the result or error message
 * if the view is still attached. Results are kept in fields. todayRing and ringRank have getters,
 * and ringRank can also be set by the caller.
 */
package com.fentera.maxrian.vp.presenter.home;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.json.ring.RingRankJson;
import com.fentera.maxrian.api.json.ring.TodayRingJson;
import com.fentera.maxrian.api.request.RingRequest;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.model.ring.RingRank;
import com.fentera.maxrian.model.ring.TodayRing;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.family.TodayRingView;

public class TodayRingPresenter extends BasePresenter<TodayRingView> {
    private TodayRing todayRing;
    private NoviceEvaluation noviceEvaluation;
    private RingRank ringRank;

    public TodayRingPresenter() {
    }

    // 成员方法
    public TodayRing getTodayRing() {
        return todayRing;
    }

    public RingRank getRingRank() {
        return ringRank;
    }

    /**
     * A value set here stays until the next successful loadRankings replaces it.
     */
    public void setRingRank(RingRank ringRank) {
        this.ringRank = ringRank;
    }

    /**
     * 读取今日戒指
     */
    public void loadTodayRing() {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        request.getTodayRing(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(),
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onTodayRingLoaded((TodayRingJson) obj);
                    }

                    public void onTodayRingLoaded(TodayRingJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            todayRing = obj.getResult();
                            view.showTodayRing(todayRing);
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
     * Makes the same server call as the challenge in RingChallengePresenter, but the reply is
     * shown at the slot keyed by targetId.
     */
    public void ringChallengeEvaluation(final int targetId) {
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
                            // targetId tells the view which entry the evaluation belongs to.
                            view.showNoviceAt(targetId, noviceEvaluation);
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
     * 读取家庭或朋友排行榜
     *
     * @param type 0：家庭 1：朋友
     */
    public void loadRankings(final int type) {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        // Type 0 requests the family rank and type 1 the friends rank. Any other value matches
        // neither branch, so no request is sent.
        if (type == 0) {
            request.getFamilyRank(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(),
                    new AsyncRequestCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            onRankLoaded((RingRankJson) obj);
                        }

                        public void onRankLoaded(RingRankJson obj) {
                            if (view != null) {
                                view.hideLoading();
                                ringRank = obj.getResult();
                                // type is passed back so the view knows which of the two lists
                                // this rank fills.
                                view.showRankDetail(type, ringRank);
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
        } else if (type == 1) {
            request.getFriendsRank(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(),
                    new AsyncRequestCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            onRankLoaded((RingRankJson) obj);
                        }

                        public void onRankLoaded(RingRankJson obj) {
                            if (view != null) {
                                view.hideLoading();
                                ringRank = obj.getResult();
                                view.showRankDetail(type, ringRank);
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
}

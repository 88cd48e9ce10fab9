/*
 * Shows one day of a training plan in a GameView and launches its games. readPlanId takes the plan
 * id from the launching intent and loads the daily data, which showPlan renders along with a
 * generated summary. refreshGame swaps one game for a server-chosen replacement and rebuilds the
 * summary. onStartClick either offers the plan for purchase or navigates to the game screen.
 * planId, daily, request and preferenceService are shared fields, so refreshGame and onStartClick
 * depend on a daily load having completed first.
 */
package com.fentera.maxrian.vp.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.RefreshGameItemJson;
import com.fentera.maxrian.api.json.training.TrainingDailyResultJson;
import com.fentera.maxrian.api.json.training.TrainingPlanDetailsJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.model.training.TrainingDaily;
import com.fentera.maxrian.model.training.TrainingPlanDetails;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.train.TrainingGameActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.GameView;
import com.fentera.maxrian.widget.dialog.BuyPlanDialog;

import java.util.ArrayList;

public class TrainingDailyPresenter extends BasePresenter<GameView> {

    /**
     * Set to -1 when the intent has no planId extra, and sent to the server unchanged.
     */
    private int planId;
    private TrainingPlanDetails planDetails;
    private TrainingDaily daily;
    private SharedPrefsHelper preferenceService;
    private TrainingRequest request;

    public void prepare() {

    }


    public void readPlanId(Intent intent) {
        // The intent's extras must be present. The daily load starts as soon as the id is read.
        planId = intent.getExtras().getInt("planId", -1);
        loadDaily();
    }

    //获取训练计划详情
    public void loadPlanDetails() {
        Context context = (Context) view;
        preferenceService = new SharedPrefsHelper(context);
        request = new TrainingRequest(context);
        // No loading indicator is shown for this request. A non-null plan result triggers
        // loadDaily, so the screen is rendered from the daily response.
        request.getTrainingPlanDetails(preferenceService.getToken(), preferenceService.getUserId(), planId, new AsyncRequestCallback<TrainingPlanDetailsJson>() {
            @Override
            public void onSuccess(TrainingPlanDetailsJson obj) {
                if (view != null) {
                    planDetails = obj.getResult();
                    if (planDetails != null)
                        loadDaily();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (view != null) {
                    view.showMessage(errorMessage);
                }
            }
        });
    }

    public void showPlan() {
        // Needs daily to be loaded. The summary text is rebuilt from daily's detail list and game
        // list on every call.
        view.showPlanInfo(daily.getCycle(), daily.getPlanName(), "", daily.getBanner(), buildSummary());
        view.showGameDetails(daily.getGameTrainingDetailList());
        view.showGames(daily.getGameList());
    }

    //拼接训练内容说明文字
    private String buildSummary() {
        String summary = "根据您上一次的测评结果，为您定制了针对";
        String seenAbilityNames = "";
        // An ability name is added once. It is skipped when it already occurs as a substring of
        // seenAbilityNames, the concatenation of names added so far.
        for (int i = 0; i < daily.getGameTrainingDetailList().size(); i++) {
            if (!seenAbilityNames.contains(daily.getGameTrainingDetailList().get(i).getAbilityName() + "")) {
                summary += daily.getGameTrainingDetailList().get(i).getAbilityName() + "";
                seenAbilityNames += daily.getGameTrainingDetailList().get(i).getAbilityName();
            }
        }
        // Removes the final character of the text built so far, just before the next fixed phrase
        // is appended.
        summary = summary.substring(0, summary.length() - 1);
        summary += "的训练内容。包括";
        // Game names are appended in list order. The last name is added without the text appended
        // after each of the others.
        for (int i = 0; i < daily.getGameList().size(); i++) {
            if (i == daily.getGameList().size() - 1) {
                summary += daily.getGameList().get(i).getName();
            } else {
                summary += daily.getGameList().get(i).getName() + "";
            }
        }
        summary += "";
        summary += daily.getCycle() + "";
        return summary;
    }

    public void refreshGame(final Game gameItem) {
        view.showLoading();
        // Reuses request and preferenceService from the last load and needs daily to be loaded,
        // because the callback edits its game list.
        request.getRefreshGame(preferenceService.getToken(), preferenceService.getUserId(), planId, gameItem.getGameDetailId(), new AsyncRequestCallback<RefreshGameItemJson>() {
            @Override
            public void onSuccess(RefreshGameItemJson obj) {
                if (view != null) {
                    view.hideLoading();
                    Game game = obj.getResult();
                    if (game != null) {
                        // Replaces the first game whose detail id matches, so the buildSummary
                        // call below sees the new game's name.
                        for(int i=0;i<daily.getGameList().size();i++){
                            if(gameItem.getGameDetailId() == daily.getGameList().get(i).getGameDetailId()){
                                daily.getGameList().set(i,game);
                                break;
                            }
                        }
                    }
                    // replaceGame is called even when the result is null, always with the old
                    // detail id.
                    view.replaceGame(game, gameItem.getGameDetailId());
                    view.showGameTitle(buildSummary());
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(errorMessage);
                }
            }
        });
    }

    public void onStartClick(int resId) {
        // Clicks that FastClickChecker reports as too quick are dropped before any other check.
        if (FastClickChecker.isFastClick())
            return;


        if (resId == R.id.btnStart && daily != null) {//开始
            // When openFlag is 0, the purchase dialog is shown and training does not start. The
            // price passes through an int cast, which drops any fractional part, so 29.9 would
            // become 29.
            if (daily.getOpenFlag() == 0) {//是否已经付费

                int price = (int)daily.getPrice();
                new BuyPlanDialog((Context) view).setPrice(price).setPlanId(daily.getPlanId()).show();
                return;
            }
            // Sets HomeActivityTwo's static needsRefresh flag before navigating to the game
            // screen.
            HomeActivityTwo.needsRefresh = true;
            startTraining(daily);
        }
    }

    //加载日训练详情
    private void loadDaily() {
        Context context = (Context) view;
        view.showLoading();
        // Recreates the preference helper and request on every daily load, and refreshGame later
        // uses these same instances.
        preferenceService = new SharedPrefsHelper(context);
        request = new TrainingRequest(context);
        request.getTrainingDaily(preferenceService.getToken(), preferenceService.getUserId(), planId, new AsyncRequestCallback<TrainingDailyResultJson>() {
            @Override
            public void onSuccess(TrainingDailyResultJson obj) {
                if (view != null) {
                    view.hideLoading();
                    daily = obj.getResult();
                    if (daily != null)
                        showPlan();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(errorMessage);
                }
            }
        });
    }

    //开始训练
    private void startTraining(TrainingDaily trainingDaily) {
        // The games come from the view rather than from daily. They are copied into an ArrayList
        // so the bundle can hold them as a Serializable.
        ArrayList<Game> games = new ArrayList<>();
        games.addAll(view.getGames());
        Bundle bundle = new Bundle();
        bundle.putSerializable("games", games);
        bundle.putInt("planId", planId);
        bundle.putInt("days", trainingDaily.getCycle());
        bundle.putString("planName", trainingDaily.getPlanName());
        bundle.putInt("gameSequnce", trainingDaily.getGameSequnce());
        view.navigateWithExtras(TrainingGameActivity.class, bundle);
    }
}

/*
 * Drives a daily training plan made of H5 games. handleIntent reads the game list and position
 * from the intent, records a start time once per plan, day and user, and loads the current game's
 * page. When the page reports a result, onH5Result submits it through submitSingleResult, and
 * showNextDialog then acts on the server's operator to replay, advance, or show the plan summary.
 * onH5Finish instead reports basic or course lessons through submitBasicFinish or
 * submitCourseFinish. The view must be both an Activity and a Context, and handleIntent must run
 * first because it sets games, prefs, planId and the other fields that later calls read.
 */
package com.fentera.maxrian.vp.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.SpecialTrainStartDataJson;
import com.fentera.maxrian.api.json.training.SigleGameResultJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.model.training.H5ResultData;
import com.fentera.maxrian.model.training.SingleGame;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.TrainStatusView;
import com.fentera.maxrian.widget.dialog.GameFinishDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.TrainingResultDialog;
import com.sdsmdg.tastytoast.TastyToast;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlanTrainPresenter extends BasePresenter<TrainStatusView> {

    /**
     * Last single-game response; it is null until a submitSingleResult call succeeds, and
     * showNextDialog reads it.
     */
    private SingleGame singleGameResult;
    private ArrayList<Game> games;
    /**
     * Game on screen, picked by loadGameUrl from gameSequence; submitSingleResult reports its id
     * and mission.
     */
    private Game currentGame;
    /**
     * Star count from the latest H5 result, passed to the finish dialog.
     */
    private int star;
    private int planId;
    private int days;
    /**
     * One-based position in games, clamped to games.size() before it is used as an index.
     */
    private int gameSequence;
    private String planName;
    private SharedPrefsHelper prefs;
    /**
     * Games as name|id joined by //, sent with analytics events; e.g. games A with id 1 and B with
     * id 2 give A|1//B|2.
     */
    private String gameNames = "";

    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        games = (ArrayList<Game>) bundle.getSerializable("games");
        planId = bundle.getInt("planId");
        // Read under the key spelled gameSequnce, so the sender must put it under that same key.
        gameSequence = bundle.getInt("gameSequnce");
        days = bundle.getInt("days");
        planName = bundle.getString("planName");
        prefs = new SharedPrefsHelper((Context) view);
        for (Game game : games) {
            gameNames += game.getName() + "|" + game.getId()+ "//";
        }
        // Trims the trailing // the loop leaves; an empty list has nothing to trim.
        if (!games.isEmpty()) {
            gameNames = gameNames.substring(0, gameNames.length() - 2);
        }
        // remember when this day's plan was started, reported once per plan/day/user
        if (!CommonUtils.isNotEmpty(prefs.getString("dayPlan" + planId + days+AZYApp.getInstance().getCurrentUser().getId(), ""))){
            // The key joins plan id, day and user id with no separator, and the value is the start
            // time in milliseconds as text, which showNextDialog parses when the plan completes.
            prefs.putString("dayPlan" + planId + days+AZYApp.getInstance().getCurrentUser().getId(), System.currentTimeMillis() + "");
            Map<String, String> kv = new HashMap<>();
            kv.put("", planId+"");
            kv.put("", planName);
            kv.put("", gameNames);
            TCAgent.onEvent((Context) view, "开始一个每日训练", "一个每日训练", kv);
        }
        // A position past the end is clamped to the last game; e.g. sequence 5 with 3 games loads
        // game 3 (index 2).
        if (games != null && games.size() > 0) {
            if (gameSequence > games.size()) {
                gameSequence = games.size();
            }
            loadGameUrl(games.get(gameSequence - 1).getMission());
        } else {
            // With no games there is nothing to load, so only a message dialog is shown.
            new MessageDialog((Context) view).setMessage("").show();
        }
    }

    private void loadGameUrl(int mission) {
        UserStore userService = new UserStore((Context) view);
        // Needed again because showNextDialog increments gameSequence before calling here, so
        // advancing past the last game reloads the last one.
        if (gameSequence > games.size()) {
            gameSequence = games.size();
        }
        currentGame = games.get(gameSequence - 1);
        Activity act = (Activity) view;
        StringBuilder url;
        if (CommonUtils.getScreenOrientation(act.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            url = new StringBuilder(currentGame.getUrlLow());
        } else {
            url = new StringBuilder(currentGame.getUrlWide());
        }
        String pathUrl = "";
        if (AZYApp.getInstance().getSystemUrl() != null && CommonUtils.isNotEmpty(AZYApp.getInstance().getSystemUrl().getGameUrl())) {
       pathUrl = "&url=" + AZYApp.getInstance().getSystemUrl().getGameUrl().replace("http://","");
        }
        // E.g. mission 3 for user 42 named Ann gives base?stage=3&userid=42&userName=Ann, followed
        // by any &url= part.
        url.append("?stage=" + mission + "&userid=" + userService.getCurrentUser().getId() + "&userName=" + (userService.getCurrentUser().getName() == null ? "null" : Uri.encode(userService.getCurrentUser().getName())) + pathUrl);
        view.showGamePage(url.toString());
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * The game returns a URL whose query carries JSON in a resultData parameter; the part after
     * the first ? is parsed, and its logId and star go to submitSingleResult. A JSON failure is
     * only printed, so the view stays as it was.
     */
    public void onH5Result(String gameResult) {
        String json = CommonUtils.parseQuery(gameResult.split("\\?")[1]).get("resultData");
        try {
            H5ResultData hrd = JSON.parseObject(json, H5ResultData.class);

            if (hrd != null) {
                int resultId = hrd.getLogId();
                star = hrd.getStar();
                submitSingleResult(resultId, star);
            } else {
                TastyToast.makeText((Context) view, "", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                ParrotTrainingActivity.needRefresh = true;
                view.showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same resultData JSON, then reports a basic lesson for operator 1 and a course
     * lesson for operator 2; any other operator sends nothing. The screen flag sent is 0 in
     * portrait and 1 otherwise.
     */
    public void onH5Finish(String gameResult, int lessonId, int operator, int subjectId) {
        String json = CommonUtils.parseQuery(gameResult.split("\\?")[1]).get("resultData");

        try {
            H5ResultData hrd = JSON.parseObject(json, H5ResultData.class);
            if (hrd != null) {
                if (operator == 1) {
                    submitBasicFinish(lessonId, CommonUtils.getScreenOrientation(((Activity) view).getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1, hrd.getScore(), hrd.getStar(), subjectId);
                } else if (operator == 2) {
                    submitCourseFinish(lessonId, CommonUtils.getScreenOrientation(((Activity) view).getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1, hrd.getScore(), hrd.getStar(), subjectId);
                }
            } else {
                TastyToast.makeText((Context) view, "", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                view.showError();
            }
        } catch (Exception e) {
            // Logs the raw JSON text so a parse failure can be traced.
            Log.e("info", "" + json);
            e.printStackTrace();
        }
    }

    /**
     * Sends the log id for the current plan and game. On success it stores the reply in
     * singleGameResult and shows the result with passStar; on error it shows the server message.
     * Loading is hidden on both paths, and neither callback touches the view once it is gone.
     */
    private void submitSingleResult(int resultId, int passStar) {
        final Context context = (Context) view;
        view.showLoading();
        SharedPrefsHelper helper = new SharedPrefsHelper(context);
        TrainingRequest request = new TrainingRequest(context);
        request.getSigleGameReuslt(helper.getToken(), helper.getUserId(), planId, currentGame.getId(), currentGame.getMission(), resultId, new AsyncRequestCallback<SigleGameResultJson>() {
            @Override
            public void onSuccess(SigleGameResultJson obj) {
                handleResult(obj);
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }

            public void handleResult(SigleGameResultJson obj) {
                if (view != null) {
                    view.hideLoading();
                    singleGameResult = obj.getResult();
                    view.showResult(passStar,false,currentGame.getName());
                }
            }
        });
    }

    /**
     * Acts on the operator of the last single-game reply. Operator 0 reloads the same position at
     * the server's mission, 1 moves to the next game, 2 shows the result dialog with plan id 0,
     * and 3 shows it with the real plan id and reports plan completion. Other values show nothing.
     * A prior successful submitSingleResult is required, since singleGameResult is read without a
     * check.
     */
    public void showNextDialog() {
        if (view != null) {
            final int operator = singleGameResult.getOperator();
            if (operator == 0||operator == 1) {
                new GameFinishDialog((Context) view).setOperation(operator).
                        setPassStar(star).
                        addAbilities(singleGameResult.getAbilityTrainingDetailList()).
                        setNextListener(new GameFinishDialog.NextClickListener() {
                            @Override
                            public void onNext() {
                                // Resets the view's result-sent flag before the next page loads.
                                view.setResultSent(false);
                                if (operator == 0)
                                    loadGameUrl(singleGameResult.getMission());
                                else if (operator == 1) {
                                    gameSequence++;
                                    loadGameUrl(singleGameResult.getMission());
                                }
                            }
                        }).show();
            } else if (operator == 2) {
                new TrainingResultDialog((Context) view, view, singleGameResult, days, planName, 0).show();
            } else if (operator == 3) {
                new TrainingResultDialog((Context) view, view, singleGameResult, days, planName, planId).show();
                // Completion is only reported when a start time was stored for this plan, day and
                // user; the key is then removed, so a later start records a fresh time.
                if (CommonUtils.isNotEmpty(prefs.getString("dayPlan" + planId + days+AZYApp.getInstance().getCurrentUser().getId(), ""))) {
                    // time spent since the plan for this day was started
                    long time = System.currentTimeMillis() - Long.parseLong(prefs.getString("dayPlan" + planId + days+AZYApp.getInstance().getCurrentUser().getId(), ""));
                    Map<String, String> kv = new HashMap<>();
                    kv.put("", planName);
                    kv.put("", planId+"");
                    kv.put("", gameNames);
                    kv.put("完成每日计划用时", DateUtils.timeAgo(time));
                    TCAgent.onEvent((Context) view, "完成一个每日训练", "一个每日训练", kv);
                    prefs.remove("dayPlan" + planId + days+AZYApp.getInstance().getCurrentUser().getId());
                }
            }
        }
    }

    /**
     * Reports a finished basic lesson. If the reply's operator is not 5 and its subject id is
     * positive, the view gets the next game's URL, operator and subject, and showResult is called
     * with true; otherwise it is called with false. An empty reply only shows an error toast.
     */
    public void submitBasicFinish(final int lessonId, final int isWideScreen, final int score, final int star, final int subjectId) {
        view.showLoading();
        TrainingRequest request = new TrainingRequest((Context) view);
        request.basicFinish(lessonId, isWideScreen, score, star, subjectId, new AsyncRequestCallback<SpecialTrainStartDataJson>() {
            @Override
            public void onSuccess(SpecialTrainStartDataJson obj) {
                handleResult(obj);
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }

            public void handleResult(SpecialTrainStartDataJson obj) {
                if (view != null) {
                    view.hideLoading();
                    if (obj != null && obj.getResult() != null) {
                        if (obj.getResult().getOperator() != 5 && obj.getResult().getSubjectId() > 0) {
                            view.setNextGame(obj.getResult().getUrl(), obj.getResult().getOperator(), obj.getResult().getSubjectId());
                            view.showResult(star, true,obj.getResult().getName());
                        }else {
                            view.showResult(star,false,obj.getResult().getName());
                        }
                    } else {
                        TastyToast.makeText((Context) view, "", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }
            }
        });
    }

    /**
     * Same flow as submitBasicFinish, but posts through courseFinish.
     */
    private void submitCourseFinish(final int lessonId, final int isWideScreen, final int score, final int star, final int subjectId) {
        view.showLoading();
        TrainingRequest request = new TrainingRequest((Context) view);
        request.courseFinish(lessonId, isWideScreen, score, star, subjectId, new AsyncRequestCallback<SpecialTrainStartDataJson>() {
            @Override
            public void onSuccess(SpecialTrainStartDataJson obj) {
                handleResult(obj);
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }

            public void handleResult(SpecialTrainStartDataJson obj) {
                if (view != null) {
                    view.hideLoading();
                    if (obj != null && obj.getResult() != null) {
                        if (obj.getResult().getOperator() != 5 && obj.getResult().getSubjectId() > 0) {
                            view.setNextGame(obj.getResult().getUrl(), obj.getResult().getOperator(), obj.getResult().getSubjectId());
                            view.showResult(star, true,obj.getResult().getName());
                        }else {
                            view.showResult(star,false,obj.getResult().getName());
                        }
                    } else {
                        TastyToast.makeText((Context) view, "", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }
            }
        });
    }
}

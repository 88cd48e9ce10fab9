/*
 * Drives a sequence of evaluation games for one person. It loads the item list from the passed
 * bundle, shows an intro dialog for each item, opens each game page in the view, takes each game's
 * result through a JavaScript bridge, and uploads all results together at the end. Each exercise's
 * result is cached in shared preferences under a key built from the tested user's id and the
 * exercise id, so an item already played shows its stored result instead of being replayed.
 * currentIndex is the shared cursor that the bridge, the result dialog and the check task all read
 * and advance. initData must run before readArguments, and the view must be an Activity.
 */
package com.fentera.maxrian.vp.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.ring.RingChallengeResultJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.api.request.RingRequest;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.database.LocalPushMsgDao;
import com.fentera.maxrian.model.account.LocalPushMsg;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.service.AndroidForJs;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.PhoneUtils;
import com.fentera.maxrian.vp.activity.CompleteActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.activity.evalution.SimpleEvaluationReportActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.pet.RingResultView;
import com.fentera.maxrian.widget.dialog.EvaluationGameDialog;
import com.fentera.maxrian.widget.dialog.SingleEvaluationResultDialog;
import com.sdsmdg.tastytoast.TastyToast;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationPracticePresenter extends BasePresenter<RingResultView> {
    private NoviceEvaluation evaluation; // 新手测评的信息
    /**
     * Items copied from evaluation; their order defines currentIndex and the order in which
     * buildResultString pairs results with items.
     */
    private List<Evaluation> evaluations; // 评估项目
    private SharedPrefsHelper preferences;
    private int currentIndex = 0; // 当前查看的游戏位置
    /**
     * One result string per finished item, in play order, including results reloaded from the
     * cache; buildResultString pairs entry i with evaluations entry i.
     */
    private List<String> resultList = new ArrayList<>();
    private long startTime; //测评开始时间
    private String comeFrom;//表示从哪个流程进入测试
    public final String courseTrainType = "courseTrain";
    public final String ringChallengeType = "ringChallenge";
    /**
     * Time the last result dialog was shown; the bridge drops a result that arrives within three
     * seconds of it, then zeroes it.
     */
    private long lastSubmitTime;
    private int targetId;// 如果是别人的测评则有，否则默认为0
    private int subjectId;// 课程ID，如果是训练跳转过来的则有
    private int evaluationId;
    /**
     * The same object as view, cast once in initData so runOnUiThread can be called on it.
     */
    Activity activity;


    public int getEvaluationId() {
        return evaluationId;
    }

    /**
     * Must be called before readArguments, because loadEvaluationItems appends to evaluations and
     * the check task reads preferences; both casts require the view to be an Activity.
     */
    public void initData() {
        evaluations = new ArrayList<>();
        preferences = new SharedPrefsHelper((Context) view);
        activity = (Activity) view;
    }

    /**
     * A null bundle leaves every field unset and starts nothing. Missing int keys read as 0, so an
     * absent targetId means the current user (see getTargetUserId).
     */
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            evaluation = (NoviceEvaluation) bundle.getSerializable("evaluation");
            comeFrom = bundle.getString("comeFrom");
            targetId = bundle.getInt("targetId");
            subjectId = bundle.getInt("subjectId");
            evaluationId = bundle.getInt("evaluationId");
            loadEvaluationItems();
        }
    }

    public String getComeFrom() {
        return comeFrom;
    }

    /**
     * Appends rather than replaces, so a second call would list each item twice. It then schedules
     * checkTask, which reads the item at currentIndex, so the item list must not be empty.
     */
    public void loadEvaluationItems() {
        if (evaluation != null) {
            evaluations.addAll(evaluation.getItems());
            postCheckTask();
        }
    }

    /**
     * 构造Url
     */
    private String buildPracticeUrl(int gameIndex) {
        // Query string appended to the game's practice.html. The game id comes from the media URL,
        // userId is the person being tested, and the other fields come from the NoviceEvaluation
        // and from the item at gameIndex.
        String query = "?game=" + parseGameId(evaluations.get(gameIndex).getMediaUrl())
                + "&from=2&userId=" + (getTargetUserId())
                + "&subId=" + (evaluation.getSpId())
                + "" + evaluations.get(gameIndex).getExcerciseId()
                + "" + evaluations.get(gameIndex).getAbility().getId()
                + "&examId=" + evaluation.getExamId()
                + "&subjectId=" + evaluations.get(gameIndex).getSubjectId();
        return query;
    }

    private String parseGameId(String url) {
        return url.split("/")[5];
    }

    public void openExercise() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key is "@" + user id + exercise id + "@", so user 12 and exercise 34 give
                // "@1234@"; finding it in the index string means this item was already played for
                // this person.
                String currentKey = "@" + getTargetUserId() + evaluations.get(currentIndex).getExcerciseId() + "@";
                String allResultKey = preferences.getString("evaluation_result_key", "");
                if (allResultKey.contains(currentKey)) {
                    String tempStr = preferences.getString(currentKey, "");
                    if (CommonUtils.isNotEmpty(tempStr)) {
                        // The cached result is re-added so resultList still holds one entry per
                        // item when a session resumes.
                        resultList.add(tempStr);
                    }
                    showResultDialog(preferences.getString(currentKey, ""), "");
                } else {
                    // The analytics event fires only in the plain novice flow, not for course
                    // training or ring challenges.
                    if (EvaluationActivity.isNovice && !"courseTrain".equals(getComeFrom()) && !"ringChallenge".equals(getComeFrom())) {
                        TCAgent.onEvent((Context) view, "" + (currentIndex + 1) + "");
                    }

                    String mediaUrl = evaluations.get(currentIndex).getMediaUrl();
                    // Page address is the item's media URL, then practice.html, then the query;
                    // for example ".../g7/" becomes ".../g7/practice.html?game=g7&from=2...".
                    view.showGamePage(mediaUrl + "practice.html" + buildPracticeUrl(currentIndex));
                }
            }
        });
    }

    public void skipToHome() {
        // Records a per-user skip flag before going to the home screen.
        preferences.putBoolean("USHASSKIP" + AZYApp.getInstance().getCurrentUser().getId(), true);
        view.startActivity2(HomeActivityTwo.class);
    }

    /**
     * 储存答题结果
     */
    private void saveResult(String resultStr) {
        // Fires the same per-item event as openExercise, numbered currentIndex + 1.
        if (EvaluationActivity.isNovice && !"courseTrain".equals(getComeFrom()) && !"ringChallenge".equals(getComeFrom())) {
            TCAgent.onEvent((Context) view, "" + (currentIndex + 1) + "");
        }

        // The index string grows by ";" plus the new key, so "@1234@" followed by "@1235@" gives
        // "@1234@;@1235@". clearCachedResults later splits on ";" to remove each key, and saving
        // the same item again appends its key a second time.
        String childResultKey = "@" + getTargetUserId() + evaluations.get(currentIndex).getExcerciseId() + "@";
        String allResultKey = preferences.getString("evaluation_result_key", "");

        if (allResultKey.equals("")) {
            allResultKey = childResultKey;
        } else {
            allResultKey = allResultKey + ";" + childResultKey;
        }

        preferences.putString("evaluation_result_key", allResultKey);
        preferences.putString(childResultKey, resultStr);
        // Appended in arrival order, which follows currentIndex.
        resultList.add(resultStr);
    }

    /**
     * 创建一个给Js加入监听的方式
     *
     * @return java与js的桥接，让js能传递信息到java
     */
    public AndroidForJs createJsBridge() {
        AndroidForJs androidForJs = new AndroidForJs();
        androidForJs.set_resultListener(new AndroidForJs.ResultListener() {
            @Override
            public void onResult(final String str) {
                // 结果弹窗显示后三秒内忽略重复的结果
                if (lastSubmitTime != 0 && System.currentTimeMillis() - lastSubmitTime < 3000) {
                    // A result that arrives less than 3000 ms after a dialog opened is dropped and
                    // the timer is cleared, so only the first such repeat is ignored. For example,
                    // with a dialog at t=10000, a result at 11500 is dropped and another at 12000
                    // is accepted.
                    lastSubmitTime = 0;
                } else {
                    Log.i("info", "" + str);
                    // The result is cached before any upload, and in course-train mode each item
                    // is also sent on its own.
                    saveResult(str);
                    if (courseTrainType.equals(getComeFrom())) {
                        submitSubjectResult(subjectId, str);
                    }
                    if (currentIndex == evaluations.size() - 1) {
                        // 如果最后一个完成
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog(str, "");
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog(str, "");
                            }
                        });
                    }
                }
            }
        });
        return androidForJs;
    }

    /**
     * Uploads one item's result for the course. A network error is ignored, and a null response or
     * a non-zero code only shows a toast, so the flow carries on either way.
     */
    public void submitSubjectResult(int subjectId, String data) {
        TrainingRequest request = new TrainingRequest((Context) view);
        request.storeFinishedEval(subjectId, data, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseJson) obj);
            }

            @Override
            public void onError(Integer statusCode, String responseStr) {

            }

            public void handleResult(BaseJson obj) {
                if (obj == null || obj.getCode() != 0) {
                    TastyToast.makeText((Context) view, "", 0, 3);
                }
            }
        });
    }

    /**
     * Also stamps lastSubmitTime, so every dialog, including one for a cached result, opens the
     * three-second window the bridge uses to drop repeats. The score shown is the text before the
     * first comma: "85,12" shows "85".
     */
    private void showResultDialog(final String str, final String btName) {
        lastSubmitTime = System.currentTimeMillis();
        // 显示结果界面
        new SingleEvaluationResultDialog((Context) view)
                .setTitleText(evaluations.get(currentIndex).getName())
                .setScore(str.split(",")[0])
                .setGameIndex(currentIndex).setDataList(evaluations)
                .setNextListener(
                        new SingleEvaluationResultDialog.NextEvaluationListener() {
                            @Override
                            public void onNext() {
                                // Advances the shared cursor. Reaching evaluations.size() means
                                // every item is done, and all results are uploaded.
                                currentIndex++;
                                if (currentIndex == evaluations.size()) {
                                    submitAll();
                                } else {
                                    // Same cache check as openExercise; a cached next item shows
                                    // its stored result at once, and this can chain through
                                    // several cached items in a row.
                                    String currentKey = "@" + getTargetUserId() + evaluations.get(currentIndex).getExcerciseId() + "@";
                                    String allResultKey = preferences.getString("evaluation_result_key", "");
                                    if (allResultKey.contains(currentKey)) {
                                        String tempStr = preferences.getString(currentKey, "");
                                        if (CommonUtils.isNotEmpty(tempStr)) {
                                            resultList.add(tempStr);
                                        }
                                        showResultDialog(preferences.getString(currentKey, ""), "");
                                    } else {
                                        // An uncached next item gets its intro dialog. Starting
                                        // from here does not reset startTime, so the duration
                                        // covers the whole session.
                                        new EvaluationGameDialog((Context) view)
                                                .setEvaluation(evaluations.get(currentIndex))
                                                .setStartListener(new EvaluationGameDialog.OnStartClickListener() {
                                                    @Override
                                                    public void onStart() {
                                                        openExercise();
                                                    }
                                                }).show();
                                    }
                                }
                            }
                        }).setNextText(btName).show();
    }

    /**
     * Uploads every result in one request chosen by comeFrom; a current user with an empty name is
     * sent to CompleteActivity and nothing is uploaded. On success each branch clears the result
     * cache. On error the cache is kept, so reopening the flow shows the stored results instead of
     * replaying the games.
     */
    public void submitAll() {
        // Duration text derived by DateUtils from startTime, which checkTask sets when the first
        // game starts.
        String time = DateUtils.countdownText(startTime);
        final Context context = (Context) view;
        PhoneUtils p = new PhoneUtils(context);

        if (CommonUtils.isNotEmpty((AZYApp.getInstance().getCurrentUser().getName()))) {
            view.showLoading();
            // Course training: submits with the course id, then opens the simple report through
            // the view.
            if (courseTrainType.equals(getComeFrom())) {
                EvaluationRequest request = new EvaluationRequest(context);
                request.evalFinish(preferences.getToken(), AZYApp.getInstance().getCurrentUser().getId(), subjectId, evaluation.getExamId(), evaluation.getEvaluationId(), time,
                        buildResultString(), p.getOsVersion(), p.getModel(), new AsyncRequestCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleResult((BaseJson) obj);
                            }

                            @Override
                            public void onError(Integer statusCode, String responseStr) {
                                // The callback does nothing when the view is null.
                                if (view != null) {
                                    view.hideLoading();
                                    view.showMessage(responseStr);
                                }
                            }

                            public void handleResult(BaseJson obj) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.openSimpleReport();
                                    clearCachedResults();
                                }
                            }
                        });
            } else if (ringChallengeType.equals(getComeFrom())) {
                // Ring challenge: also sends the tested user's id and shows the challenge result
                // returned in the response.
                RingRequest reuest = new RingRequest(context);
                reuest.ringSubmit(preferences.getToken(), AZYApp.getInstance().getCurrentUser().getId(), evaluation.getExamId(), evaluation.getEvaluationId(), time,
                        buildResultString(), p.getOsVersion(), p.getModel(), getTargetUserId(), new AsyncRequestCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleResult((RingChallengeResultJson) obj);
                            }

                            @Override
                            public void onError(Integer statusCode, String responseStr) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showMessage(responseStr);
                                }
                            }

                            public void handleResult(RingChallengeResultJson obj) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showChallengeResult(obj.getResult());
                                    clearCachedResults();
                                }
                            }
                        });
            } else {
                // Default flow: submits, opens the simple report page and, for a novice run,
                // clears the novice state.
                EvaluationRequest request = new EvaluationRequest(context);
                request.submitEvaluation(preferences.getToken(), AZYApp.getInstance().getCurrentUser().getId(),
                        evaluation.getExamId(), evaluation.getEvaluationId(), time,
                        buildResultString(), p.getOsVersion(), p.getModel(),
                        new AsyncRequestCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleResult((BaseJson) obj);
                            }

                            @Override
                            public void onError(Integer statusCode, String responseStr) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showMessage(responseStr);
                                }
                            }

                            public void handleResult(BaseJson obj) {
                                if (view != null) {
                                    view.hideLoading();//跳转到报告页
                                    view.startActivity2(
                                            SimpleEvaluationReportActivity.class);
                                    // Finishing as a novice turns off the novice prompt, marks the
                                    // user as non-novice, sets the skip and first-plan flags under
                                    // this user's id, and retires this user's pending reminders.
                                    if (EvaluationActivity.isNovice) {
                                        Map<String, String> kv = new HashMap<>();
                                        kv.put("", time);
                                        TCAgent.onEvent(context, "完成新手测评", "", kv);

                                        // 新手测评不显示，
                                        preferences.putBoolean("noviceEva", false);
                                        AZYApp.getInstance().getCurrentUser().setNovice(0);
                                        preferences.putBoolean("USHASSKIP" + AZYApp.getInstance().getCurrentUser().getId(), true);
                                        // 让页面显示一次计划
                                        preferences.putBoolean("firstPlan" + AZYApp.getInstance().getCurrentUser().getId(), true);
                                        clearPushMessages(AZYApp.getInstance().getCurrentUser().getId());
                                    } else {
                                        Map<String, String> kv = new HashMap<>();
                                        kv.put("", evaluation.getEvaluationId() + "");
                                        TCAgent.onEvent(context, "", "", kv);
                                    }

                                    clearCachedResults();
                                }
                            }
                        });
            }
        } else {
            view.navigateWithExtras(CompleteActivity.class,null);
        }
    }

    /**
     * targetId 0 means people are testing themselves. With a current user of 12, targetId 0 gives
     * 12 and targetId 30 gives 30.
     */
    public int getTargetUserId() {
        return targetId == 0 ? AZYApp.getInstance().getCurrentUser().getId() : targetId;
    }

    /**
     * 清除和当前被测者相关的消息
     */
    private void clearPushMessages(int userId) {
        // Nothing is deleted: each type-3 message for the user gets a push time of -1 and is saved
        // back.
        LocalPushMsgDao lpdao = new LocalPushMsgDao((Context) view);
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("userId", userId);
        List<LocalPushMsg> slpm = lpdao.queryByFields(map);
        if (slpm != null && slpm.size() > 0) {
            for (LocalPushMsg lpm : slpm) {
                lpm.setPushTime(-1);
                lpdao.save(lpm);
            }
        }
    }

    private void clearCachedResults() {
        // Splits the index on ";" to remove every per-item key and then the index itself; an empty
        // index removes nothing.
        String all = preferences.getString("evaluation_result_key", "");
        if (CommonUtils.isNotEmpty(all)) {
            String[] kes = all.split(";");
            preferences.removeKeys(kes);
            preferences.remove("evaluation_result_key");
        }
    }

    /**
     * 结果格式：
     * examId：sectionId：0：excerciseId：-1：-1：4：[结果]
     * 多条结果以分号分隔
     */
    private String buildResultString() {
        // Entry i pairs resultList[i] with evaluations[i], so results must be stored in item
        // order. Exam 7, section 2, exercise 34 and result "85,12" give "7:2:0:34:-1:-1:4:85,12".
        // Entries are joined by ";" with no trailing separator, and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < resultList.size(); i++) {
            stringBuilder.append(evaluation.getExamId() + ":");
            stringBuilder.append(evaluations.get(i).getSectionId() + ":");
            stringBuilder.append("0:");
            stringBuilder.append(evaluations.get(i).getExcerciseId() + ":");
            stringBuilder.append("-1:");
            stringBuilder.append("-1:");
            stringBuilder.append("4:");
            stringBuilder.append(resultList.get(i));
            if (i != resultList.size() - 1) {
                stringBuilder.append(";");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the presenter.
     */
    private Handler handler = new Handler();

    /**
     * 延时任务（50毫秒结束）
     */
    public void postCheckTask() {
        // Runs checkTask once, after 50 ms, on that handler.
        handler.postDelayed(checkTask, 50);
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Resume check for the current item: a cached result is re-added and shown; otherwise
            // the item's intro dialog opens.
            String currentKey = "@" + getTargetUserId() + evaluations.get(currentIndex).getExcerciseId() + "@";
            String allResultKey = preferences.getString("evaluation_result_key", "");
            if (allResultKey.contains(currentKey)) {
                String tempStr = preferences.getString(currentKey, "");
                if (CommonUtils.isNotEmpty(tempStr)) {
                    resultList.add(tempStr);
                }
                showResultDialog(preferences.getString(currentKey, ""), "");
            } else {
                new EvaluationGameDialog((Context) view)
                        .setEvaluation(evaluations.get(currentIndex))
                        .setStartListener(new EvaluationGameDialog.OnStartClickListener() {
                            @Override
                            public void onStart() {
                                // Session start for the duration sent by submitAll; set only here,
                                // when an uncached item is started from this dialog.
                                startTime = System.currentTimeMillis();
                                openExercise();
                            }
                        }).show();
            }
        }
    };

}

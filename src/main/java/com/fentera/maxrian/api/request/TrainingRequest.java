/*
 * Wraps the training, plan, game and course endpoints as one method per call. Each method builds a
 * fresh HashMap of named parameters and hands the path, the map, the caller's callback and the
 * response class to the inherited okhttpRequest, so results reach the caller only through that
 * callback. The only shared state is testHost, which prefixes the course, suggestion and second
 * home-page paths, and the AZYApp session, which several methods read at call time. No method
 * needs another to be called first.
 */
package com.fentera.maxrian.api.request;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.OkHttpRequest;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.json.evaluation.SpecialTrainStartDataJson;
import com.fentera.maxrian.api.json.training.BasicAbilityPlanJson;
import com.fentera.maxrian.api.json.training.CommonPlanResultJson;
import com.fentera.maxrian.api.json.training.CourseJson;
import com.fentera.maxrian.api.json.training.CourseStatisticsJson;
import com.fentera.maxrian.api.json.training.FreedomGameResultJson;
import com.fentera.maxrian.api.json.training.GradeJson;
import com.fentera.maxrian.api.json.training.LessonJson;
import com.fentera.maxrian.api.json.training.LessonTableSimpleJson;
import com.fentera.maxrian.api.json.training.RefreshGameItemJson;
import com.fentera.maxrian.api.json.training.SigleGameResultJson;
import com.fentera.maxrian.api.json.training.SpecialTrainDetailsJson;
import com.fentera.maxrian.api.json.training.SpecialTrainJson;
import com.fentera.maxrian.api.json.training.TrainingDailyResultJson;
import com.fentera.maxrian.api.json.training.TrainingPlanDetailsJson;
import com.fentera.maxrian.api.json.training.TrainingPlanListJson;

import java.util.HashMap;
import java.util.Map;

/**
 * There are two kinds of calls. Some take token and userId from the caller. Others read them from
 * the AZYApp session, and those need a logged-in user because getCurrentUser() is dereferenced without a
 * null check.
 */
public class TrainingRequest extends OkHttpRequest {


    public TrainingRequest(Context context) {
    }

    /**
     * 获取free模式游戏数据
     */
    public void getFreedomGame(String token, int userId, AsyncRequestCallback<FreedomGameResultJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Token and userId come straight from the caller and are not compared with the AZYApp
        // session, so whatever pair the caller holds is sent unchanged.
        param.put("token", token);
        param.put("userId", userId);
        okhttpRequest("/game/freedom", param, asyncRequestCallback, FreedomGameResultJson.class);
    }

    /**
     * 获取主页信息
     */
    public void getUserIndex(String token, int userId, AsyncRequestCallback<CommonPlanResultJson> asyncRequestCallback) {
        // Returns the same CommonPlanResultJson type as getUserIndex2, so one callback
        // implementation can serve both endpoints.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        okhttpRequest("/user/index", param, asyncRequestCallback, CommonPlanResultJson.class);
    }

    /**
     * Prefixes the paths of getUserIndex2 and of every method from getGradeList onward. As an
     * empty string it leaves them unchanged: "" + "/user/indexV2" gives "/user/indexV2". The field
     * is non-final and package-visible, so any value assigned to it is prepended to all those
     * paths on later calls.
     */
    String testHost = "";

    /**
     * 获取主页信息，v2版本
     */
    public void getUserIndex2(String token, int userId, AsyncRequestCallback<CommonPlanResultJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        // Same parameters and response type as getUserIndex, but a different endpoint, and only
        // this one carries the testHost prefix.
        okhttpRequest(testHost + "/user/indexV2", param, asyncRequestCallback, CommonPlanResultJson.class);
    }

    /**
     * 获取指定训练计划的详细信息
     */
    public void getTrainingPlanDetails(String token, int userId, int planId, AsyncRequestCallback<TrainingPlanDetailsJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        // planId selects the plan whose details come back; token and userId are the caller's, as
        // in getFreedomGame.
        param.put("planId", planId);
        okhttpRequest("/plan/getDetail", param, asyncRequestCallback, TrainingPlanDetailsJson.class);
    }

    /**
     * 根据userid获取所有计划的名列表
     */
    public void getPlanNameList(String token, int userId, AsyncRequestCallback<TrainingPlanListJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        okhttpRequest("/plan/getPlanNameList", param, asyncRequestCallback, TrainingPlanListJson.class);
    }

    /**
     * 获取用户指定计划统计信息
     */
    public void getPlanStatistics(String token, int userId, int planId, AsyncRequestCallback<BasicAbilityPlanJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        param.put("planId", planId);
        // Sends the same three keys as getTrainingPlanDetails and getTrainingDaily; only the path
        // and the response class differ.
        okhttpRequest("/plan/getPlanStatistics", param, asyncRequestCallback, BasicAbilityPlanJson.class);
    }

    /**
     * 刷新一个游戏项目
     */
    public void getRefreshGame(String token, int userId, int planId, int gameId, AsyncRequestCallback<RefreshGameItemJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        param.put("planId", planId);
        // The single gameId argument is sent twice, under abId and under gameDetailId, so both
        // keys always carry the same value.
        param.put("abId", gameId);
        param.put("gameDetailId", gameId);
        okhttpRequest("/game/change", param, asyncRequestCallback, RefreshGameItemJson.class);
    }

    /**
     * 获取每日训练
     */
    public void getTrainingDaily(String token, int userId, int planId, AsyncRequestCallback<TrainingDailyResultJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        param.put("planId", planId);
        okhttpRequest("/plan/daily", param, asyncRequestCallback, TrainingDailyResultJson.class);
    }

    /**
     * 获取单个游戏的数据结果
     */
    public void getSigleGameReuslt(String token, int userId, int planId, int gameId, int mission, int resultId, AsyncRequestCallback<SigleGameResultJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        param.put("planId", planId);
        // planId, gameId, mission and resultId are forwarded exactly as given to /game/finish, and
        // the reply is parsed as SigleGameResultJson.
        param.put("gameId", gameId);
        param.put("mission", mission);
        param.put("resultId", resultId);
        okhttpRequest("/game/finish", param, asyncRequestCallback, SigleGameResultJson.class);
    }

    /**
     * 获取进阶训练
     */
    public void getSpecialTrain(String token, int userId, AsyncRequestCallback<SpecialTrainJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        // This listing takes its credentials from the caller, unlike buySpecialTrain, which reads
        // them from the session.
        okhttpRequest("/plan/advancedList", param, asyncRequestCallback, SpecialTrainJson.class);
    }

    /**
     * 购买进阶训练
     */
    public void buySpecialTrain(int planId, AsyncRequestCallback<DrawAwardRequestJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The token is read before getCurrentUser(). With no user logged in, the next line throws
        // NullPointerException inside this method, so okhttpRequest is never reached and the
        // callback is never invoked.
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("planId", planId);
        okhttpRequest("/plan/open", param, asyncRequestCallback, DrawAwardRequestJson.class);
    }


    /**
     * 获取年级列表
     */
    public void getGradeList(int courseId, AsyncRequestCallback<CourseJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        // courseId is the only caller-supplied value here; token and userId both come from the
        // session.
        param.put("courseId", courseId);
        okhttpRequest(testHost + "/course/getGradeList", param, asyncRequestCallback, CourseJson.class);
    }

    /**
     * 选择课程表
     */
    public void selectLessonTable(int tableId, AsyncRequestCallback<LessonTableSimpleJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        // selectLessonTable and getLessonList take the same tableId and session credentials; only
        // the path and the response class differ.
        param.put("tableId", tableId);
        okhttpRequest(testHost + "/course/selectLessonTable", param, asyncRequestCallback, LessonTableSimpleJson.class);
    }

    /**
     * 课程介绍接口
     */
    public void lessonIntroduce(int lessonId, int isWideScreen, AsyncRequestCallback<SpecialTrainDetailsJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("lessonId", lessonId);
        // isWideScreen is an int passed through as-is, so the caller chooses the numeric value
        // that is sent.
        param.put("isWideScreen", isWideScreen);
        okhttpRequest(testHost + "/course/lessonIntroduce", param, asyncRequestCallback, SpecialTrainDetailsJson.class);
    }

    /**
     * 获取对应年级课程表
     */
    public void getLessonList(int tableId, AsyncRequestCallback<LessonJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("tableId", tableId);
        okhttpRequest(testHost + "/course/lessonList", param, asyncRequestCallback, LessonJson.class);
    }

    /**
     * 基础合并接口
     */
    public void basicFinish(int lessonId, int isWideScreen, int score, int star, int subjectId, AsyncRequestCallback<SpecialTrainStartDataJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        // basicFinish and courseFinish build the same seven keys from the same arguments and
        // differ only in the endpoint path.
        param.put("lessonId", lessonId);
        param.put("isWideScreen", isWideScreen);
        param.put("score", score);
        param.put("star", star);
        param.put("subjectId", subjectId);
        okhttpRequest(testHost + "/course/basicFinish", param, asyncRequestCallback, SpecialTrainStartDataJson.class);
    }

    /**
     * 课程结束合并接口
     */
    public void courseFinish(int lessonId, int isWideScreen, int score, int star, int subjectId, AsyncRequestCallback<SpecialTrainStartDataJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("lessonId", lessonId);
        param.put("isWideScreen", isWideScreen);
        param.put("score", score);
        param.put("star", star);
        param.put("subjectId", subjectId);
        okhttpRequest(testHost + "/course/courseFinish", param, asyncRequestCallback, SpecialTrainStartDataJson.class);
    }

    /**
     * 重新训练合并接口
     */
    public void reTrain(int lessonId, int isWideScreen, AsyncRequestCallback<SpecialTrainStartDataJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("lessonId", lessonId);
        // Sends only the lesson and the screen flag, with no score, star or subjectId, unlike
        // basicFinish and courseFinish.
        param.put("isWideScreen", isWideScreen);
        okhttpRequest(testHost + "/course/retrain", param, asyncRequestCallback, SpecialTrainStartDataJson.class);
    }

    /**
     * 提交意见建议
     */
    public void submitAdvice(String name, String qq, String email, String content, AsyncRequestCallback<BaseJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        // No token or userId is added, so this call reads nothing from the session and cannot fail
        // on a missing user.
        param.put("name", name);
        param.put("qq", qq);
        param.put("email", email);
        param.put("content", content);
        okhttpRequest(testHost + "/suggestion/report", param, asyncRequestCallback, BaseJson.class);
    }

    /**
     * 课程报告
     */
    public void courseCenter(String token, int userId, int courseId, AsyncRequestCallback<CourseStatisticsJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Takes token and userId from the caller like the plan calls, yet still gets the testHost
        // prefix.
        param.put("token", token);
        param.put("userId", userId);
        param.put("courseId", courseId);
        okhttpRequest(testHost + "/course/courseCenter", param, asyncRequestCallback, CourseStatisticsJson.class);
    }

    /**
     * 提交已完成的测评结果
     */
    public void storeFinishedEval(int subjectId, String data, AsyncRequestCallback<BaseJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        param.put("subjectId", subjectId);
        // data goes into the map as a plain String, so any structured evaluation result must
        // already be serialized by the caller.
        param.put("data", data);
        okhttpRequest(testHost + "/course/storeFinishedEval", param, asyncRequestCallback, BaseJson.class);
    }

    /**
     * 获取课程表
     */
    public void getUserGradeList(String token, int userId, int courseId, AsyncRequestCallback<GradeJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("userId", userId);
        param.put("courseId", courseId);
        // getUserGradeList returns GradeJson from /course/userTableList, while getGradeList
        // returns CourseJson from /course/getGradeList. Both take a courseId, but they differ in
        // where token and userId come from.
        okhttpRequest(testHost + "/course/userTableList", param, asyncRequestCallback, GradeJson.class);
    }

    /**
     * 自定义训练合并接口
     */
    public void customTraining(int lessonId, int group, int isWideScreen, AsyncRequestCallback<SpecialTrainStartDataJson> asyncRequestCallback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", AZYApp.getInstance().getSessionToken());
        param.put("userId", AZYApp.getInstance().getCurrentUser().getId());
        // The lessonId argument is sent under the key userLessonId, not lessonId as in the other
        // course calls.
        param.put("userLessonId", lessonId);
        param.put("group", group);
        param.put("isWideScreen", isWideScreen);
        okhttpRequest(testHost + "/course/customTraining", param, asyncRequestCallback, SpecialTrainStartDataJson.class);
    }
}

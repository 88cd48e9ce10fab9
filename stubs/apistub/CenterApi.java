/*
 * Part of the API stand-in (see ApiServer): the personal centre. The profile (/user/update,
 * /user/uploadHead), parental control (/parent/*: the password check and the time window, kept on
 * the user record as "planCtrl"), the plan statistics (/plan/getPlanNameList and
 * /plan/getPlanStatistics, from the plans the user opened as TrainingApi keeps them and the user's
 * latest evaluation of that plan, reported as EvaluationApi builds it) and the feedback
 * (/suggestion/report, kept on the user record as "feedback").
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class CenterApi {

    static final long DAY = 24L * 3600 * 1000;

    static void register(final ApiServer server) {
        final Store store = server.store;
        // The member's entry for the parent's screens; the member's session is kept when it has one.
        // The parental password is the account's password.
        server.route("/parent/checkPass", p -> {
            JSONObject account = store.account(p.getIntValue("accountId"));
            if (account == null || account.getString("password") == null || account.getString("password").isEmpty()) {
                throw new ApiServer.Fail(1, "您是游客，请先绑定手机!");
            }
            if (!account.getString("password").equals(p.getString("pass"))) {
                throw new ApiServer.Fail(1, "密码错误");
            }
            account.put("parentToken", UUID.randomUUID().toString());
            JSONObject result = new JSONObject();
            result.put("parentToken", account.getString("parentToken"));
            return result;
        });
        server.route("/parent/getCtrl", p -> {
            JSONObject account = store.ownAccount(p.getIntValue("accountId"), p.getString("accountToken"));
            JSONObject user = parentsMember(store, account, p);
            JSONObject ctrl = user.getJSONObject("planCtrl");
            JSONObject result = new JSONObject();
            result.put("startTime", ctrl == null ? "" : ctrl.getString("startTime"));
            result.put("endTime", ctrl == null ? "" : ctrl.getString("endTime"));
            result.put("freePlay", ctrl == null ? 1 : ctrl.getIntValue("freePlay"));
            return result;
        });
        server.route("/parent/setCtrl", p -> {
            JSONObject account = store.account(p.getIntValue("accountId"));
            if (account == null) {
                throw new ApiServer.Fail(601, "登录已过期，请重新登录");
            }
            JSONObject user = parentsMember(store, account, p);
            JSONObject sent = JSON.parseObject(p.getString("updateCtrl"));
            if (!validTime(sent.getString("startTime")) || !validTime(sent.getString("endTime"))
                    || sent.getString("startTime").compareTo(sent.getString("endTime")) >= 0) {
                throw new ApiServer.Fail(1, "时间设置错误");
            }
            JSONObject ctrl = new JSONObject();
            ctrl.put("startTime", sent.getString("startTime"));
            ctrl.put("endTime", sent.getString("endTime"));
            ctrl.put("freePlay", sent.getIntValue("freePlay"));
            user.put("planCtrl", ctrl);
            return null;
        });
        server.route("/suggestion/report", p -> {
            if (p.getString("content") == null || p.getString("content").trim().isEmpty()) {
                throw new ApiServer.Fail(1, "请写下您的意见和建议");
            }
            JSONObject user = store.user(p.getIntValue("qq"));
            if (user == null) {
                throw new ApiServer.Fail(1, "用户不存在");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("name", p.getString("name"));
            feedback.put("content", p.getString("content"));
            feedback.put("time", System.currentTimeMillis());
            if (user.getJSONArray("feedback") == null) {
                user.put("feedback", new JSONArray());
            }
            user.getJSONArray("feedback").add(feedback);
            return null;
        });
        server.route("/plan/getPlanNameList", p -> {
            JSONObject user = store.sessionUser(p);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject plan : plans(user)) {
                JSONObject item = new JSONObject();
                item.put("planId", plan.getIntValue("id"));
                item.put("planName", plan.getString("name"));
                item.put("cycle", plan.getIntValue("days"));
                item.put("openFlag", 1);
                list.add(item);
            }
            return list;
        });
        server.route("/plan/getPlanStatistics", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = null;
            for (JSONObject each : plans(user)) {
                if (each.getIntValue("id") == p.getIntValue("planId")) {
                    plan = each;
                }
            }
            if (plan == null) {
                throw new ApiServer.Fail(1, "没有这个计划");
            }
            JSONObject result = new JSONObject();
            result.put("trainingPart", trainingPart(plan, TrainingApi.planState(TrainingApi.catalog(), user, plan)));
            JSONObject latest = EvaluationApi.latest(store.evaluations, user, plan.getIntValue("id"));
            result.put("evalPart", latest == null ? null : EvaluationApi.report(EvaluationApi.catalog(), store.evaluations, latest, null));
            return result;
        });
    }

    /** The member that a parent's request names, when its parentToken is the one last given out. */
    private static JSONObject parentsMember(Store store, JSONObject account, JSONObject p) throws ApiServer.Fail {
        if (account.getString("parentToken") == null || !account.getString("parentToken").equals(p.getString("parentToken"))) {
            throw new ApiServer.Fail(1, "请先验证家长密码");
        }
        JSONObject user = store.user(p.getIntValue("userId"));
        if (user == null || user.getIntValue("accountId") != account.getIntValue("id")) {
            throw new ApiServer.Fail(1, "用户不存在");
        }
        return user;
    }

    /** "HH:mm" on the half hour, from 00:00 to 24:00. */
    static boolean validTime(String time) {
        if (time == null || !time.matches("\\d\\d:(00|30)")) {
            return false;
        }
        return time.compareTo("24:00") <= 0;
    }

    /** The catalogue's plans that the user has opened (TrainingApi's plan states). */
    private static List<JSONObject> plans(JSONObject user) {
        JSONObject catalog = TrainingApi.catalog();
        List<JSONObject> list = new ArrayList<>();
        for (Object o : catalog.getJSONArray("plans")) {
            if (TrainingApi.planState(catalog, user, (JSONObject) o).getIntValue("openFlag") == 1) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** Cycle, completed days, days left and the daily grid of one plan, from its state's daily records. */
    private static JSONObject trainingPart(JSONObject plan, JSONObject state) {
        JSONArray daily = state.getJSONArray("daily") == null ? new JSONArray() : state.getJSONArray("daily");
        int complete = 0;
        List<JSONObject> grid = new ArrayList<>();
        for (int i = 0; i < daily.size(); i++) {
            JSONObject day = daily.getJSONObject(i);
            if (day.getIntValue("percent") >= 100) {
                complete++;
            }
            JSONObject cell = new JSONObject();
            cell.put("createTime", day.getLongValue("createTime"));
            cell.put("percent", day.getIntValue("percent"));
            grid.add(cell);
        }
        int cycle = plan.getIntValue("days");
        long end = state.getLongValue("openTime") + cycle * DAY;
        JSONObject part = new JSONObject();
        part.put("name", plan.getString("name"));
        part.put("cycle", cycle);
        part.put("compelteDays", complete);
        part.put("finish", complete >= cycle ? 1 : 0);
        part.put("judgeExpiredFlag", 1);
        part.put("expireDays", (int) Math.ceil((end - System.currentTimeMillis()) / (double) DAY));
        part.put("dailyCompleteList", grid);
        return part;
    }
}

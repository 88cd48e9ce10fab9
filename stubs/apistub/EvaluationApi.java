/*
 * Part of the API stand-in (see ApiServer): evaluations and their reports. The evaluation items
 * (abilities, games, evaluations) come from the "evaluation" key of catalog.json. The server keeps
 * each evaluation that it hands out and the answers submitted for it, and computes the reports,
 * certificates, ability histories and trends from those answers.
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class EvaluationApi {

    /** Certificate levels: one level for each 20 points above 40. */
    static int level(int score) {
        return score < 60 ? 0 : (score - 40) / 20;
    }

    static JSONObject catalog() {
        return ApiServer.catalog().getJSONObject("evaluation");
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        final JSONObject catalog = catalog();
        /* The evaluations handed out: id, examId (the catalogue's evaluation), userId, answers... */
        final List<JSONObject> handedOut = store.evaluations;
        /* Single game results stored during a course evaluation. */
        final List<JSONObject> finishedEvals = new ArrayList<>();

        server.route("/evaluation/novice", p -> {
            JSONObject user = store.sessionUser(p);
            if (user.getIntValue("novice") != 1) {
                return null;
            }
            for (Object o : catalog.getJSONArray("evaluations")) {
                JSONObject template = (JSONObject) o;
                if (template.getBooleanValue("novice")) {
                    return handOut(server, catalog, handedOut, user, template, 0);
                }
            }
            return null;
        });
        server.route("/evaluation/plan", p -> {
            JSONObject user = store.sessionUser(p);
            if (p.getIntValue("evaluationId") == 0) {
                return null;
            }
            JSONObject template = find(catalog.getJSONArray("evaluations"), p.getIntValue("evaluationId"));
            if (template == null) {
                throw new ApiServer.Fail(1, "没有这个测评");
            }
            return handOut(server, catalog, handedOut, user, template, p.getIntValue("planId"));
        });
        server.route("/evaluation/submit", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject evaluation = submit(handedOut, user, p);
            // a plan's evaluation finishes the plan, its pre-evaluation is done (the plan's state in TrainingApi)
            JSONObject training = TrainingApi.catalog();
            for (Object o : training.getJSONArray("plans")) {
                JSONObject plan = (JSONObject) o;
                if (plan.getIntValue("id") == evaluation.getIntValue("planId")) {
                    JSONObject state = TrainingApi.planState(training, user, plan);
                    if (plan.getIntValue("evaluationId") == evaluation.getIntValue("examId")) {
                        state.put("finish", 1);
                    } else if (plan.getIntValue("preEvaluationId") == evaluation.getIntValue("examId")) {
                        state.put("preEvaluationFinish", 1);
                    }
                }
            }
            return null;
        });
        server.route("/course/evalFinish", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject evaluation = submit(handedOut, user, p);
            evaluation.put("subjectId", p.getIntValue("subjectId"));
            TrainingApi.evaluated(user, p.getIntValue("subjectId"));
            return null;
        });
        server.route("/course/storeFinishedEval", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject finished = new JSONObject();
            finished.put("userId", user.getIntValue("id"));
            finished.put("subjectId", p.getIntValue("subjectId"));
            finished.put("data", p.getString("data"));
            finishedEvals.add(finished);
            return null;
        });
        server.route("/evaluation/simpleReport", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject evaluation = submitted(handedOut, user, p.getIntValue("evaluationId"));
            JSONObject report = new JSONObject();
            report.put("totalScore", evaluation.getIntValue("score"));
            List<JSONObject> scores = new ArrayList<>();
            List<JSONObject> certificates = new ArrayList<>();
            for (Object o : evaluation.getJSONArray("abilityScores")) {
                JSONObject a = (JSONObject) o;
                JSONObject score = new JSONObject();
                score.put("name", a.getString("name"));
                score.put("score", a.getIntValue("score"));
                scores.add(score);
                JSONObject certificate = new JSONObject();
                certificate.put("name", a.getString("name"));
                certificate.put("level", level(a.getIntValue("score")));
                certificate.put("createTime", evaluation.getLongValue("time"));
                certificates.add(certificate);
            }
            report.put("scoreList", scores);
            report.put("certificateList", certificates);
            return report;
        });
        server.route("/evaluation/report", p -> {
            JSONObject user = store.sessionUser(p);
            return report(catalog, handedOut, submitted(handedOut, user, p.getIntValue("evaluationId")), p.getInteger("cycle"));
        });
        server.route("/course/courseCenter", p -> {
            JSONObject user = store.sessionUser(p);
            // only the personal centre asks for it: its task (HomeApi) is done
            user.put("centreOpened", true);
            // the terms of the course that the user chose or bought, as /course/userTableList
            JSONObject mine = TrainingApi.courseState(user);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : terms(p.getIntValue("courseId"))) {
                if (TrainingApi.chosenOrBought(mine, t.getIntValue("tableId"))) {
                    list.add(termStatistics(catalog, handedOut, user, t));
                }
            }
            return list;
        });
        // the terms of the course that the user chose or bought
        server.route("/course/userTableList", p -> {
            JSONObject mine = TrainingApi.courseState(store.sessionUser(p));
            List<JSONObject> grades = new ArrayList<>();
            for (Object o : TrainingApi.course(TrainingApi.catalog(), p.getIntValue("courseId")).getJSONArray("tables")) {
                if (TrainingApi.chosenOrBought(mine, ((JSONObject) o).getIntValue("tableId"))) {
                    grades.add(TrainingApi.grade(mine, (JSONObject) o));
                }
            }
            return grades;
        });
        server.route("/evaluation/trendChart", p -> {
            JSONObject user = store.sessionUser(p);
            long since = System.currentTimeMillis() - new long[]{30L, 91L, 182L, 365L}[Math.max(1, Math.min(4, p.getIntValue("cycle"))) - 1] * 24 * 3600 * 1000;
            List<JSONObject> items = new ArrayList<>();
            JSONObject last = null;
            for (JSONObject e : handedOut) {
                if (e.getIntValue("userId") == user.getIntValue("id") && e.get("answers") != null && e.getLongValue("time") >= since) {
                    JSONObject item = new JSONObject();
                    item.put("createTime", e.getLongValue("time"));
                    item.put("score", e.getIntValue("score"));
                    item.put("increament", last == null ? 0 : e.getIntValue("score") - last.getIntValue("score"));
                    item.put("evaluationId", e.getIntValue("evaluationId"));
                    items.add(item);
                    last = item;
                }
            }
            JSONObject chart = new JSONObject();
            chart.put("items", items);
            chart.put("last", last);
            return chart;
        });
        server.route("/evaluation/lastReport", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject latest = latest(handedOut, user);
            return latest == null ? null : report(catalog, handedOut, latest, p.getInteger("cycle"));
        });
    }

    /** The full report of a submitted evaluation, as EvaluationReport reads it; cycle 1..4 limits the histories. */
    static JSONObject report(JSONObject catalog, List<JSONObject> handedOut, JSONObject evaluation, Integer cycle) {
        long now = System.currentTimeMillis();
        long since = cycle == null ? 0 : now - new long[]{30L, 91L, 182L, 365L}[Math.max(1, Math.min(4, cycle)) - 1] * 24 * 3600 * 1000;
        JSONObject report = new JSONObject();
        report.put("evaluationId", evaluation.getIntValue("evaluationId"));
        report.put("score", Math.round(evaluation.getIntValue("score") * 1.3f));
        int lower = 0;
        int all = 0;
        for (JSONObject e : handedOut) {
            if (e.get("answers") != null) {
                all++;
                lower += e.getIntValue("score") < evaluation.getIntValue("score") ? 1 : 0;
            }
        }
        report.put("percent", 100f * lower / all);
        report.put("time", evaluation.getLongValue("time"));
        report.put("useTime", evaluation.getString("useTime"));
        List<JSONObject> abilities = new ArrayList<>();
        for (Object o : catalog.getJSONArray("abilities")) {
            JSONObject ability = (JSONObject) o;
            int score = abilityScore(evaluation, ability.getIntValue("id"));
            JSONObject a = abilityReport(ability, score);
            int sum = 0;
            int count = 0;
            List<JSONObject> history = new ArrayList<>();
            for (JSONObject e : handedOut) {
                int s = e.get("answers") == null ? 0 : abilityScore(e, ability.getIntValue("id"));
                if (s > 0) {
                    sum += s;
                    count++;
                    if (e.getIntValue("userId") == evaluation.getIntValue("userId") && e.getLongValue("time") >= since
                            && e.getLongValue("time") <= evaluation.getLongValue("time")) {
                        JSONObject point = new JSONObject();
                        point.put("time", e.getLongValue("time"));
                        point.put("score", s);
                        history.add(point);
                    }
                }
            }
            a.put("avg", count == 0 ? 0 : sum / count);
            a.put("abilityScoreHistory", history);
            if (level(score) > 0) {
                JSONObject certificate = new JSONObject();
                certificate.put("name", ability.getString("name"));
                certificate.put("level", level(score));
                certificate.put("createTime", evaluation.getLongValue("time"));
                a.put("certificate", certificate);
            }
            List<JSONObject> children = new ArrayList<>();
            for (Object c : ability.getJSONArray("children")) {
                JSONObject child = (JSONObject) c;
                children.add(abilityReport(child, Math.min(100, Math.round(score * child.getFloatValue("weight")))));
            }
            a.put("children", children);
            abilities.add(a);
        }
        report.put("abilityReportList", abilities);
        return report;
    }

    /** The mean score of the evaluation's games for this ability; 0 when none measured it. */
    static int abilityScore(JSONObject evaluation, int abilityId) {
        int sum = 0;
        int count = 0;
        for (Object o : evaluation.getJSONArray("abilityScores")) {
            if (((JSONObject) o).getIntValue("id") == abilityId) {
                sum += ((JSONObject) o).getIntValue("score");
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    static JSONObject abilityReport(JSONObject ability, int score) {
        JSONObject a = new JSONObject();
        a.put("id", ability.getIntValue("id"));
        a.put("name", ability.getString("name"));
        a.put("description", ability.getString("description"));
        a.put("score", score);
        String level = score >= 90 ? "优秀" : score >= 75 ? "良好" : score >= 60 ? "中等" : score > 0 ? "待提高" : "";
        a.put("levelStr", level);
        a.put("abilityLevelDesc", score > 0 ? ability.getString("name") + level + "，得分" + score : "");
        return a;
    }

    /**
     * One term's statistics, as CourseStatistics reads it, from the course evaluations finished
     * (/course/evalFinish) for the term's subjects: the schedule, a score per subject and the
     * five abilities with the user's score and everyone's average.
     */
    static JSONObject termStatistics(JSONObject catalog, List<JSONObject> handedOut, JSONObject user, JSONObject term) {
        JSONObject schedule = new JSONObject();
        schedule.put("total", term.getIntValue("lessons"));
        List<JSONObject> scores = new ArrayList<>();
        int[] buckets = new int[4];
        for (Object o : term.getJSONArray("evalSubjects")) {
            JSONObject subject = (JSONObject) o;
            for (JSONObject e : handedOut) {
                if (e.getIntValue("userId") == user.getIntValue("id") && e.getIntValue("subjectId") == subject.getIntValue("subjectId")) {
                    int score = e.getIntValue("score");
                    JSONObject evalScore = new JSONObject();
                    evalScore.put("name", subject.getString("name"));
                    evalScore.put("score", score);
                    scores.add(evalScore);
                    buckets[score >= 90 ? 0 : score >= 75 ? 1 : score >= 60 ? 2 : 3]++;
                }
            }
        }
        schedule.put("complete", scores.size());
        schedule.put("excellent", buckets[0]);
        schedule.put("good", buckets[1]);
        schedule.put("pass", buckets[2]);
        schedule.put("fail", buckets[3]);
        List<JSONObject> abilities = new ArrayList<>();
        for (Object o : catalog.getJSONArray("abilities")) {
            JSONObject ability = (JSONObject) o;
            int mine = 0, mineCount = 0, all = 0, allCount = 0;
            for (JSONObject e : handedOut) {
                if (e.get("subjectId") == null || !hasSubject(term, e.getIntValue("subjectId"))) {
                    continue;
                }
                int s = abilityScore(e, ability.getIntValue("id"));
                if (s > 0) {
                    all += s;
                    allCount++;
                    if (e.getIntValue("userId") == user.getIntValue("id")) {
                        mine += s;
                        mineCount++;
                    }
                }
            }
            JSONObject a = new JSONObject();
            a.put("abId", ability.getIntValue("id"));
            a.put("abName", ability.getString("name"));
            a.put("abScore", mineCount == 0 ? 0 : mine / mineCount);
            a.put("abAvg", allCount == 0 ? 0 : all / allCount);
            abilities.add(a);
        }
        JSONObject statistics = new JSONObject();
        statistics.put("gradeName", term.getString("name"));
        statistics.put("schedule", schedule);
        statistics.put("evalScoreList", scores);
        statistics.put("courseEvalAbilityList", abilities);
        return statistics;
    }

    /** A course's terms as the training catalogue has them; each evaluation lesson is one evaluation subject. */
    static List<JSONObject> terms(int courseId) {
        List<JSONObject> terms = new ArrayList<>();
        for (Object c : TrainingApi.catalog().getJSONArray("courses")) {
            if (((JSONObject) c).getIntValue("id") != courseId) {
                continue;
            }
            for (Object t : ((JSONObject) c).getJSONArray("tables")) {
                JSONObject term = new JSONObject((JSONObject) t);
                JSONArray subjects = new JSONArray();
                for (Object l : term.getJSONArray("lessons")) {
                    JSONObject lesson = (JSONObject) l;
                    if (lesson.containsKey("evaluationId")) {
                        JSONObject subject = new JSONObject();
                        subject.put("subjectId", lesson.getIntValue("evaluationId"));
                        subject.put("name", lesson.getString("name"));
                        subjects.add(subject);
                    }
                }
                term.put("lessons", term.getJSONArray("lessons").size());
                term.put("evalSubjects", subjects);
                terms.add(term);
            }
        }
        return terms;
    }

    static boolean hasSubject(JSONObject term, int subjectId) {
        for (Object o : term.getJSONArray("evalSubjects")) {
            if (((JSONObject) o).getIntValue("subjectId") == subjectId) {
                return true;
            }
        }
        return false;
    }

    /** The user's latest submitted evaluation, or null. */
    static JSONObject latest(List<JSONObject> handedOut, JSONObject user) {
        return latest(handedOut, user, null);
    }

    /** The user's latest evaluation submitted for the plan (any, when planId is null), or null. */
    static JSONObject latest(List<JSONObject> handedOut, JSONObject user, Integer planId) {
        JSONObject latest = null;
        for (JSONObject e : handedOut) {
            if (e.getIntValue("userId") == user.getIntValue("id") && e.get("answers") != null
                    && (planId == null || e.getIntValue("planId") == planId)
                    && (latest == null || e.getLongValue("time") >= latest.getLongValue("time"))) {
                latest = e;
            }
        }
        return latest;
    }

    static JSONObject find(JSONArray list, int id) {
        for (Object o : list) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The evaluation of a course's evaluation lesson (TrainingApi), handed out as the others are. */
    static JSONObject handOut(ApiServer server, int examId, JSONObject user) throws ApiServer.Fail {
        JSONObject catalog = catalog();
        JSONObject template = find(catalog.getJSONArray("evaluations"), examId);
        if (template == null) {
            throw new ApiServer.Fail(1, "没有这个测评");
        }
        return handOut(server, catalog, server.store.evaluations, user, template, 0);
    }

    /** The user's open evaluation of this template, or a new one: as NoviceEvaluation reads it. */
    private static JSONObject handOut(ApiServer server, JSONObject catalog, List<JSONObject> handedOut,
                                      JSONObject user, JSONObject template, int planId) {
        JSONObject evaluation = null;
        for (JSONObject e : handedOut) {
            if (e.getIntValue("userId") == user.getIntValue("id") && e.getIntValue("examId") == template.getIntValue("id")
                    && e.getIntValue("planId") == planId && e.get("answers") == null) {
                evaluation = e;
            }
        }
        if (evaluation == null) {
            evaluation = new JSONObject();
            evaluation.put("evaluationId", server.store.nextId());
            evaluation.put("examId", template.getIntValue("id"));
            evaluation.put("spId", planId);
            evaluation.put("planId", planId);
            evaluation.put("userId", user.getIntValue("id"));
            evaluation.put("novice", template.getBooleanValue("novice"));
            handedOut.add(evaluation);
        }
        JSONObject result = new JSONObject();
        result.put("evaluationId", evaluation.getIntValue("evaluationId"));
        result.put("examId", evaluation.getIntValue("examId"));
        result.put("spId", planId);
        result.put("name", template.getString("name"));
        List<JSONObject> items = new ArrayList<>();
        for (Object id : template.getJSONArray("games")) {
            JSONObject game = find(catalog.getJSONArray("games"), (Integer) id);
            JSONObject ability = find(catalog.getJSONArray("abilities"), game.getIntValue("ability"));
            JSONObject item = new JSONObject();
            item.put("id", game.getIntValue("id"));
            item.put("name", game.getString("name"));
            item.put("description", game.getString("description"));
            String media = server.host() + "/games/eval/" + game.getIntValue("id") + "/";
            item.put("icon", media + "icon.png");
            // the ".azy" form that the evaluation's game dialog turns into its ".png"
            item.put("cover", media + "cover.azy");
            item.put("mediaUrl", media);
            item.put("excerciseId", game.getIntValue("id"));
            item.put("subjectId", game.getIntValue("subjectId"));
            item.put("sectionId", game.getIntValue("sectionId"));
            item.put("ability", ability);
            item.put("mainAbility", ability);
            items.add(item);
        }
        result.put("items", items);
        return result;
    }

    /**
     * Keeps the answers of a handed-out evaluation: "examId:sectionId:0:excerciseId:-1:-1:4:result"
     * joined by ';', where a result starts with the game's score.
     */
    private static JSONObject submit(List<JSONObject> handedOut, JSONObject user, JSONObject p) throws ApiServer.Fail {
        JSONObject evaluation = null;
        for (JSONObject e : handedOut) {
            if (e.getIntValue("evaluationId") == p.getIntValue("evaluationId") && e.getIntValue("userId") == user.getIntValue("id")) {
                evaluation = e;
            }
        }
        if (evaluation == null || evaluation.getIntValue("examId") != p.getIntValue("examId")) {
            throw new ApiServer.Fail(1, "没有这个测评");
        }
        if (evaluation.get("answers") != null) {
            throw new ApiServer.Fail(1, "测评已提交");
        }
        String answers = p.getString("answers");
        if (answers == null || answers.isEmpty()) {
            throw new ApiServer.Fail(1, "没有答题结果");
        }
        JSONObject catalog = catalog();
        List<JSONObject> abilityScores = new ArrayList<>();
        int total = 0;
        for (String answer : answers.split(";")) {
            String[] parts = answer.split(":", 8);
            JSONObject game = parts.length < 8 ? null : find(catalog.getJSONArray("games"), Integer.parseInt(parts[3]));
            if (game == null) {
                throw new ApiServer.Fail(1, "答题结果格式错误");
            }
            JSONObject ability = find(catalog.getJSONArray("abilities"), game.getIntValue("ability"));
            JSONObject score = new JSONObject();
            score.put("id", ability.getIntValue("id"));
            score.put("name", ability.getString("name"));
            score.put("game", game.getIntValue("id"));
            score.put("score", Math.round(Float.parseFloat(parts[7].split(",")[0])));
            abilityScores.add(score);
            total += score.getIntValue("score");
        }
        evaluation.put("answers", answers);
        evaluation.put("abilityScores", abilityScores);
        evaluation.put("score", total / abilityScores.size());
        evaluation.put("useTime", p.getString("useTime"));
        evaluation.put("time", System.currentTimeMillis());
        if (evaluation.getBooleanValue("novice")) {
            user.put("novice", 0);
        }
        return evaluation;
    }

    /** A submitted evaluation of this user. */
    static JSONObject submitted(List<JSONObject> handedOut, JSONObject user, int evaluationId) throws ApiServer.Fail {
        for (JSONObject e : handedOut) {
            if (e.getIntValue("evaluationId") == evaluationId && e.getIntValue("userId") == user.getIntValue("id")
                    && e.get("answers") != null) {
                return e;
            }
        }
        throw new ApiServer.Fail(1, "没有这个测评报告");
    }
}

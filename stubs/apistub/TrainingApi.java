/*
 * Part of the API stand-in (see ApiServer): training plans and their days and games (/plan, /game),
 * lesson courses (/course) and free practice. The catalogue (abilities, games, plans, courses)
 * comes from catalog.json under the key "training"; what each user does (opened plans, the day,
 * the games of the day and their missions, stars, the days played, lessons) is kept on the user's
 * record. A finished mission earns the catalogue's "missionGold" times the mission's number.
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class TrainingApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        final JSONObject catalog = catalog();

        server.route("/plan/daily", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            return daily(server, catalog, plan, planState(catalog, user, plan));
        });
        server.route("/plan/getDetail", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(catalog, user, plan);
            JSONObject result = new JSONObject();
            result.put("planId", plan.getIntValue("id"));
            result.put("planName", plan.getString("name"));
            result.put("openFlag", state.getIntValue("openFlag"));
            result.put("cycle", state.getIntValue("dailySequnce"));
            result.put("days", plan.getIntValue("days"));
            return result;
        });
        server.route("/plan/open", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(catalog, user, plan);
            if (state.getIntValue("openFlag") == 1) {
                throw new ApiServer.Fail(1, "计划已经开通");
            }
            int price = plan.getIntValue("price");
            if (user.getIntValue("gold") < price) {
                throw new ApiServer.Fail(1, "栗子不够了");
            }
            user.put("gold", user.getIntValue("gold") - price);
            state.put("openFlag", 1);
            state.put("openTime", System.currentTimeMillis());
            JSONObject result = new JSONObject();
            result.put("changeGold", -price);
            result.put("userGold", user.getIntValue("gold"));
            return result;
        });
        server.route("/game/change", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(catalog, user, plan);
            JSONObject slot = null;
            for (JSONObject s : slots(state)) {
                if (s.getIntValue("gameDetailId") == p.getIntValue("gameDetailId")) {
                    slot = s;
                }
            }
            if (slot == null || slot.getBooleanValue("done")) {
                throw new ApiServer.Fail(1, "这个游戏不能更换");
            }
            JSONObject old = game(catalog, slot.getIntValue("gameId"));
            for (Object o : catalog.getJSONArray("games")) {
                JSONObject g = (JSONObject) o;
                if (g.getIntValue("abilityId") == old.getIntValue("abilityId") && !inDay(state, g.getIntValue("id"))) {
                    slot.put("gameId", g.getIntValue("id"));
                    slot.put("mission", 1);
                    slot.put("missions", g.getIntValue("missions"));
                    return gameView(server, catalog, slot);
                }
            }
            throw new ApiServer.Fail(1, "没有可以更换的游戏");
        });
        server.route("/game/finish", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(catalog, user, plan);
            if (state.getIntValue("openFlag") != 1) {
                throw new ApiServer.Fail(1, "计划还没有开通");
            }
            List<JSONObject> slots = slots(state);
            int index = -1;
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).getIntValue("gameId") == p.getIntValue("gameId") && !slots.get(i).getBooleanValue("done")) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new ApiServer.Fail(1, "今天的训练里没有这个游戏");
            }
            JSONObject slot = slots.get(index);
            JSONObject result = new JSONObject();
            // The day's ability progress is counted before the day may move on.
            slot.put("stars", slot.getIntValue("stars") + 1);
            JSONObject gold = HomeApi.addGold(user, catalog.getIntValue("missionGold") * slot.getIntValue("mission"));
            int operator;
            int mission;
            if (slot.getIntValue("mission") < slot.getIntValue("missions")) {
                slot.put("mission", slot.getIntValue("mission") + 1);
                operator = 0;
                mission = slot.getIntValue("mission");
            } else {
                slot.put("done", true);
                if (index + 1 < slots.size()) {
                    operator = 1;
                    mission = slots.get(index + 1).getIntValue("mission");
                } else if (state.getIntValue("dailySequnce") < plan.getIntValue("days")) {
                    operator = 2;
                    mission = 0;
                } else {
                    operator = 3;
                    mission = 0;
                }
            }
            result.put("abilityTrainingDetailList", abilityProgress(catalog, slots));
            dayPlayed(state, slots);
            if (operator == 2) {
                state.put("dailySequnce", state.getIntValue("dailySequnce") + 1);
                state.put("dailyFinishDate", java.time.LocalDate.now().toString());
                newDay(catalog, plan, state);
            } else if (operator == 3) {
                state.put("dailyFinishDate", java.time.LocalDate.now().toString());
                state.put("trainingFinish", 1);
            }
            if (operator >= 2) {
                // what home's basic-course card reads of the day (the basic plan is the user's "plan" record)
                state.put("dailyFinish", 1);
                int daysDone = state.getIntValue("dailySequnce") - 1 + state.getIntValue("trainingFinish");
                state.put("completePercent", daysDone / (float) plan.getIntValue("days"));
            }
            result.put("operator", operator);
            result.put("mission", mission);
            result.put("evaluationId", plan.getIntValue("evaluationId"));
            result.putAll(gold);
            return result;
        });
        server.route("/plan/advancedList", p -> {
            JSONObject user = store.sessionUser(p);
            List<JSONObject> list = new ArrayList<>();
            for (Object o : catalog.getJSONArray("plans")) {
                JSONObject plan = (JSONObject) o;
                if (plan.getIntValue("type") != 2) {
                    continue;
                }
                JSONObject state = planState(catalog, user, plan);
                JSONObject train = new JSONObject();
                train.put("id", plan.getIntValue("id"));
                train.put("name", plan.getString("name"));
                train.put("openFlag", state.getIntValue("openFlag"));
                train.put("price", plan.getIntValue("price"));
                train.put("dailySequnce", state.getIntValue("dailySequnce"));
                train.put("dailyFinish", java.time.LocalDate.now().toString().equals(state.getString("dailyFinishDate")) ? 1 : 0);
                train.put("trainingFinish", state.getIntValue("trainingFinish"));
                train.put("finish", state.getIntValue("finish"));
                int daysDone = state.getIntValue("dailySequnce") - 1 + state.getIntValue("trainingFinish");
                train.put("completePercent", daysDone / (float) plan.getIntValue("days"));
                train.put("evaluationId", plan.getIntValue("evaluationId"));
                // a plan without a pre-evaluation starts with it done
                train.put("preEvaluationId", plan.getIntValue("preEvaluationId"));
                train.put("preEvaluationFinish", plan.getIntValue("preEvaluationId") == 0 ? 1 : state.getIntValue("preEvaluationFinish"));
                list.add(train);
            }
            return list;
        });
        server.route("/game/freedom", p -> {
            store.sessionUser(p);
            List<JSONObject> rows = new ArrayList<>();
            for (Object a : catalog.getJSONArray("abilities")) {
                JSONObject ability = (JSONObject) a;
                List<JSONObject> games = new ArrayList<>();
                for (Object o : catalog.getJSONArray("games")) {
                    JSONObject g = (JSONObject) o;
                    if (g.getIntValue("abilityId") == ability.getIntValue("id")) {
                        JSONObject slot = new JSONObject();
                        slot.put("gameId", g.getIntValue("id"));
                        slot.put("mission", 1);
                        JSONObject view = gameView(server, catalog, slot);
                        view.put("gameDetailId", 0);
                        view.put("status", 1);
                        games.add(view);
                    }
                }
                JSONObject row = new JSONObject();
                row.put("id", ability.getIntValue("id"));
                row.put("name", ability.getString("name"));
                row.put("games", games);
                rows.add(row);
            }
            return rows;
        });
        registerCourses(server, catalog);
    }

    /** The lesson courses: terms (tables), their lessons and each lesson's subjects (games). */
    static void registerCourses(final ApiServer server, final JSONObject catalog) {
        final Store store = server.store;
        // the user's course state (courseState): "tables" (chosen terms), "done" (subject id -> result),
        // "evaluated" (lesson ids), "bought" (table ids)

        server.route("/course/getGradeList", p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject course = course(catalog, p.getIntValue("courseId"));
            List<JSONObject> grades = new ArrayList<>();
            for (Object o : course.getJSONArray("tables")) {
                grades.add(grade(mine, (JSONObject) o));
            }
            JSONObject result = new JSONObject();
            result.put("grades", grades);
            return result;
        });
        server.route("/course/selectLessonTable", p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject table = table(catalog, p.getIntValue("tableId"));
            JSONObject chosen = userTableOf(mine, table.getIntValue("tableId"));
            if (chosen == null) {
                chosen = new JSONObject();
                chosen.put("id", store.nextId());
                chosen.put("tableId", table.getIntValue("tableId"));
                chosen.put("status", table.getIntValue("price") == 0 || mine.getJSONArray("bought").contains(table.getIntValue("tableId")) ? 1 : 0);
            }
            // the terms in the order last chosen: home shows each course's last one (lessonTable)
            mine.getJSONArray("tables").remove(chosen);
            mine.getJSONArray("tables").add(chosen);
            JSONObject result = new JSONObject();
            result.put("id", chosen.getIntValue("id"));
            result.put("currentLessonId", currentLesson(mine, table).getIntValue("id"));
            return result;
        });
        server.route("/course/lessonList", p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject chosen = null;
            for (Object o : mine.getJSONArray("tables")) {
                if (((JSONObject) o).getIntValue("id") == p.getIntValue("tableId")) {
                    chosen = (JSONObject) o;
                }
            }
            if (chosen == null) {
                throw new ApiServer.Fail(1, "请先选择学期");
            }
            List<JSONObject> lessons = new ArrayList<>();
            int sequence = 1;
            for (Object o : table(catalog, chosen.getIntValue("tableId")).getJSONArray("lessons")) {
                JSONObject lesson = (JSONObject) o;
                JSONObject view = new JSONObject();
                view.put("id", lesson.getIntValue("id"));
                view.put("sequence", sequence++);
                view.put("name", lesson.getString("name"));
                view.put("finish", lessonStatus(mine, lesson) >= 2 ? 1 : 0);
                int score = 0;
                for (Object s : lesson.getJSONArray("subjects")) {
                    JSONObject done = mine.getJSONObject("done").getJSONObject(((JSONObject) s).getString("id"));
                    score += done == null ? 0 : done.getIntValue("score");
                }
                view.put("score", score);
                view.put("hideScore", lesson.getJSONArray("subjects").isEmpty() ? 1 : 0);
                view.put("selected", 0);
                lessons.add(view);
            }
            return lessons;
        });
        server.route("/course/lessonIntroduce", p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject lesson = lesson(catalog, p.getIntValue("lessonId"));
            JSONObject table = tableOfLesson(catalog, lesson.getIntValue("id"));
            JSONObject chosen = userTableOf(mine, table.getIntValue("tableId"));
            JSONObject details = new JSONObject();
            details.put("courseId", courseOfTable(catalog, table.getIntValue("tableId")).getIntValue("id"));
            details.put("lessonId", lesson.getIntValue("id"));
            details.put("lessonName", lesson.getString("name"));
            details.put("lessonSequence", table.getJSONArray("lessons").indexOf(lesson) + 1);
            details.put("description", lesson.getString("description"));
            details.put("tablePrice", table.getIntValue("price"));
            details.put("tableStatus", chosen == null ? 0 : chosen.getIntValue("status"));
            details.put("lessonFree", lesson.getIntValue("free"));
            details.put("lessonStatus", lessonStatus(mine, lesson));
            details.put("currentOperator", nextStart(server, store.sessionUser(p), mine, table, lesson, true));
            List<JSONObject> contents = new ArrayList<>();
            if (lesson.getJSONArray("groups") != null) {
                for (Object o : lesson.getJSONArray("groups")) {
                    JSONObject group = (JSONObject) o;
                    JSONObject content = new JSONObject();
                    content.put("type", group.getIntValue("type"));
                    content.put("group", group.getIntValue("group"));
                    content.put("name", group.getString("name"));
                    content.put("description", group.getString("description"));
                    content.put("icon", server.host() + "/img/course/group" + group.getIntValue("type") + ".png");
                    int count = 0;
                    int complete = 0;
                    for (Object s : lesson.getJSONArray("subjects")) {
                        if (((JSONObject) s).getIntValue("group") == group.getIntValue("group")) {
                            count++;
                            complete += mine.getJSONObject("done").containsKey(((JSONObject) s).getString("id")) ? 1 : 0;
                        }
                    }
                    content.put("count", count);
                    content.put("complete", complete);
                    contents.add(content);
                }
            }
            details.put("contents", contents);
            return details;
        });
        server.route("/course/customTraining", p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject lesson = lesson(catalog, p.getIntValue("userLessonId"));
            JSONObject table = tableOfLesson(catalog, lesson.getIntValue("id"));
            playable(mine, table, lesson);
            for (Object o : lesson.getJSONArray("subjects")) {
                JSONObject subject = (JSONObject) o;
                if (subject.getIntValue("group") == p.getIntValue("group")
                        && !mine.getJSONObject("done").containsKey(subject.getString("id"))) {
                    return startData(server, subject);
                }
            }
            throw new ApiServer.Fail(1, "这组训练已经完成");
        });
        ApiServer.Route finish = p -> {
            JSONObject mine = courseState(store.sessionUser(p));
            JSONObject lesson = lesson(catalog, p.getIntValue("lessonId"));
            JSONObject table = tableOfLesson(catalog, lesson.getIntValue("id"));
            playable(mine, table, lesson);
            JSONObject subject = null;
            for (Object o : lesson.getJSONArray("subjects")) {
                if (((JSONObject) o).getIntValue("id") == p.getIntValue("subjectId")) {
                    subject = (JSONObject) o;
                }
            }
            if (subject == null) {
                throw new ApiServer.Fail(1, "这节课没有这个训练");
            }
            JSONObject done = new JSONObject();
            done.put("score", p.getIntValue("score"));
            done.put("star", p.getIntValue("star"));
            mine.getJSONObject("done").put(subject.getString("id"), done);
            return nextStart(server, store.sessionUser(p), mine, table, lesson, false);
        };
        server.route("/course/basicFinish", finish);
        server.route("/course/courseFinish", finish);
    }

    /** A term as the app's Grade reads it: the user's table of it (0 if not chosen), status 0 not chosen, 1 chosen, 2 all done. */
    static JSONObject grade(JSONObject mine, JSONObject table) {
        JSONObject chosen = userTableOf(mine, table.getIntValue("tableId"));
        JSONObject grade = new JSONObject();
        grade.put("tableId", table.getIntValue("tableId"));
        grade.put("userTableId", chosen == null ? 0 : chosen.getIntValue("id"));
        grade.put("name", table.getString("name"));
        grade.put("grade", table.getIntValue("grade"));
        grade.put("semester", table.getIntValue("semester"));
        int status = 0;
        if (chosen != null) {
            status = finishedLessons(mine, table) == table.getJSONArray("lessons").size() ? 2 : 1;
        }
        grade.put("status", status);
        return grade;
    }

    /** The first lesson of the term not done yet (the first one when all are). */
    static JSONObject currentLesson(JSONObject mine, JSONObject table) {
        for (Object o : table.getJSONArray("lessons")) {
            if (lessonStatus(mine, (JSONObject) o) < 2) {
                return (JSONObject) o;
            }
        }
        return table.getJSONArray("lessons").getJSONObject(0);
    }

    /** The course's term that the user chose last, with its current lesson, as home's LessonTable reads it; null if none. */
    static JSONObject lessonTable(JSONObject mine, JSONObject course) {
        JSONObject lessonTable = null;
        for (Object o : mine.getJSONArray("tables")) {
            JSONObject chosen = (JSONObject) o;
            for (Object t : course.getJSONArray("tables")) {
                JSONObject table = (JSONObject) t;
                if (table.getIntValue("tableId") == chosen.getIntValue("tableId")) {
                    JSONObject lesson = currentLesson(mine, table);
                    lessonTable = new JSONObject();
                    lessonTable.put("tableId", chosen.getIntValue("id"));
                    lessonTable.put("systemTableId", table.getIntValue("tableId"));
                    lessonTable.put("tableName", table.getString("name"));
                    lessonTable.put("grade", table.getIntValue("grade"));
                    lessonTable.put("semester", table.getIntValue("semester"));
                    lessonTable.put("lessonId", lesson.getIntValue("id"));
                    lessonTable.put("lessonName", lesson.getString("name"));
                    // of the lessons to do: the report lesson always reads as done
                    int lessons = 0, done = 0;
                    for (Object l : table.getJSONArray("lessons")) {
                        if (!((JSONObject) l).getBooleanValue("report")) {
                            lessons++;
                            done += lessonStatus(mine, (JSONObject) l) >= 2 ? 1 : 0;
                        }
                    }
                    lessonTable.put("completePercent", done * 100 / lessons);
                }
            }
        }
        return lessonTable;
    }

    /** The user's course state, kept on the user's record (EvaluationApi marks evaluated lessons on it). */
    static JSONObject courseState(JSONObject user) {
        JSONObject state = user.getJSONObject("courseState");
        if (state == null) {
            state = new JSONObject();
            state.put("tables", new JSONArray());
            state.put("done", new JSONObject());
            state.put("evaluated", new JSONArray());
            state.put("bought", new JSONArray());
            user.put("courseState", state);
        }
        return state;
    }

    /** A bought term (PurchaseApi) is unlocked, now if the user has chosen it, or when the user chooses it. */
    static void unlock(JSONObject user, int tableId) {
        courseState(user).getJSONArray("bought").add(tableId);
        JSONObject chosen = userTableOf(courseState(user), tableId);
        if (chosen != null) {
            chosen.put("status", 1);
        }
    }

    /** A finished course evaluation (/course/evalFinish) marks the lesson whose evaluation it is. */
    static void evaluated(JSONObject user, int evaluationId) {
        for (Object c : catalog().getJSONArray("courses")) {
            for (Object t : ((JSONObject) c).getJSONArray("tables")) {
                for (Object l : ((JSONObject) t).getJSONArray("lessons")) {
                    JSONObject lesson = (JSONObject) l;
                    if (lesson.containsKey("evaluationId") && lesson.getIntValue("evaluationId") == evaluationId
                            && !courseState(user).getJSONArray("evaluated").contains(lesson.getIntValue("id"))) {
                        courseState(user).getJSONArray("evaluated").add(lesson.getIntValue("id"));
                    }
                }
            }
        }
    }

    static JSONObject course(JSONObject catalog, int id) throws ApiServer.Fail {
        for (Object o : catalog.getJSONArray("courses")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new ApiServer.Fail(1, "没有这个课程");
    }

    static JSONObject courseOfTable(JSONObject catalog, int tableId) {
        for (Object c : catalog.getJSONArray("courses")) {
            for (Object t : ((JSONObject) c).getJSONArray("tables")) {
                if (((JSONObject) t).getIntValue("tableId") == tableId) {
                    return (JSONObject) c;
                }
            }
        }
        return null;
    }

    static JSONObject table(JSONObject catalog, int tableId) throws ApiServer.Fail {
        JSONObject course = courseOfTable(catalog, tableId);
        if (course != null) {
            for (Object t : course.getJSONArray("tables")) {
                if (((JSONObject) t).getIntValue("tableId") == tableId) {
                    return (JSONObject) t;
                }
            }
        }
        throw new ApiServer.Fail(1, "没有这个学期");
    }

    static JSONObject tableOfLesson(JSONObject catalog, int lessonId) {
        for (Object c : catalog.getJSONArray("courses")) {
            for (Object t : ((JSONObject) c).getJSONArray("tables")) {
                for (Object l : ((JSONObject) t).getJSONArray("lessons")) {
                    if (((JSONObject) l).getIntValue("id") == lessonId) {
                        return (JSONObject) t;
                    }
                }
            }
        }
        return null;
    }

    static JSONObject lesson(JSONObject catalog, int lessonId) throws ApiServer.Fail {
        JSONObject table = tableOfLesson(catalog, lessonId);
        if (table != null) {
            for (Object l : table.getJSONArray("lessons")) {
                if (((JSONObject) l).getIntValue("id") == lessonId) {
                    return (JSONObject) l;
                }
            }
        }
        throw new ApiServer.Fail(1, "没有这节课");
    }

    static JSONObject userTableOf(JSONObject mine, int tableId) {
        for (Object o : mine.getJSONArray("tables")) {
            if (((JSONObject) o).getIntValue("tableId") == tableId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static boolean chosenOrBought(JSONObject mine, int tableId) {
        return userTableOf(mine, tableId) != null || mine.getJSONArray("bought").contains(tableId);
    }

    /** A lesson may be played when its term is unlocked or the lesson is free. */
    static void playable(JSONObject mine, JSONObject table, JSONObject lesson) throws ApiServer.Fail {
        JSONObject chosen = userTableOf(mine, table.getIntValue("tableId"));
        if (chosen == null || (chosen.getIntValue("status") == 0 && lesson.getIntValue("free") == 0)) {
            throw new ApiServer.Fail(1, "请先解锁本学期");
        }
    }

    /**
     * 0 not started, 1 under way, 2 done, 3 done with its evaluation. A report lesson always reads
     * as done: its start shows the report, or that it is being made until the other lessons are done.
     */
    static int lessonStatus(JSONObject mine, JSONObject lesson) {
        if (lesson.getBooleanValue("report")) {
            return 2;
        }
        if (lesson.containsKey("evaluationId")) {
            return mine.getJSONArray("evaluated").contains(lesson.getIntValue("id")) ? 3 : 0;
        }
        int done = 0;
        for (Object s : lesson.getJSONArray("subjects")) {
            done += mine.getJSONObject("done").containsKey(((JSONObject) s).getString("id")) ? 1 : 0;
        }
        return done == 0 ? 0 : done < lesson.getJSONArray("subjects").size() ? 1 : 2;
    }

    static int finishedLessons(JSONObject mine, JSONObject table) {
        int n = 0;
        for (Object o : table.getJSONArray("lessons")) {
            n += lessonStatus(mine, (JSONObject) o) >= 2 ? 1 : 0;
        }
        return n;
    }

    static JSONObject startData(ApiServer server, JSONObject subject) {
        JSONObject data = new JSONObject();
        data.put("operator", subject.getIntValue("type"));
        data.put("subjectId", subject.getIntValue("id"));
        data.put("url", server.host() + "/web/course" + subject.getString("path"));
        data.put("name", subject.getString("name"));
        return data;
    }

    /**
     * What the lesson's start does next: its next game (operator 1 basic, 2 course), its
     * evaluation (4), the term report (7, with the URL once the other lessons are done) or
     * nothing (5). After a finish, the evaluation and report are not offered (subject 0).
     */
    static JSONObject nextStart(ApiServer server, JSONObject user, JSONObject mine, JSONObject table, JSONObject lesson,
                                boolean all) throws ApiServer.Fail {
        for (Object o : lesson.getJSONArray("subjects")) {
            if (!mine.getJSONObject("done").containsKey(((JSONObject) o).getString("id"))) {
                return startData(server, (JSONObject) o);
            }
        }
        JSONObject data = new JSONObject();
        data.put("name", lesson.getString("name"));
        data.put("subjectId", 0);
        data.put("operator", 5);
        if (all && lesson.containsKey("evaluationId") && lessonStatus(mine, lesson) == 0) {
            // the evaluation (with its items) is handed out by EvaluationApi, which takes its answers
            JSONObject eval = EvaluationApi.handOut(server, lesson.getIntValue("evaluationId"), user);
            data.put("operator", 4);
            data.put("subjectId", lesson.getIntValue("evaluationId"));
            data.put("evalSubject", eval);
        } else if (all && lesson.getBooleanValue("report")) {
            data.put("operator", 7);
            boolean ready = finishedLessons(mine, table) == table.getJSONArray("lessons").size();
            data.put("url", ready ? server.host() + "/web/report/" + table.getIntValue("tableId") + ".html" : "");
        }
        return data;
    }

    /** The "training" part of catalog.json, read from the working directory's stubs folder. */
    static JSONObject catalog() {
        return ApiServer.catalog().getJSONObject("training");
    }

    static JSONObject plan(JSONObject catalog, int id) throws ApiServer.Fail {
        for (Object o : catalog.getJSONArray("plans")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new ApiServer.Fail(1, "没有这个计划");
    }

    static JSONObject game(JSONObject catalog, int id) {
        for (Object o : catalog.getJSONArray("games")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static String abilityName(JSONObject catalog, int id) {
        for (Object o : catalog.getJSONArray("abilities")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return ((JSONObject) o).getString("name");
            }
        }
        return "";
    }

    /**
     * The user's state of the plan, made on first use: day 1, closed unless the plan is free. The
     * advanced plans' states are kept on the user's record under "plans" (planId -> state).
     */
    static JSONObject planState(JSONObject catalog, JSONObject user, JSONObject plan) {
        JSONObject state;
        if (plan.getIntValue("type") == 1) {
            // the basic plan is the one home shows: its state is the user's "plan" record (HomeApi.plan)
            state = HomeApi.plan(user);
        } else {
            if (user.getJSONObject("plans") == null) {
                user.put("plans", new JSONObject());
            }
            state = user.getJSONObject("plans").getJSONObject(plan.getString("id"));
            if (state == null) {
                state = new JSONObject();
                state.put("openFlag", plan.getIntValue("price") == 0 ? 1 : 0);
                state.put("dailySequnce", 1);
                state.put("games", new JSONArray());
                user.getJSONObject("plans").put(plan.getString("id"), state);
                newDay(catalog, plan, state);
            }
        }
        // a bought plan is opened at its purchase (/plan/open), a free one at its first use
        if (state.getIntValue("openFlag") == 1 && !state.containsKey("openTime")) {
            state.put("openTime", System.currentTimeMillis());
        }
        return state;
    }

    /** The plan day's record ("daily", one per day played): its date and the percent of its games done. */
    static void dayPlayed(JSONObject state, List<JSONObject> slots) {
        int done = 0;
        for (JSONObject s : slots) {
            done += s.getBooleanValue("done") ? 1 : 0;
        }
        JSONObject day = new JSONObject();
        day.put("createTime", System.currentTimeMillis());
        day.put("percent", done * 100 / slots.size());
        if (state.getJSONArray("daily") == null) {
            state.put("daily", new JSONArray());
        }
        JSONArray daily = state.getJSONArray("daily");
        if (daily.size() < state.getIntValue("dailySequnce")) {
            daily.add(day);
        } else {
            daily.set(state.getIntValue("dailySequnce") - 1, day);
        }
    }

    /** The day's games: one per ability of the plan, taken in turn from that ability's games. */
    static void newDay(JSONObject catalog, JSONObject plan, JSONObject state) {
        JSONArray slots = new JSONArray();
        int day = state.getIntValue("dailySequnce");
        for (Object a : plan.getJSONArray("abilities")) {
            List<JSONObject> ofAbility = new ArrayList<>();
            for (Object o : catalog.getJSONArray("games")) {
                if (((JSONObject) o).getIntValue("abilityId") == (Integer) a) {
                    ofAbility.add((JSONObject) o);
                }
            }
            JSONObject g = ofAbility.get((day - 1) % ofAbility.size());
            JSONObject slot = new JSONObject();
            slot.put("gameDetailId", state.getIntValue("nextDetailId") + 1001);
            state.put("nextDetailId", state.getIntValue("nextDetailId") + 1);
            slot.put("gameId", g.getIntValue("id"));
            slot.put("mission", 1);
            slot.put("missions", g.getIntValue("missions"));
            slots.add(slot);
        }
        state.put("games", slots);
    }

    static List<JSONObject> slots(JSONObject state) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : state.getJSONArray("games")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    static boolean inDay(JSONObject state, int gameId) {
        for (JSONObject s : slots(state)) {
            if (s.getIntValue("gameId") == gameId) {
                return true;
            }
        }
        return false;
    }

    /** A game as the app's Game reads it. */
    static JSONObject gameView(ApiServer server, JSONObject catalog, JSONObject slot) {
        JSONObject g = game(catalog, slot.getIntValue("gameId"));
        JSONObject view = new JSONObject();
        view.put("id", g.getIntValue("id"));
        view.put("gameDetailId", slot.getIntValue("gameDetailId"));
        view.put("name", g.getString("name"));
        view.put("description", g.getString("description"));
        view.put("icon", server.host() + "/img/game/" + g.getIntValue("id") + ".png");
        view.put("cover", server.host() + "/img/game/" + g.getIntValue("id") + "_cover.png");
        String url = server.host() + "/web/game/" + g.getIntValue("id") + "/index.html";
        view.put("url", url);
        view.put("urlLow", url);
        view.put("urlWide", url);
        view.put("mission", slot.getIntValue("mission"));
        view.put("status", slot.getBooleanValue("done") ? 1 : 0);
        return view;
    }

    /** The day as the app's TrainingDaily reads it. */
    static JSONObject daily(ApiServer server, JSONObject catalog, JSONObject plan, JSONObject state) {
        JSONObject daily = new JSONObject();
        daily.put("planId", plan.getIntValue("id"));
        daily.put("openFlag", state.getIntValue("openFlag"));
        daily.put("planName", plan.getString("name"));
        daily.put("dailySequnce", state.getIntValue("dailySequnce"));
        daily.put("price", plan.getIntValue("price"));
        daily.put("cycle", state.getIntValue("dailySequnce"));
        daily.put("banner", server.host() + plan.getString("banner"));
        List<JSONObject> games = new ArrayList<>();
        List<JSONObject> details = new ArrayList<>();
        int sequence = 0;
        List<JSONObject> slots = slots(state);
        for (int i = 0; i < slots.size(); i++) {
            games.add(gameView(server, catalog, slots.get(i)));
            int ability = game(catalog, slots.get(i).getIntValue("gameId")).getIntValue("abilityId");
            JSONObject detail = new JSONObject();
            detail.put("abilityId", ability);
            detail.put("abilityName", abilityName(catalog, ability));
            details.add(detail);
            if (sequence == 0 && !slots.get(i).getBooleanValue("done")) {
                sequence = i + 1;
            }
        }
        daily.put("gameSequnce", sequence == 0 ? slots.size() : sequence);
        daily.put("gameList", games);
        daily.put("gameTrainingDetailList", details);
        return daily;
    }

    /** Per ability of the day: the missions played (star) of all its missions (passStar). */
    static List<JSONObject> abilityProgress(JSONObject catalog, List<JSONObject> slots) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : slots) {
            JSONObject a = new JSONObject();
            a.put("abilityId", game(catalog, s.getIntValue("gameId")).getIntValue("abilityId"));
            a.put("star", s.getIntValue("stars"));
            a.put("passStar", s.getIntValue("missions"));
            list.add(a);
        }
        return list;
    }
}

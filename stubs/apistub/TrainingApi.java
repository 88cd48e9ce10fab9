/*
 * Part of the API stand-in (see ApiServer): training plans and their days and games (/plan, /game),
 * lesson courses (/course) and free practice. The catalogue (abilities, games, plans, courses)
 * comes from catalog.json under the key "training"; what each user does (opened plans, the day,
 * the games of the day and their missions, stars, lessons) is kept here per server instance.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TrainingApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        final JSONObject catalog = catalog();
        // userId -> planId -> the user's state of that plan
        final Map<Integer, Map<Integer, JSONObject>> plans = new HashMap<>();

        server.route("/plan/daily", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            return daily(server, catalog, plan, planState(plans, catalog, user, plan));
        });
        server.route("/plan/getDetail", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(plans, catalog, user, plan);
            JSONObject result = new JSONObject();
            result.put("planId", plan.getIntValue("id"));
            result.put("planName", plan.getString("name"));
            result.put("openFlag", state.getIntValue("openFlag"));
            result.put("cycle", state.getIntValue("cycle"));
            result.put("days", plan.getIntValue("days"));
            return result;
        });
        server.route("/plan/open", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(plans, catalog, user, plan);
            if (state.getIntValue("openFlag") == 1) {
                throw new ApiServer.Fail(1, "计划已经开通");
            }
            int price = plan.getIntValue("price");
            if (user.getIntValue("gold") < price) {
                throw new ApiServer.Fail(1, "栗子不够了");
            }
            user.put("gold", user.getIntValue("gold") - price);
            state.put("openFlag", 1);
            JSONObject result = new JSONObject();
            result.put("changeGold", -price);
            result.put("userGold", user.getIntValue("gold"));
            return result;
        });
        server.route("/game/change", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(catalog, p.getIntValue("planId"));
            JSONObject state = planState(plans, catalog, user, plan);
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
            JSONObject state = planState(plans, catalog, user, plan);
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
                } else if (state.getIntValue("cycle") < plan.getIntValue("days")) {
                    operator = 2;
                    mission = 0;
                } else {
                    operator = 3;
                    mission = 0;
                }
            }
            result.put("abilityTrainingDetailList", abilityProgress(catalog, slots));
            if (operator == 2) {
                state.put("cycle", state.getIntValue("cycle") + 1);
                state.put("dailyFinish", 1);
                newDay(catalog, plan, state);
            } else if (operator == 3) {
                state.put("dailyFinish", 1);
                state.put("trainingFinish", 1);
            }
            result.put("operator", operator);
            result.put("mission", mission);
            result.put("evaluationId", plan.getIntValue("evaluationId"));
            result.put("changeGold", 0);
            result.put("userGold", user.getIntValue("gold"));
            return result;
        });
    }

    /** The "training" part of catalog.json, read from the working directory's stubs folder. */
    static JSONObject catalog() {
        try {
            File file = new File("stubs/apistub/catalog.json");
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getJSONObject("training");
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json: " + e, e);
        }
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

    /** The user's state of the plan, made on first use: day 1, closed unless the plan is free. */
    static JSONObject planState(Map<Integer, Map<Integer, JSONObject>> plans, JSONObject catalog, JSONObject user,
                                JSONObject plan) {
        Map<Integer, JSONObject> mine = plans.computeIfAbsent(user.getIntValue("id"), k -> new HashMap<>());
        JSONObject state = mine.get(plan.getIntValue("id"));
        if (state == null) {
            state = new JSONObject();
            state.put("openFlag", plan.getIntValue("price") == 0 ? 1 : 0);
            state.put("cycle", 1);
            state.put("games", new JSONArray());
            mine.put(plan.getIntValue("id"), state);
            newDay(catalog, plan, state);
        }
        return state;
    }

    /** The day's games: one per ability of the plan, taken in turn from that ability's games. */
    static void newDay(JSONObject catalog, JSONObject plan, JSONObject state) {
        JSONArray slots = new JSONArray();
        int day = state.getIntValue("cycle");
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
        daily.put("dailySequnce", state.getIntValue("cycle"));
        daily.put("price", plan.getIntValue("price"));
        daily.put("cycle", state.getIntValue("cycle"));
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

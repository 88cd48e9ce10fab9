/*
 * Part of the API stand-in (see ApiServer): the /ring paths. It keeps each day's ring game (from
 * the "ring" games of catalog.json), every challenge (who challenged whom, with its scores), the
 * friends groups and the similarities last shown to each user; the family is the account's
 * members with their roles. Rankings, win counts and similarities are computed from those.
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RingApi {

    /** What the ring keeps for one server. */
    public static class Ring {
        /** Each day's game, by date (yyyy-MM-dd). */
        public final Map<String, JSONObject> games = new HashMap<>();
        /** Every challenge: date, userId, targetId, score, evalScore, abilityPlus, physicalPlus. */
        public final List<JSONObject> challenges = new ArrayList<>();
        /** Friends groups by id: the member user ids. */
        public final Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
        /** The similarity last shown to a user for a member ("userId:memberId"). */
        public final Map<String, Integer> shownSimilarity = new HashMap<>();
        final JSONArray catalog;

        Ring(JSONArray catalog) {
            this.catalog = catalog;
        }

        /** That day's game (null: no ring that day); the catalogue's games take turns by day. */
        public JSONObject game(String date) {
            JSONObject game = games.get(date);
            if (!games.containsKey(date)) {
                int day = (int) (System.currentTimeMillis() / 86400000L);
                game = catalog.getJSONObject(day % catalog.size());
                games.put(date, game);
            }
            return game;
        }

        /** A challenge as if made on the given day. */
        public JSONObject addChallenge(String date, int userId, int targetId, int score) {
            JSONObject c = new JSONObject();
            c.put("date", date);
            c.put("userId", userId);
            c.put("targetId", targetId);
            c.put("score", score);
            challenges.add(c);
            return c;
        }
    }

    private static final Map<ApiServer, Ring> RINGS = Collections.synchronizedMap(new WeakHashMap<ApiServer, Ring>());

    public static Ring of(ApiServer server) {
        return RINGS.get(server);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        final Ring ring = new Ring(ApiServer.catalog().getJSONArray("ring"));
        RINGS.put(server, ring);

        server.route("/ring/today", p -> {
            JSONObject user = store.sessionUser(p);
            String date = today();
            JSONObject game = ring.game(date);
            if (game == null) {
                return null;
            }
            JSONObject mine = challengeOf(ring, user.getIntValue("id"), date);
            JSONObject result = new JSONObject();
            result.put("name", game.getString("name"));
            result.put("description", game.getString("description"));
            result.put("icon", server.host() + game.getString("icon"));
            result.put("todayFinish", mine != null ? 1 : 0);
            result.put("todayScore", mine != null ? mine.getIntValue("score") : 0);
            int highest = 0;
            int number = 0;
            for (JSONObject c : ring.challenges) {
                if (date.equals(c.getString("date"))) {
                    number++;
                    highest = Math.max(highest, c.getIntValue("score"));
                }
            }
            result.put("challengeNumber", number);
            result.put("highestScore", highest);
            return result;
        });
        server.route("/ring/challenge", p -> {
            JSONObject user = store.sessionUser(p);
            if (challengeOf(ring, user.getIntValue("id"), today()) != null) {
                throw new ApiServer.Fail(1, "今天已完成挑战，请明天再来");
            }
            JSONObject game = ring.game(today());
            if (game == null) {
                return null;
            }
            JSONObject result = new JSONObject();
            result.put("evaluationId", game.getIntValue("evaluationId"));
            result.put("examId", game.getIntValue("examId"));
            result.put("name", game.getString("name"));
            JSONArray items = new JSONArray();
            for (Object o : game.getJSONArray("items")) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("icon", server.host() + item.getString("icon"));
                item.put("cover", server.host() + item.getString("cover"));
                item.put("mediaUrl", server.host() + item.getString("mediaUrl"));
                items.add(item);
            }
            result.put("items", items);
            return result;
        });
        server.route("/ring/submit", p -> {
            JSONObject user = store.sessionUser(p);
            int userId = user.getIntValue("id");
            String date = today();
            if (challengeOf(ring, userId, date) != null) {
                throw new ApiServer.Fail(1, "今天已完成挑战，请明天再来");
            }
            int targetId = p.getIntValue("targetId") == 0 ? userId : p.getIntValue("targetId");
            int evalScore = evalScore(p.getString("answers"));
            // Ability: beating the challenged member's score today; physical: one a day of the
            // challenges in a row before today, at most 5.
            JSONObject target = targetId == userId ? null : challengeOf(ring, targetId, date);
            int abilityPlus = target != null && evalScore > target.getIntValue("score") ? 5 : 0;
            int physicalPlus = 0;
            long day = System.currentTimeMillis();
            while (physicalPlus < 5 && challengeOf(ring, userId,
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date(day - 86400000L * (physicalPlus + 1)))) != null) {
                physicalPlus++;
            }
            JSONObject c = ring.addChallenge(date, userId, targetId, evalScore + abilityPlus + physicalPlus);
            c.put("evalScore", evalScore);
            c.put("abilityPlus", abilityPlus);
            c.put("physicalPlus", physicalPlus);
            JSONObject result = new JSONObject();
            result.put("totalScore", c.getIntValue("score"));
            result.put("evalScore", evalScore);
            result.put("abilityPlus", abilityPlus);
            result.put("physicalPlus", physicalPlus);
            return result;
        });
        server.route("/ring/familyRank", p -> {
            JSONObject user = store.sessionUser(p);
            List<Integer> ids = new ArrayList<>();
            for (JSONObject u : store.usersOf(user.getIntValue("accountId"))) {
                ids.add(u.getIntValue("id"));
            }
            return rank(store, ring, user.getIntValue("id"), ids);
        });
        ApiServer.Route friends = p -> {
            JSONObject user = store.sessionUser(p);
            int groupId = groupOf(store, ring, user);
            JSONObject result = rank(store, ring, user.getIntValue("id"), ring.groups.get(groupId));
            result.put("groupId", groupId);
            result.put("groupCode", server.host() + "/ring/qrcode/" + groupId + ".png");
            result.put("shareUrl", server.host() + "/web/ring/share.html?groupId=" + groupId
                    + "&userId=" + user.getIntValue("id"));
            return result;
        };
        server.route("/ring/friendsRank", friends);
        server.route("/ring/friendsRank2", friends);
        server.route("/ring/joinFriends", p -> {
            JSONObject user = store.sessionUser(p);
            List<Integer> group = ring.groups.get(p.getIntValue("groupId"));
            if (group == null) {
                throw new ApiServer.Fail(1, "群不存在");
            }
            int own = groupOf(store, ring, user);
            ring.groups.get(own).remove(Integer.valueOf(user.getIntValue("id")));
            if (!group.contains(user.getIntValue("id"))) {
                group.add(user.getIntValue("id"));
            }
            user.put("ringGroup", p.getIntValue("groupId"));
            return null;
        });
        server.route("/ring/familyMembers", p -> {
            JSONObject user = store.sessionUser(p);
            int userId = user.getIntValue("id");
            JSONObject result = new JSONObject();
            JSONObject self = new JSONObject();
            self.put("userId", userId);
            self.put("head", user.getString("head"));
            self.put("role", user.getString("role"));
            result.put("self", self);
            JSONArray members = new JSONArray();
            for (JSONObject u : store.usersOf(user.getIntValue("accountId"))) {
                int id = u.getIntValue("id");
                if (id == userId) {
                    continue;
                }
                JSONObject m = new JSONObject();
                m.put("userId", id);
                m.put("head", u.getString("head"));
                m.put("role", u.getString("role"));
                // left: the days both challenged; right: the days either challenged.
                List<String> mine = days(ring, userId);
                List<String> theirs = days(ring, id);
                int both = 0;
                int diff = 0;
                for (String d : mine) {
                    if (theirs.contains(d)) {
                        both++;
                        diff += Math.abs(challengeOf(ring, userId, d).getIntValue("score")
                                - challengeOf(ring, id, d).getIntValue("score"));
                    }
                }
                int similarity = both == 0 ? 0 : Math.max(1, 100 - diff / both);
                m.put("left", both);
                m.put("right", mine.size() + theirs.size() - both);
                m.put("similarity", similarity);
                Integer shown = ring.shownSimilarity.put(userId + ":" + id, similarity);
                m.put("computeSimilarity", similarity > 0 && (shown == null || shown != similarity) ? 1 : 0);
                members.add(m);
            }
            result.put("members", members);
            return result;
        });
    }

    /** The user's challenge of that day, or null. */
    static JSONObject challengeOf(Ring ring, int userId, String date) {
        for (JSONObject c : ring.challenges) {
            if (c.getIntValue("userId") == userId && date.equals(c.getString("date"))) {
                return c;
            }
        }
        return null;
    }

    private static List<String> days(Ring ring, int userId) {
        List<String> days = new ArrayList<>();
        for (JSONObject c : ring.challenges) {
            if (c.getIntValue("userId") == userId && !days.contains(c.getString("date"))) {
                days.add(c.getString("date"));
            }
        }
        return days;
    }

    /** The user's friends group; a user who has none gets a group of their own. */
    private static int groupOf(Store store, Ring ring, JSONObject user) {
        int groupId = user.getIntValue("ringGroup");
        if (groupId == 0 || !ring.groups.containsKey(groupId)) {
            groupId = store.nextId();
            List<Integer> members = new ArrayList<>();
            members.add(user.getIntValue("id"));
            ring.groups.put(groupId, members);
            user.put("ringGroup", groupId);
        }
        return groupId;
    }

    /**
     * Today's ranking of the given users, best score first; those who have not challenged today
     * score 0 and have no place. A win is a day on which the user scored highest of them.
     */
    private static JSONObject rank(Store store, Ring ring, int selfId, List<Integer> ids) {
        String date = today();
        List<JSONObject> items = new ArrayList<>();
        int number = 0;
        for (int id : ids) {
            JSONObject u = store.user(id);
            JSONObject c = challengeOf(ring, id, date);
            JSONObject r = new JSONObject();
            r.put("userId", id);
            r.put("name", u.getString("name"));
            r.put("head", u.getString("head"));
            r.put("score", c == null ? 0 : c.getIntValue("score"));
            r.put("winCount", wins(ring, id, ids));
            number += c == null ? 0 : 1;
            items.add(r);
        }
        items.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
        JSONObject self = null;
        for (int i = 0; i < items.size(); i++) {
            JSONObject r = items.get(i);
            r.put("ranking", r.getIntValue("score") > 0 ? i + 1 : 0);
            if (r.getIntValue("userId") == selfId) {
                self = r;
            }
        }
        JSONObject result = new JSONObject();
        result.put("total", ids.size());
        result.put("challengeNumber", number);
        result.put("self", self);
        result.put("items", items);
        return result;
    }

    private static int wins(Ring ring, int userId, List<Integer> ids) {
        int wins = 0;
        for (String d : days(ring, userId)) {
            int mine = challengeOf(ring, userId, d).getIntValue("score");
            boolean best = true;
            for (int other : ids) {
                JSONObject c = other == userId ? null : challengeOf(ring, other, d);
                if (c != null && c.getIntValue("score") >= mine) {
                    best = false;
                }
            }
            wins += best ? 1 : 0;
        }
        return wins;
    }

    /**
     * The evaluation score of a challenge: the mean of the scores that the answers carry (the
     * first number after the seven leading fields of each answer), at most 100.
     */
    static int evalScore(String answers) {
        if (answers == null || answers.isEmpty()) {
            return 0;
        }
        int sum = 0;
        int count = 0;
        for (String answer : answers.split(";")) {
            String[] fields = answer.split(":", 8);
            if (fields.length == 8) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(fields[7]);
                sum += m.find() ? Integer.parseInt(m.group()) : 0;
                count++;
            }
        }
        return count == 0 ? 0 : Math.min(100, sum / count);
    }
}

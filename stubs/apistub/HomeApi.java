/*
 * Part of the API stand-in (see ApiServer): the home screen (/user/indexV2), the day's tasks,
 * the messages and the pet. Each user's plan, pet (level, experience, food), tasks, messages and
 * certificates are kept as extra keys on the user's record in Store, and the gold on its "gold".
 */
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HomeApi {

    /**
     * The day's tasks, in the order they are given: name, description, award gold, count, action,
     * actionValue, buttonText. Only tasks whose doing the server sees (progress) are given.
     */
    static final Object[][] TASKS = {
            {"完善资料", "填写宝贝的个人资料", 20, 0, 1, "1", "去完善"},
            {"喂养宠物", "给宠物喂食3次", 30, 3, 1, "5", "去喂食"},
            {"开通会员", "开通会员享受全部课程", 50, 0, 1, "4", "去开通"},
            {"脑力测评", "完成一次脑力测评", 30, 0, 1, "8", "去测评"},
            {"个人中心", "看看自己的成长记录", 10, 0, 1, "9", "去看看"},
            {"购买栗子", "充值一次栗子", 10, 0, 1, "3", "去购买"}};
    /** Tasks shown at once; the others take a row when one is received. */
    static final int TASKS_SHOWN = 5;
    /** Pet food: id, price in gold, experience, filling. */
    static final int FOOD_ID = 1, FOOD_GOLD = 10, FOOD_EXP = 40, FULL = 3;
    static final int QUICK_FEED_GOLD = 20;
    /** Pet cards: name, description, the level that brings it. */
    static final Object[][] CARDS = {
            {"蛋宝宝", "刚出壳的小鹦鹉", 1}, {"小鹦鹉", "会说话的小鹦鹉", 3},
            {"少年鹦鹉", "羽毛变得漂亮了", 5}, {"鹦鹉博士", "最聪明的鹦鹉", 10},
            {"鹦鹉大师", "无所不知的鹦鹉", 15}};
    static final String[] ABILITIES = {"记忆力", "专注力", "反应力", "思维力"};

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("/user/indexV2", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject plan = plan(user);
            JSONObject result = new JSONObject();
            result.put("commonPlan", plan);
            result.put("planCtrl", user.getJSONObject("planCtrl"));
            int done = 0, canReceive = 0;
            for (Object o : tasks(server, user)) {
                JSONObject t = (JSONObject) o;
                done += t.getIntValue("status") > 0 ? 1 : 0;
                canReceive += t.getIntValue("status") == 1 ? 1 : 0;
            }
            result.put("todayTaskCount", tasks(server, user).size());
            result.put("finishedTaskCount", done);
            result.put("canReceiveTask", canReceive);
            JSONObject pet = pet(server, user);
            result.put("petStatus", pet.getIntValue("food") > 0 ? 1 : 0);
            result.put("quickFeedGold", QUICK_FEED_GOLD);
            int unread = 0, autoShow = 0;
            for (Object o : messages(user)) {
                JSONObject m = (JSONObject) o;
                unread += m.getBooleanValue("read") ? 0 : 1;
                autoShow |= !m.getBooleanValue("read") && m.getBooleanValue("autoShow") ? 1 : 0;
            }
            result.put("unreadMessages", unread);
            result.put("autoShowMessage", autoShow);
            result.put("autoShowTask", canReceive > 0 ? 1 : 0);
            result.put("petImage", pet.getString("image"));
            result.put("challengeFinish", RingApi.challengeOf(RingApi.of(server), user.getIntValue("id"), RingApi.today()) != null ? 1 : 0);
            List<JSONObject> courses = new ArrayList<>();
            for (Object o : TrainingApi.catalog().getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                JSONObject course = new JSONObject();
                course.put("id", c.getIntValue("id"));
                course.put("name", c.getString("name"));
                course.put("description", c.getString("description"));
                course.put("status", 1);
                course.put("lessonTable", TrainingApi.lessonTable(TrainingApi.courseState(user), c));
                courses.add(course);
            }
            result.put("courses", courses);
            return result;
        });
        server.route("/task/todayV2", p -> {
            JSONArray list = new JSONArray();
            for (Object o : tasks(server, store.sessionUser(p))) {
                list.add(task((JSONObject) o));
            }
            return list;
        });
        server.route("/task/receiveV2", p -> {
            JSONObject user = store.sessionUser(p);
            JSONArray tasks = tasks(server, user);
            JSONObject t = null;
            for (Object o : tasks) {
                if (((JSONObject) o).getString("id").equals(p.getString("taskId"))) {
                    t = (JSONObject) o;
                }
            }
            if (t == null || t.getIntValue("status") != 1) {
                throw new ApiServer.Fail(100030, "任务未完成，不能领取");
            }
            t.put("status", 2);
            JSONObject award = addGold(user, t.getIntValue("award"));
            // The next task of the day that is not given yet takes the received one's row.
            int next = user.getIntValue("tasksGiven");
            if (next < TASKS.length) {
                JSONObject n = newTask(server, next);
                user.put("tasksGiven", next + 1);
                tasks.set(tasks.indexOf(t), n);
                progress(server, user, n);
                award.put("nextTask", task(n));
            }
            return award;
        });
        server.route("/message/list", p -> {
            JSONArray list = new JSONArray();
            for (Object o : messages(store.sessionUser(p))) {
                list.add(message((JSONObject) o));
            }
            return list;
        });
        server.route("/message/read", p -> {
            for (Object o : messages(store.sessionUser(p))) {
                ((JSONObject) o).put("read", true);
            }
            return null;
        });
        server.route("/message/receive/gold", p -> {
            JSONObject user = store.sessionUser(p);
            for (Object o : messages(user)) {
                JSONObject m = (JSONObject) o;
                if (m.getString("id").equals(p.getString("messageId"))) {
                    if (m.getIntValue("type") != 2) {
                        throw new ApiServer.Fail(100031, "奖励已领取");
                    }
                    m.put("type", 0);
                    m.put("read", true);
                    return addGold(user, m.getIntValue("attachment"));
                }
            }
            throw new ApiServer.Fail(100032, "消息不存在");
        });
        server.route("/pet/home", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject result = new JSONObject();
            result.put("pet", petView(pet(server, user), false, false, user));
            JSONObject food = new JSONObject();
            food.put("id", FOOD_ID);
            result.put("foodList", new Object[]{food});
            return result;
        });
        server.route("/pet/quickFeed", p -> {
            JSONObject user = store.sessionUser(p);
            pay(user, QUICK_FEED_GOLD);
            pet(server, user).put("food", FULL);
            pet(server, user).put("foodDate", LocalDate.now().toString());
            return null;
        });
        server.route("/pet/feed", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject pet = pet(server, user);
            if (p.getIntValue("foodId") != FOOD_ID) {
                throw new ApiServer.Fail(100043, "没有这种食物");
            }
            if (pet.getIntValue("food") >= FULL) {
                throw new ApiServer.Fail(100044, "宠物已经吃饱了");
            }
            pay(user, FOOD_GOLD);
            pet.put("food", pet.getIntValue("food") + 1);
            pet.put("foodDate", LocalDate.now().toString());
            pet.put("feeds", pet.getIntValue("feeds") + 1);
            int stage = stage(pet.getIntValue("level"));
            boolean upgrade = false;
            int exp = pet.getIntValue("exp") + FOOD_EXP;
            while (exp >= nextLevelExp(pet.getIntValue("level"))) {
                exp -= nextLevelExp(pet.getIntValue("level"));
                pet.put("level", pet.getIntValue("level") + 1);
                upgrade = true;
                levelReached(server, user, pet);
            }
            pet.put("exp", exp);
            tasks(server, user);
            return petView(pet, upgrade, stage != stage(pet.getIntValue("level")), user);
        });
        server.route("/pet/photos", p -> {
            JSONObject user = store.sessionUser(p);
            JSONObject owned = pet(server, user).getJSONObject("cards");
            List<JSONObject> list = new ArrayList<>();
            for (Object[] c : CARDS) {
                JSONObject card = new JSONObject();
                card.put("name", c[0]);
                card.put("description", c[1]);
                card.put("image", server.host() + "/pet/card" + c[2] + ".png");
                card.put("own", owned.containsKey((String) c[0]) ? 1 : 0);
                card.put("ownTime", owned.getString((String) c[0]));
                List<JSONObject> increase = new ArrayList<>();
                for (String a : ABILITIES) {
                    JSONObject ia = new JSONObject();
                    ia.put("name", a);
                    ia.put("value", (Integer) c[2]);
                    increase.add(ia);
                }
                card.put("increaseAbilityList", increase);
                list.add(card);
            }
            return list;
        });
        server.route("/pet/certificates", p -> {
            JSONObject user = store.sessionUser(p);
            pet(server, user);
            return user.getJSONArray("certificates");
        });
    }

    /**
     * The user's basic training plan (the catalogue's type-1 plan), made on first use on its first
     * day, closed unless free. TrainingApi plays it on this same record (day, games, finishes).
     */
    static JSONObject plan(JSONObject user) {
        JSONObject plan = user.getJSONObject("plan");
        if (plan == null) {
            JSONObject catalog = TrainingApi.catalog();
            JSONObject basic = null;
            for (Object o : catalog.getJSONArray("plans")) {
                if (basic == null && ((JSONObject) o).getIntValue("type") == 1) {
                    basic = (JSONObject) o;
                }
            }
            plan = new JSONObject();
            plan.put("id", basic.getIntValue("id"));
            plan.put("name", basic.getString("name"));
            plan.put("cycle", basic.getIntValue("days"));
            plan.put("dailySequnce", 1);
            plan.put("dailyFinish", 0);
            plan.put("trainingFinish", 0);
            plan.put("finish", 0);
            plan.put("openFlag", basic.getIntValue("price") == 0 ? 1 : 0);
            plan.put("price", basic.getIntValue("price"));
            plan.put("completePercent", 0);
            plan.put("evaluationId", basic.getIntValue("evaluationId"));
            plan.put("judgeExpiredFlag", 0);
            plan.put("expireDays", basic.getIntValue("days"));
            TrainingApi.newDay(catalog, basic, plan);
            user.put("plan", plan);
        }
        // a day finished on an earlier date no longer counts as today's
        if (plan.containsKey("dailyFinishDate") && !LocalDate.now().toString().equals(plan.getString("dailyFinishDate"))) {
            plan.put("dailyFinish", 0);
        }
        return plan;
    }

    static JSONArray tasks(ApiServer server, JSONObject user) {
        JSONArray tasks = user.getJSONArray("tasks");
        if (tasks == null) {
            tasks = new JSONArray();
            user.put("tasks", tasks);
            for (int i = 0; i < TASKS_SHOWN; i++) {
                tasks.add(newTask(server, i));
            }
            user.put("tasksGiven", TASKS_SHOWN);
        }
        for (Object o : tasks) {
            progress(server, user, (JSONObject) o);
        }
        return tasks;
    }

    static JSONObject newTask(ApiServer server, int index) {
        Object[] d = TASKS[index];
        JSONObject t = new JSONObject();
        t.put("id", 1000 + index);
        t.put("name", d[0]);
        t.put("description", d[1]);
        t.put("icon", "");
        t.put("awardType", 1);
        t.put("award", d[2]);
        t.put("count", d[3]);
        t.put("complete", 0);
        t.put("status", 0);
        t.put("action", d[4]);
        t.put("actionValue", (Integer) d[4] == 2 ? server.host() + d[5] : d[5]);
        t.put("buttonText", d[6]);
        return t;
    }

    /**
     * Counts one step of a task (a feeding), or checks a task that has no count against what its
     * action leads to: the profile, the account's VIP, a submitted evaluation, the personal centre
     * opened (its course results asked for), a paid chestnut order for the user.
     */
    static void progress(ApiServer server, JSONObject user, JSONObject t) {
        if (t.getIntValue("status") != 0) {
            return;
        }
        if (t.getIntValue("count") > 0) {
            if ("5".equals(t.getString("actionValue")) && user.getJSONObject("pet") != null
                    && user.getJSONObject("pet").getIntValue("feeds") > t.getIntValue("complete")) {
                t.put("complete", Math.min(t.getIntValue("count"), user.getJSONObject("pet").getIntValue("feeds")));
            }
            if (t.getIntValue("complete") >= t.getIntValue("count")) {
                t.put("status", 1);
            }
        } else if ("1".equals(t.getString("actionValue")) && filled(user, "name") && user.getLongValue("birthday") != 0
                && user.getIntValue("gender") != 0 && filled(user, "role") && filled(user, "head")
                || "4".equals(t.getString("actionValue")) && server.store.account(user.getIntValue("accountId")).getIntValue("level") > 0
                && server.store.account(user.getIntValue("accountId")).getIntValue("vipExpireFlag") == 0
                || "8".equals(t.getString("actionValue")) && EvaluationApi.latest(server.store.evaluations, user) != null
                || "9".equals(t.getString("actionValue")) && user.getBooleanValue("centreOpened")
                || "3".equals(t.getString("actionValue")) && paidChestnuts(server.store, user)) {
            t.put("status", 1);
        }
    }

    /** Whether an order of chestnuts for the user (by any member of its account) is paid. */
    static boolean paidChestnuts(Store store, JSONObject user) {
        for (JSONObject payer : store.users) {
            for (Object o : PurchaseApi.orders(payer)) {
                JSONObject order = (JSONObject) o;
                if (order.getBooleanValue("paid") && order.getIntValue("targetId") == user.getIntValue("id")
                        && PurchaseApi.contains(PurchaseApi.catalog().getJSONArray("chestnut"), order.getIntValue("productId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean filled(JSONObject user, String key) {
        return user.getString(key) != null && !user.getString(key).isEmpty();
    }

    static JSONObject task(JSONObject t) {
        JSONObject view = new JSONObject();
        view.putAll(t);
        return view;
    }

    static JSONArray messages(JSONObject user) {
        JSONArray messages = user.getJSONArray("messages");
        if (messages == null) {
            messages = new JSONArray();
            user.put("messages", messages);
            addMessage(user, 0, "欢迎", "欢迎来到小鹦鹉脑力训练！", "", false);
            addMessage(user, 2, "新手礼包", "送你50个栗子，快去领取吧", "50", false);
        }
        return messages;
    }

    /** A message for the user; autoShow makes the home screen open the messages by itself while it is unread. */
    static JSONObject addMessage(JSONObject user, int type, String title, String content, String attachment, boolean autoShow) {
        JSONArray messages = user.getJSONArray("messages");
        if (messages == null) {
            messages = messages(user);
        }
        JSONObject m = new JSONObject();
        m.put("id", 2000 + messages.size());
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("icon", "");
        m.put("attachment", attachment);
        m.put("createTime", System.currentTimeMillis());
        m.put("read", false);
        m.put("autoShow", autoShow);
        messages.add(m);
        return m;
    }

    static JSONObject message(JSONObject m) {
        JSONObject view = new JSONObject();
        view.putAll(m);
        view.remove("read");
        view.remove("autoShow");
        return view;
    }

    static JSONObject addGold(JSONObject user, int gold) {
        user.put("gold", user.getIntValue("gold") + gold);
        JSONObject award = new JSONObject();
        award.put("changeGold", gold);
        award.put("userGold", user.getIntValue("gold"));
        return award;
    }

    static void pay(JSONObject user, int gold) throws ApiServer.Fail {
        if (user.getIntValue("gold") < gold) {
            throw new ApiServer.Fail(100045, "栗子不足，请购买栗子");
        }
        user.put("gold", user.getIntValue("gold") - gold);
    }

    /** The user's pet, made on first use: level 1, hungry; food given on an earlier date is gone on a new day. */
    static JSONObject pet(ApiServer server, JSONObject user) {
        JSONObject pet = user.getJSONObject("pet");
        if (pet == null) {
            pet = new JSONObject();
            pet.put("level", 1);
            pet.put("exp", 0);
            pet.put("food", 0);
            pet.put("feeds", 0);
            pet.put("cards", new JSONObject());
            user.put("pet", pet);
            user.put("certificates", new JSONArray());
            levelReached(server, user, pet);
        }
        if (pet.containsKey("foodDate") && !LocalDate.now().toString().equals(pet.getString("foodDate"))) {
            pet.put("food", 0);
        }
        pet.put("image", server.host() + "/pet/yoyo" + stage(pet.getIntValue("level")) + ".png");
        return pet;
    }

    /** A level brings its card and, past the first, a certificate. */
    static void levelReached(ApiServer server, JSONObject user, JSONObject pet) {
        int level = pet.getIntValue("level");
        for (Object[] c : CARDS) {
            if ((Integer) c[2] == level) {
                pet.getJSONObject("cards").put((String) c[0], new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            }
        }
        if (level > 1) {
            JSONObject certificate = new JSONObject();
            // the plain name: the certificate view adds the level and "证书"
            certificate.put("name", "宠物");
            certificate.put("level", level);
            certificate.put("createTime", System.currentTimeMillis());
            user.getJSONArray("certificates").add(certificate);
        }
        pet.put("image", server.host() + "/pet/yoyo" + stage(level) + ".png");
    }

    static int stage(int level) {
        return level < 3 ? 1 : level < 5 ? 2 : level < 10 ? 3 : 4;
    }

    static int nextLevelExp(int level) {
        return level * 100;
    }

    static JSONObject petView(JSONObject pet, boolean upgrade, boolean identityUpgrade, JSONObject user) {
        JSONObject view = new JSONObject();
        int level = pet.getIntValue("level");
        view.put("level", level);
        view.put("exp", pet.getIntValue("exp"));
        view.put("nextLevelExp", nextLevelExp(level));
        view.put("image", pet.getString("image"));
        List<JSONObject> abilities = new ArrayList<>();
        for (int i = 0; i < ABILITIES.length; i++) {
            JSONObject a = new JSONObject();
            a.put("name", ABILITIES[i]);
            a.put("value", level * 10 + i);
            abilities.add(a);
        }
        view.put("petAbilityList", abilities);
        view.put("upgrade", upgrade ? 1 : 0);
        view.put("identityUpgrade", identityUpgrade ? 1 : 0);
        view.put("lastGold", user.getIntValue("gold"));
        return view;
    }
}

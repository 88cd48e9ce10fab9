/*
 * Part of the API stand-in (see ApiServer): what the server keeps in memory, accounts and their
 * users first; each area's routes add their own records.
 */
package apistub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Store {

    private int nextId = 100;
    /** The newest app version that the server offers. */
    public String latestVersion = "2.0.3";
    public final List<JSONObject> accounts = new ArrayList<>();
    public final List<JSONObject> users = new ArrayList<>();
    public final List<String> statistics = new ArrayList<>();

    public synchronized int nextId() {
        return nextId++;
    }

    /** A new account, with one member that has no name yet. */
    public synchronized JSONObject addAccount(String phone, String password) {
        JSONObject account = new JSONObject();
        account.put("id", nextId());
        account.put("phone", phone);
        account.put("password", password);
        account.put("level", 0);
        account.put("vipExpireFlag", 1);
        account.put("vipExpireTime", 0L);
        account.put("accountKey", UUID.randomUUID().toString());
        accounts.add(account);
        addUser(account, "");
        return account;
    }

    public synchronized JSONObject addUser(JSONObject account, String name) {
        JSONObject user = new JSONObject();
        user.put("id", nextId());
        user.put("accountId", account.getIntValue("id"));
        user.put("name", name);
        user.put("head", "");
        user.put("gender", 0);
        user.put("birthday", 0L);
        user.put("role", "");
        user.put("gold", 0);
        user.put("novice", 1);
        user.put("firstPay", 0);
        users.add(user);
        return user;
    }

    public JSONObject accountBy(String field, Object value) {
        for (JSONObject a : accounts) {
            if (value != null && value.toString().equals(a.getString(field))) {
                return a;
            }
        }
        return null;
    }

    public JSONObject account(int id) {
        return accountBy("id", id);
    }

    /** The account that the id and key name, or the session-expired answer. */
    public JSONObject ownAccount(int accountId, String accountKey) throws ApiServer.Fail {
        JSONObject account = account(accountId);
        if (account == null || !account.getString("accountKey").equals(accountKey)) {
            throw new ApiServer.Fail(601, "登录已过期，请重新登录");
        }
        return account;
    }

    public JSONObject user(int id) {
        for (JSONObject u : users) {
            if (u.getIntValue("id") == id) {
                return u;
            }
        }
        return null;
    }

    public List<JSONObject> usersOf(int accountId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users) {
            if (u.getIntValue("accountId") == accountId) {
                list.add(u);
            }
        }
        return list;
    }

    /** The account as the app reads it: its members counted, its secrets left out. */
    public JSONObject accountView(JSONObject account) {
        JSONObject view = new JSONObject();
        view.putAll(account);
        // The app tells a phone account from a visitor by a non-empty password: it gets a mask.
        view.put("password", account.getString("password") == null || account.getString("password").isEmpty() ? "" : "******");
        view.remove("accountKey");
        view.remove("imei");
        view.put("members", usersOf(account.getIntValue("id")).size());
        return view;
    }

    /** The user as the app reads it, without the session token. */
    public JSONObject userView(JSONObject user) {
        JSONObject view = new JSONObject();
        view.putAll(user);
        view.remove("token");
        view.remove("clientId");
        return view;
    }

    /** The user that the request names, when its token is that user's session. */
    public JSONObject sessionUser(JSONObject params) throws ApiServer.Fail {
        JSONObject user = user(params.getIntValue("userId"));
        if (user == null || user.getString("token") == null || !user.getString("token").equals(params.getString("token"))) {
            throw new ApiServer.Fail(601, "登录已过期，请重新登录");
        }
        return user;
    }

    /** The account with its members, as login and visitor login answer it. */
    public JSONObject loginResult(JSONObject account) {
        JSONObject result = new JSONObject();
        result.put("account", accountView(account));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : usersOf(account.getIntValue("id"))) {
            list.add(userView(u));
        }
        result.put("users", list);
        result.put("accountKey", account.getString("accountKey"));
        return result;
    }

    /** The SMS codes sent, by phone: smsKey, code and type (1 register, 2 password, 3 binding). */
    public final java.util.Map<String, JSONObject> sms = new java.util.HashMap<>();

    /** The evaluations EvaluationApi has handed out (also for TrainingApi's evaluation lessons). */
    public final List<JSONObject> evaluations = new ArrayList<>();
}

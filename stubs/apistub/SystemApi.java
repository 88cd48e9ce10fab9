/*
 * Part of the API stand-in (see ApiServer): the /system paths.
 */
package apistub;

import com.alibaba.fastjson.JSONObject;

class SystemApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("/system/checkVersion", p -> {
            JSONObject result = new JSONObject();
            boolean newer = compareVersions(store.latestVersion, p.getString("version")) > 0;
            result.put("update", newer ? 1 : 0);
            result.put("force", 0);
            result.put("latestVersion", store.latestVersion);
            result.put("url", server.host() + "/download/app-" + store.latestVersion + ".apk");
            result.put("msg", newer ? "发现新版本" + store.latestVersion : "");
            return result;
        });
        server.route("/system/getServerUrl", p -> {
            JSONObject result = new JSONObject();
            for (String name : new String[]{"clientUrl", "webUrl", "worldUrl", "bankUrl", "gameUrl", "manageUrl"}) {
                result.put(name, server.host() + "/web/" + name.replace("Url", "") + "/");
            }
            return result;
        });
        server.route("/system/statistic", p -> {
            store.statistics.add(p.getString("jsonData"));
            JSONObject result = new JSONObject();
            result.put("statisticInterval", 1);
            return result;
        });
        server.route("/userBehavior/add", p -> {
            store.statistics.add(String.valueOf(p.get("json")));
            return null;
        });
    }

    /** Compares dotted versions such as 2.0.3 number by number. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}

/*
 * Part of the API stand-in (see ApiServer): what the app fetches by itself, outside the JSON API:
 * the update package that /system/checkVersion names.
 */
package apistub;

import java.io.File;
import java.nio.file.Files;

class PushApi {

    /** The package served as every new version: this app as aapt packs it for the build. */
    static File apk = new File("target/resources.ap_");

    static void register(ApiServer server) {
        final Store store = server.store;
        server.route("/download/", p -> {
            if (!p.getString("file").equals("app-" + store.latestVersion + ".apk") || !apk.isFile()) {
                throw new ApiServer.Fail(404, "没有这个文件: " + p.getString("file"));
            }
            try {
                return Files.readAllBytes(apk.toPath());
            } catch (java.io.IOException e) {
                throw new ApiServer.Fail(500, e.toString());
            }
        });
    }
}

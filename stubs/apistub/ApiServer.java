/*
 * Stand-in for the app's own HTTP API server, which can't be had here. It listens on 127.0.0.1
 * (the app reaches it through its api_host setting), decodes what the app sends (the form field
 * "data", AES and then Base64 as the app writes it; multipart and JSON bodies as they come),
 * answers each path in the envelope {code, msg, decode, result} that the app's json classes read,
 * and keeps in memory what it is sent, so that it comes back in later answers.
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    public static final int DEFAULT_PORT = 8787;

    /** Answers one path: returns the result, or throws Fail for an answer with another code. */
    public interface Route {
        Object answer(JSONObject params) throws Fail;
    }

    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** The last parameters received on each path. */
    public final Map<String, JSONObject> received = new ConcurrentHashMap<>();
    public final Store store = new Store();
    /** When set, results go out encrypted, with decode 1. */
    public volatile boolean encryptResults;
    private HttpServer http;
    private String host;

    public ApiServer() {
        SystemApi.register(this);
        AccountApi.register(this);
        PushApi.register(this);
        PurchaseApi.register(this);
        TrainingApi.register(this);
        EvaluationApi.register(this);
        RingApi.register(this);
        HomeApi.register(this);
        CenterApi.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String host() {
        return host;
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + port;
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject params = readParams(ex);
            received.put(path, params);
            Route route = routes.get(path);
            if (route == null) {
                // A folder route ("/download/") answers the files under it; params name the file.
                route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
                params.put("file", path.substring(path.lastIndexOf('/') + 1));
            }
            if (route == null) {
                throw new Fail(404, "没有这个接口: " + path);
            }
            Object result;
            synchronized (store) {
                result = route.answer(params);
            }
            if (result instanceof byte[]) {
                sendFile(ex, (byte[]) result);
                return;
            }
            reply.put("code", 0);
            reply.put("msg", "成功");
            if (encryptResults && result != null) {
                reply.put("decode", 1);
                reply.put("result", crypt(Cipher.ENCRYPT_MODE, JSON.toJSONBytes(result)));
            } else {
                reply.put("decode", 0);
                reply.put("result", result);
            }
        } catch (Fail f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
            reply.put("decode", 0);
        } catch (Exception e) {
            reply.put("code", 500);
            reply.put("msg", "服务器错误: " + e);
            reply.put("decode", 0);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file as it is, from the offset that a "Range: bytes=N-" header asks for. */
    private static void sendFile(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, data.length - from);
        }
    }

    private JSONObject readParams(HttpExchange ex) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject params = new JSONObject();
        if (ex.getRequestURI().getRawQuery() != null) {
            params.putAll(form(ex.getRequestURI().getRawQuery()));
        }
        if (type.startsWith("application/json")) {
            params.put("json", JSON.parse(body));
        } else if (type.startsWith("multipart/form-data")) {
            params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
        } else if (!body.isEmpty()) {
            Map<String, String> fields = form(body);
            params.putAll(fields);
            if (fields.containsKey("data")) {
                params.putAll(JSON.parseObject(decrypt(fields.get("data"))));
            }
        }
        return params;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** The text parts of a multipart body, and the name of each file part under its field name. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            String file = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            fields.put(name, file != null ? file : value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request data as the app encrypts it: AES/CBC with a PBKDF2 key, then Base64. */
    public static String decrypt(String base64) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static String crypt(int mode, byte[] data) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(mode).doFinal(data));
    }

    private static Cipher cipher(int mode) throws Exception {
        PBEKeySpec spec = new PBEKeySpec("PASSWORD_PLACEHOLDER".toCharArray(), "SALT_PLACEHOLDER".getBytes(), 10000, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(new byte[]{10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91}));
        return cipher;
    }

    /** stubs/apistub/catalog.json, read from the working directory: one part per area. */
    static JSONObject catalog() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/apistub/catalog.json")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ApiServer().start(port);
        System.out.println("API stand-in on http://127.0.0.1:" + port);
    }
}

/*
 * Sends the app's HTTP calls through the shared OkHttp client from AZYApp and hands parsed results
 * back on the main thread. Relative URLs are prefixed with the api_host string resource. Form
 * posts pass their parameters through getEncodeData into an encrypted, signed payload, while the
 * multipart, JSON and GET variants send their data unencrypted. Every response except file
 * downloads goes through MyCallBack, which parses it with paseNetData and posts the result to the
 * main looper. There the callback gets onSuccess or onError, or reLogin runs for code 601, using
 * the showIng flag so only one re-login dialog opens at a time.
 */
package com.fentera.maxrian.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.AppManager;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.JsonUtils;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.widget.dialog.ConfirmDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequest {

    /**
     * Content type for the raw JSON body sent by okhttpRequestPostJson.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * A null map returns the URL unchanged. Otherwise each pair is written as key=value&, with the
     * value turned into a string first (so a null value becomes "null") and then URL-encoded as
     * UTF-8. For example, "/list" with {page=2} gives "/list?page=2&".
     */
    private String createUrl(String url, Map<String, Object> getData) throws UnsupportedEncodingException {
        if (getData != null) {
            url += "?";
            for (String key : getData.keySet()) {
                url += key + "=" + URLEncoder.encode(getData.get(key) + "", "utf-8") + "&";
            }
        }
        return url;
    }

    /**
     * Acts as its own Executor, so both OkHttp callbacks, which arrive on a background thread, run
     * the AsyncRequestCallback methods on the UI thread.
     */
    public class MyCallBack implements Executor, Callback {

        private AsyncRequestCallback callback;
        private Class<? extends BaseJson> cls;
        private Handler handler;

        public MyCallBack(AsyncRequestCallback callback, Class<? extends BaseJson> cls) {
            this.callback = callback;
            this.cls = cls;
            // Bound to the main looper whatever thread builds this object, so posted work always
            // runs on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            // Reports code -1 with a timeout text when the exception has no message, or with the
            // message after a "network error" prefix. It also shows a long error toast.
            execute(new Runnable() {
                @Override
                public void run() {
                    String error = "";
                    if (e.getMessage() == null) {
                        error += "网络连接超时";
                    } else {
                        error = "网络异常:" + e.getMessage();
                    }
                    callback.onError(-1, error);
                    TastyToast.makeText(AZYApp.getInstance(), "无法访问服务器，请稍后再试!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Read on OkHttp's worker thread, because string() blocks and can consume the body
            // only once. Parsing is done here too, so the main thread only dispatches the result.
            String s = response.body().string();

            final BaseJson json = paseNetData(s, cls);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Success is checked first. Code 601 starts the re-login flow instead of
                    // onError, so for 601 the caller's callback receives neither onSuccess nor
                    // onError.
                    if (JsonUtils.isSuccess(json)) {
                        callback.onSuccess(json);
                    } else if (json.getCode() == 601) {
                        reLogin(JsonUtils.getErrorMessage(json));
                    } else {
                        callback.onError(json.getCode(), JsonUtils.getErrorMessage(json));
                    }
                }
            };
            execute(runnable);
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    /**
     * Adds client and version to the caller's map, so the map must be mutable. The fields actually
     * sent are the encrypted ones from getEncodeData.
     */
    protected void okhttpRequest(String url, Map<String, Object> params, AsyncRequestCallback callback, Class<? extends BaseJson> cls) {
        if(!url.startsWith("http")) {
            url = AZYApp.getInstance().getString(R.string.api_host) + url;
        }
        params.put("client", 31);
        params.put("version", "2.0.3");
        if(!"Beta".equals("Beta")) {
            String s = "";
            for (Map.Entry<String, Object> entry : params.entrySet()){
                s += entry.getKey() + "=" + entry.getValue() + "&";
            }
            if (s.length() != 0) s = s.substring(0, s.length() - 1);
            Log.i("info", "url=" + url + "?" + s);
        }
        FormBody.Builder build = new FormBody.Builder();
        try {
            Map<String, Object> data = getEncodeData(params);
            for (String key : data.keySet()) {
                // Each value is sent as its toString form.
                build.add(key, data.get(key).toString());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // The finally block enqueues the request even if encoding threw, in which case the
            // form is empty. Exceptions while building the request, such as an invalid URL, are
            // only printed, and the callback is never called.
            try {
                Request request = new Request.Builder().url(url).post(build.build()).build();
                Call call = AZYApp.getInstance().getHttpClient().newCall(request);
                call.enqueue(new MyCallBack(callback, cls));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parameters go as plain multipart text fields. The file goes in a part named "head" and is
     * always labelled image/png, whatever its real type.
     */
    protected void postFile(String url, Map<String, Object> params, File file, AsyncRequestCallback callback, Class<? extends BaseJson> cls) {
        if(!url.startsWith("http")) {
            url = AZYApp.getInstance().getString(R.string.api_host) + url;
        }
        params.put("client", 31);
        params.put("version", "2.0.3");
        if(!"Beta".equals("Beta")) {
            String s = "";
            for (Map.Entry<String, Object> entry : params.entrySet()){
                s += entry.getKey() + "=" + entry.getValue() + "&";
            }
            if (s.length() != 0) s = s.substring(0, s.length() - 1);
            Log.i("info", "url=" + url + "?" + s);
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            for (String key : params.keySet()) {
                // A null value throws here and ends the loop, so the file part is skipped. The
                // request is still built and sent in the finally block with the parts added so
                // far.
                mBody.addFormDataPart(key, params.get(key).toString());
            }
            mBody.addFormDataPart("head", file.getName(), fileBody);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Request request = new Request.Builder().url(url).post(mBody.build()).build();
                Call call = AZYApp.getInstance().getHttpClient().newCall(request);
                call.enqueue(new MyCallBack(callback, cls));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the JSON string unchanged: no client or version fields, no encryption or signature.
     */
    protected void okhttpRequestPostJson(String url, String json, AsyncRequestCallback callback, Class<? extends BaseJson> cls) {
        if(!url.startsWith("http")) {
            url = AZYApp.getInstance().getString(R.string.api_host) + url;
        }
        if(!"Beta".equals("Beta")) {
            Log.i("info", "url=" + url + "?");
            Log.i("info", json);
        }
        RequestBody requestBody = RequestBody.create(mediaType, json);
        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Call call = AZYApp.getInstance().getHttpClient().newCall(request);
            call.enqueue(new MyCallBack(callback, cls));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not use MyCallBack, so no caller callback is invoked. Results and errors are only
     * logged, and the file is written on OkHttp's worker thread. Unlike the other methods, a
     * relative fileUrl is not prefixed with the host.
     */
    public void downLoadFile(final String fileUrl, final String destFileDir, String fileName) {

        final File file = new File(destFileDir, fileName);
        Request request = new Request.Builder().url(fileUrl).build();
        Call call = AZYApp.getInstance().getHttpClient().newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("info", e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // A non-2xx reply closes the response before any file is opened, so nothing is
                // written.
                if (!response.isSuccessful()) {
                    Log.e("info", "code------>" + response.code());
                    response.close();
                    return;
                }
                try {
                    // Only logged, and -1 when the server sends no length.
                    long total = response.body().contentLength();
                    Log.e("info", "total------>" + total);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // Copies in chunks of up to 2048 bytes until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    Log.e("info", e.toString());
                    // Removes the partly written file when reading or writing fails.
                    file.delete();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e("info", e.toString());
                    }
                }
            }
        });
    }

    /**
     * Parameters travel unencrypted in the query string built by createUrl.
     */
    protected void okhttpRequestGet(String url, Map<String, Object> params, AsyncRequestCallback callback, Class<? extends BaseJson> cls) {
        if(!url.startsWith("http")) {
            url = AZYApp.getInstance().getString(R.string.api_host) + url;
        }
        params.put("client", 31);
        params.put("version", "2.0.3");
        String serverUrl = null;
        try {
            serverUrl = createUrl(url, params);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // If createUrl threw, serverUrl is still null. Building the request then fails, and
            // the catch below only prints the error.
            try {
                Request request = new Request.Builder().url(serverUrl).build();
                Call call = AZYApp.getInstance().getHttpClient().newCall(request);
                call.enqueue(new MyCallBack(callback, cls));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Wraps the arguments as encrypted JSON plus signature and device info
    private Map<String, Object> getEncodeData(Map<String, Object> map) throws UnsupportedEncodingException {
        // The signature is computed over the plaintext JSON, not the ciphertext. Because callers
        // have already put client and version into the map, those two appear both inside the
        // encrypted data and as plain fields.
        Map<String, Object> param = new HashMap<>();
        JSONObject jso = new JSONObject();
        for (String key : map.keySet()) {
            jso.put(key, map.get(key));
        }
        String rData = jso.toJSONString();
        String etData = AZYApp.getCrypto().encrypt(rData.getBytes("utf-8"));
        String sing = CommonUtils.sign(rData);
        param.put("data", etData);
        param.put("sign", sing);
        param.put("client", 31);
        param.put("version", "2.0.3");
        param.put("channel", AZYApp.getInstance().getChannelId());
        param.put("model", Build.MODEL);
        param.put("brand", Build.MANUFACTURER);
        return param;
    }

    /**
     * First parses into a plain BaseJson only to read the decode flag and the result. If the flag
     * is enabled and the result is non-null, the result is decrypted and spliced back in before
     * parsing into cls. Otherwise the raw text is parsed into cls directly. Every failure returns
     * a plain BaseJson with code -1 and a message: decryption error, parse error, or server error
     * when the first parse itself fails. So the return value is never null.
     */
    private BaseJson paseNetData(String data, Class<? extends BaseJson> cls) {
        BaseJson json = new BaseJson();
        try {
            BaseJson<Object> temp = JSON.parseObject(data, BaseJson.class);
            if (JsonUtils.isEnabled(temp.getDecode()) && temp.getResult() != null) {
                String deData;
                try {
                    deData = AZYApp.getCrypto().decrypt(temp.getResult().toString());
                } catch (Exception e) {
                    json.setCode(-1);
                    json.setMsg("解密异常");
                    return json;
                }
                // Rebuild the response with the decrypted result in place of the encrypted one
                JSONObject jsoO = new JSONObject();
                jsoO.put("code", temp.getCode());
                jsoO.put("msg", temp.getMsg());
                String ss = jsoO.toJSONString();
                // Cuts the closing brace off the code/msg object and appends the decrypted text as
                // "result". For example, {"code":0,"msg":"ok"} with deData [1,2] becomes
                // {"code":0,"msg":"ok","result":[1,2]}. deData must itself be valid JSON, or the
                // next parse fails with code -1.
                ss = ss.substring(0, ss.length() - 1) + ",\"result\":" + deData + "}";
                try {
                    if(!"Beta".equals("Beta")) {
                        Log.i("info", "json=" + ss);
                    }

                    json = JSON.parseObject(ss, cls);
                } catch (Exception e) {
                    json.setCode(-1);
                    json.setMsg("解析异常");
                    e.printStackTrace();
                    return json;
                }
            } else {
                try {
                    if(!"Beta".equals("Beta")) {
                        Log.i("info", "json=" + data);
                    }
                    json = JSON.parseObject(data, cls);
                } catch (Exception e) {
                    json.setCode(-1);
                    json.setMsg("解析异常");
                    return json;
                }
            }
        } catch (Exception e) {
            json.setCode(-1);
            json.setMsg("服务器错误");
        }
        return json;
    }

    /**
     * Runs on the current activity's UI thread. The user is cleared as soon as the dialog opens.
     * Both buttons do the same work: clear the account and user tables, blank the stored password
     * and token, set id to 0, stop the app timer, open WhetherActivity, and clear showIng so a
     * later 601 can show the dialog again.
     */
    private void reLogin(final String message) {
        final Activity activity = AppManager.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!showIng) {
                    AZYApp.getInstance().setUser(null);
                    new ConfirmDialog(activity)
                            .setMessage(message)
                            .setCancelListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountDao accountDao = new AccountDao(activity);
                                    UserDao userDao = new UserDao(activity);
                                    SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
                                    accountDao.clearAccount();
                                    userDao.clearAll();
                                    sharePreferencesService.putString("loginPassword", "");
                                    sharePreferencesService.putString("token", "");
                                    sharePreferencesService.putInt("id", 0);
                                    AZYApp.getInstance().stopTimer();
                                    activity.startActivity(new Intent(activity, WhetherActivity.class));
                                    showIng = false;
                                }
                            })
                            .setOkListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountDao accountDao = new AccountDao(activity);
                                    UserDao userDao = new UserDao(activity);
                                    SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
                                    accountDao.clearAccount();
                                    userDao.clearAll();
                                    sharePreferencesService.putString("loginPassword", "");
                                    sharePreferencesService.putString("token", "");
                                    sharePreferencesService.putInt("id", 0);
                                    AZYApp.getInstance().stopTimer();
                                    activity.startActivity(new Intent(activity, WhetherActivity.class));
                                    showIng = false;
                                }
                            })
                            .setCancelText(activity.getString(R.string.str_ok))
                            .show();
                    // Set right after show(). Checks and updates of this flag all run on the UI
                    // thread, so they cannot interleave.
                    showIng = true;
                }
            }
        });
    }
    /**
     * An instance field, not static, so it only guards dialogs started through this same
     * OkHttpRequest object.
     */
    private boolean showIng = false;
}

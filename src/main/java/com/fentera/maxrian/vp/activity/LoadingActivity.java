/*
 * Acts as the launch screen. It waits for a network connection and then asks the server for update
 * information and a system URL. Without an update, it routes to the first-run screen, to account
 * login, or to another entry screen depending on a stored flag and the saved account. When an
 * update exists, a confirm dialog starts a DownloadThread that writes into a resumable cache file.
 * A side config file records bytes written, total size and version. The thread reports to a main
 * Handler with message codes 18 (size), 17 (progress), 15 (done) and 19 (failure). On success the
 * cache is renamed to an APK, its signatures are compared with the installed app, and the
 * installer is launched before the process exits.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.igexin.sdk.PushManager;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.system.CheckUpdateJson;
import com.fentera.maxrian.api.json.system.SystemUrlJson;
import com.fentera.maxrian.api.request.SystemRequest;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.system.CheckUpdate;
import com.fentera.maxrian.receiver.NetBroadcastReceiver;
import com.fentera.maxrian.receiver.ResultCallback;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ConfirmDialog;
import com.fentera.maxrian.utils.StringUtils;
import com.fentera.maxrian.utils.UpgradeProgressDialog;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.AccountPresenter;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.SimpleView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;

public class LoadingActivity extends BaseActivity implements SimpleView {
    private NetBroadcastReceiver netReceiver;
    private UpgradeProgressDialog progressDialog;
    private CheckUpdate checkUpdate;
    private Handler handler;
    /**
     * Total size of the download in bytes. It is written by DownloadThread, from either the config
     * file or the response's Content-Length, and -1 means the size is unknown.
     */
    private static int downloadTotalSize;
    /**
     * Total size taken from message 18, used as the divisor for the percentage shown in message
     * 17.
     */
    private int maxProgress;
    private Account account;

    @BindView(R.id.tvTest)
    TextView tvTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "启动页";
        bgMusicEnabled = false;
        setContentView(R.layout.activity_loadding);
        PushManager.getInstance().initialize(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        AZYApp.getInstance().cancelAlarm();
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(this);
        // Resets this flag to false on every launch of this screen.
        sharedPrefsHelper.putBoolean("purchase_from", false);
        AccountDao accountDao = new AccountDao(this);
        account = accountDao.getAccount();
        // When offline, the check is deferred to a connectivity broadcast and only result codes 0
        // and 2 trigger it. The receiver stays registered until onDestroy, so each qualifying
        // callback calls checkVersion again.
        if (CommonUtils.isNetworkAvailable(this)) {
            checkVersion();
        } else {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(int responseCode, Object obj) {
                    if (responseCode == 0 || responseCode == 2) {
                        checkVersion();
                    }
                }
            });
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netReceiver, filter);
            new MessageDialog(this).setMessage("当前无网络,请设置!!!").show();
        }
    }

    /**
     * 获取升级信息
     */
    private void checkVersion() {
        // Sends two independent requests one after the other: the update check drives navigation,
        // while the system URL call only stores a value. Nothing orders their callbacks relative
        // to each other.
        SystemRequest systemRequest = new SystemRequest(this);
        systemRequest.checkUpdate(new AsyncRequestCallback() {

            @Override
            public void onSuccess(Object o) {
                handleUpdateResult((CheckUpdateJson) o);
            }

            public void handleUpdateResult(CheckUpdateJson obj) {
                checkUpdate = obj.getResult();
                Log.e("update", (checkUpdate != null ? checkUpdate.getUpdate() : null) + "");
                // Only an update value of 1 shows the update dialog. A null result or any other
                // value goes straight to routing.
                if (checkUpdate != null && checkUpdate.getUpdate() == 1) {
                    showUpdateDialog();
                } else {
                    SharedPrefsHelper ss = new SharedPrefsHelper(activity);
                    // The FIRST flag defaults to true. The first launch clears it and opens
                    // NavigationActivity. Later launches log in through the presenter when the
                    // saved account has a non-empty phone, and otherwise open WhetherActivity.
                    Boolean user_first = ss.getBoolean("FIRST", true);
                    if (user_first) {//第一次
                        ss.putBoolean("FIRST", false);
                        startActivity2(NavigationActivity.class);
                    } else {
                        if (account != null && !StringUtils.isEmptyOrNull(account.getPhone())) {
                            ((AccountPresenter) presenter).accountLogin();
                        } else {
                            startActivity2(WhetherActivity.class);
                        }
                    }
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                SharedPrefsHelper ss = new SharedPrefsHelper(activity);
                Boolean user_first = ss.getBoolean("FIRST", true);
                if (user_first) {//第一次
                    ss.putBoolean("FIRST", false);
                    startActivity2(NavigationActivity.class);
                } else {
                    if (account != null && !StringUtils.isEmptyOrNull(account.getPhone())) {
                        ((AccountPresenter) presenter).accountLogin();
                    } else {
                        startActivity2(WhetherActivity.class);
                    }
                }

                if (code == -1) {
                    TastyToast.makeText(LoadingActivity.this, "无法访问服务器，请稍后再试!", 0, 3);
                } else {
                    TastyToast.makeText(LoadingActivity.this, msg, 0, 3);
                }
            }
        });

        systemRequest.getSystemUrl(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSystemUrl((SystemUrlJson) o);
            }

            public void handleSystemUrl(SystemUrlJson obj) {
                // Stores the result on the application singleton. A failure here only shows a
                // toast and never affects routing.
                AZYApp.getInstance().setSystemUrl(obj.getResult());
            }

            @Override
            public void onError(Integer code, String msg) {
                if (code == -1) {
                    TastyToast.makeText(LoadingActivity.this, "无法访问服务器，请稍后再试!", 0, 3);
                } else {
                    TastyToast.makeText(LoadingActivity.this, msg, 0, 3);
                }
            }
        });
    }

    @Override
    public void showError() {
        // Finishing the activity is all this does; startActivity2 calls it so the launch screen
        // leaves the back stack.
        finish();
    }

    @Override
    public void startActivity2(Class activityClass) {
        // Starts the main music track, launches the target activity and then finishes this one.
        AZYApp.getInstance().getMusicManager().play("mainMusic.mp3", true);
        startActivity(new Intent(LoadingActivity.this, activityClass));
        showError();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is always an AccountPresenter, which is what the (AccountPresenter) casts
        // in the callbacks rely on.
        return createPresenter3();
    }

    public AccountPresenter createPresenter3() {
        return new AccountPresenter();
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only when the device was offline in onCreate, so the null check
        // avoids unregistering a receiver that was never registered.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        super.onDestroy();
    }

    /**
     * 更新Dialog
     */
    private void showUpdateDialog() {
        // The handler must exist before DownloadThread starts, because the thread sends all its
        // messages through it.
        initHandler();
        ConfirmDialog.show(this, "版本更新", checkUpdate.getMsg(), true,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (CommonUtils.isSdCardAvailable()) {
                            File cache = null;
                            try {
                                // Reads the config beside the cache file. Its lines are bytes
                                // written, total size and version, so the third line is read only
                                // when the first two are non-empty. For example,
                                // "1048576\n5242880\n2.1" gives version "2.1".
                                cache = getCacheFile(checkUpdate.getUrl());
                                File cacheCfg = CommonUtils.getConfigFile(cache.getAbsolutePath());
                                BufferedReader bi = new BufferedReader(
                                        new InputStreamReader(new FileInputStream(cacheCfg)));
                                String version = "";
                                if(!TextUtils.isEmpty(bi.readLine()) && !TextUtils.isEmpty(bi.readLine())){
                                    String strV = bi.readLine();
                                    if(!TextUtils.isEmpty(strV)){// 如果发现版本号不为空,则更新记录的版本号
                                        version = strV;
                                    }
                                }

                                bi.close();

                                // Unless the recorded version matches, both the partial file and its
                                // config are deleted, so the download starts from byte 0.
                                if(!version.equals(checkUpdate.getLatestVersion())){// 记录的版本号与当前远程的版本号不一致,删除缓存
                                    cacheCfg.delete();
                                    cache.delete();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            showProgressDialog("正在更新版本至:"+checkUpdate.getLatestVersion());

                            new DownloadThread(checkUpdate.getUrl()).start();
                        } else {
                            Toast.makeText(LoadingActivity.this, "请检查SdCard", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling uses the same first-run and account routing, but without a
                        // saved phone it falls back to a visitor login instead of opening
                        // WhetherActivity.
                        SharedPrefsHelper ss = new SharedPrefsHelper(activity);
                        Boolean user_first = ss.getBoolean("FIRST", true);
                        if (user_first) {//第一次
                            ss.putBoolean("FIRST", false);
                            startActivity2(NavigationActivity.class);
                        } else {
                            if (account != null && !StringUtils.isEmptyOrNull(account.getPhone())) {
                                ((AccountPresenter) presenter).accountLogin();
                            } else {
                                ((AccountPresenter) presenter).visitorLogin();
                            }
                        }

                    }
                }, checkUpdate.getForce());
    }

    private void initHandler() {
        // Handler(Callback) binds to the looper of the thread that calls initHandler, so this
        // callback runs there and not on DownloadThread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 18:// 开始下载,总大小
                        // Message 18 carries the total byte count in arg1. It sets the progress
                        // maximum and is kept for the percentage in message 17.
                        maxProgress = message.arg1;
                        progressDialog.setMax(message.arg1);
                        progressDialog.setSize("0MB/" + CommonUtils.formatSize(message.arg1 / 1024f / 1024f) + "MB");
                        break;
                    case 17:// 下载进度
                        progressDialog.setProgress(message.arg1);
                        progressDialog.setSpeed("当前速度：" + message.obj);
                        progressDialog.setSize(CommonUtils.formatSize(message.arg1 / 1024f / 1024f) + "MB/" + CommonUtils.formatSize(progressDialog.getMax() / 1024f / 1024f) + "MB");
                        // The percentage is bytes so far over the total. For example, 2621440 /
                        // 5242880 * 100 gives 50.
                        progressDialog.setPercent((int) ((float) message.arg1 / maxProgress * 100f));
                        break;
                    case 15:// 下载完成
                        progressDialog.setTitle("下载完成");
                        String url = (String) message.obj;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Message 15 carries the download URL, from which the APK path in the
                        // external cache directory is rebuilt and handed to the package installer
                        // as a file URI.
                        intent.setDataAndType(Uri.parse("file://" + getApkFile(url).getAbsolutePath()),
                                "application/vnd.android.package-archive");
                        LoadingActivity.this.startActivity(intent);
                        UpgradeProgressDialog.sharedDialog.cancel();
                        // After the installer is launched and the dialog closed, the app process
                        // ends itself.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 19:// 下载失败
                        if (progressDialog != null && UpgradeProgressDialog.sharedDialog.isShowing()) {
                            UpgradeProgressDialog.sharedDialog.cancel();
                        }

                        Toast.makeText(LoadingActivity.this, "下载出现问题，请稍后重试", Toast.LENGTH_LONG).show();
                        // A failed download shows a toast and then routes the same way as
                        // cancelling the update dialog.
                        SharedPrefsHelper ss = new SharedPrefsHelper(activity);
                        Boolean user_first = ss.getBoolean("FIRST", true);
                        if (user_first) {//第一次
                            ss.putBoolean("FIRST", false);
                            startActivity2(NavigationActivity.class);
                        } else {
                            if (account != null && !StringUtils.isEmptyOrNull(account.getPhone())) {
                                ((AccountPresenter) presenter).accountLogin();
                            } else {
                                ((AccountPresenter) presenter).visitorLogin();
                            }
                        }

                        break;
                }
                // Returning false marks the message as not handled, so Handler.handleMessage is
                // also called after this callback.
                return false;
            }
        });
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog(String title) {
        // Each call creates a new dialog, while the handler's cancel calls go through
        // UpgradeProgressDialog.sharedDialog.
        progressDialog = new UpgradeProgressDialog(this);
        progressDialog.show(title).show();
    }

    /**
     * Derives the partial-download file from the last URL path segment plus ".cache", inside a
     * "down" folder of external storage. For example, ".../app.apk" becomes "app.apk.cache". It
     * creates the folder and the empty file if missing, so the file exists once this returns.
     */
    private File getCacheFile(String url) {
        String[] us = url.split("/");
        String name = us[us.length - 1] + ".cache";
        String locPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/down/";
        File f = new File(locPath);
        if (!f.exists())
            f.mkdirs();
        File file = new File((locPath + File.separator + name).trim());
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The finished APK keeps the bare last path segment as its name but lives in the app's
     * external cache directory, not in the download folder.
     */
    private File getApkFile(String url) {
        String[] us = url.split("/");
        String name = us[us.length - 1];
        return new File(this.getExternalCacheDir().getAbsolutePath() + File.separator + name);
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and its
     * signatures equal the installed app's signatures as sets, so their order does not matter. An
     * empty signature list, a parse failure or a missing package all return false.
     */
    private boolean hasInstalledAppSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class DownloadThread extends Thread {
        private String downloadUrl;
        /**
         * Timing and byte markers used only to compute the speed reported roughly once per second.
         */
        private long currentTime;
        private long lastSpeedTime;
        private long lastSpeedBytes;
        private long downloadedBytes;

        public DownloadThread(String url) {
            this.downloadUrl = url;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            BufferedReader bi = null;
            RandomAccessFile raf = null;
            InputStream is = null;
            try {
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                // A 3000 ms connect timeout. A timeout ends in the catch block below and sends
                // failure code 19.
                connection.setConnectTimeout(3000);
                int count = 0;
                File cache = getCacheFile(downloadUrl);
                File cacheCfg = CommonUtils.getConfigFile(cache.getAbsolutePath());
                bi = new BufferedReader(
                        new InputStreamReader(new FileInputStream(cacheCfg)));
                // The config's first line is the number of bytes already written, and an empty
                // line means 0. The Range header must be set before getContentLength, which opens
                // the connection.
                String strCount = bi.readLine();
                count = TextUtils.isEmpty(strCount) ? 0 : Integer.valueOf(strCount);
                connection.setRequestProperty("Range", "bytes=" + count + "-");
                // For a ranged request, Content-Length covers only the remaining bytes, so a
                // resumed download takes the full size from the config's second line instead.
                if (count != 0) {
                    downloadTotalSize = Integer.valueOf(bi.readLine());
                } else {
                    downloadTotalSize = connection.getContentLength();
                }
                bi.close();
                // An unknown length (-1) skips the download entirely and is reported as failure.
                if (downloadTotalSize != -1) {
                    Message msgMax = new Message();
                    msgMax.what = 18;
                    msgMax.arg1 = downloadTotalSize;
                    handler.sendMessage(msgMax);
                    boolean isCacheExist = cache.exists();
                    // Mode "rwd" writes file content through synchronously. The file is pre-sized
                    // to the full total only when it did not already exist.
                    raf = new RandomAccessFile(cache, "rwd");
                    if (!isCacheExist) {
                        raf.setLength(downloadTotalSize);
                    }
                    // Writing starts at the resume offset, and the speed baseline starts there
                    // too, so bytes already on disk do not count toward speed.
                    raf.seek(count);
                    lastSpeedTime = System.currentTimeMillis();
                    lastSpeedBytes = count;
                    int readedAmount = count;
                    is = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int readedLen = -1;
                    NumberFormat nf = NumberFormat.getInstance();
                    // After every chunk the config is rewritten with the new count, the total and
                    // the latest version. This lets a later run resume from the last written
                    // chunk. For example, a fresh start plus one 4096-byte chunk records 4096.
                    while ((readedLen = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, readedLen);
                        FileWriter fw = new FileWriter(cacheCfg);
                        readedAmount += readedLen;
                        fw.append(String.valueOf(readedAmount) + "\n" + String.valueOf(downloadTotalSize) + "\n" + checkUpdate.getLatestVersion());
                        fw.flush();
                        fw.close();
                        currentTime = System.currentTimeMillis();
                        downloadedBytes = readedAmount;
                        // Speed is KB per second over the interval since the last report. For
                        // example, 204800 bytes over 1600 ms gives 200 / 1.6 = 125, shown as
                        // "125KB/S". Only the part before a decimal point is kept.
                        if ((currentTime - lastSpeedTime) > 1000) {
                            // 计算speed
                            float speed = ((float) (downloadedBytes - lastSpeedBytes) / 1024) / (((float) (currentTime - lastSpeedTime)) / 1000);
                            String strSpeed = nf.format(speed).split("\\.")[0] + "KB/S";
                            int pro = readedAmount;
                            Message msgProgress = new Message();
                            msgProgress.what = 17;
                            msgProgress.arg1 = pro;
                            msgProgress.obj = strSpeed;
                            handler.sendMessage(msgProgress);
                            lastSpeedBytes = downloadedBytes;
                            lastSpeedTime = currentTime;
                        }
                    }
                    // A file whose length matches the total counts as complete. The config is
                    // removed, the file becomes the APK, and only a matching signature set leads
                    // to the install message; otherwise the APK is deleted and failure is
                    // reported.
                    if (raf.length() == downloadTotalSize) {
                        cacheCfg.delete();
                        File apk = getApkFile(downloadUrl);
                        cache.renameTo(apk);
                        if (hasInstalledAppSignature(apk)) {
                            Message msgComplete = new Message();
                            msgComplete.what = 15;
                            msgComplete.obj = downloadUrl;
                            handler.sendMessage(msgComplete);
                        } else {
                            apk.delete();
                            handler.sendEmptyMessage(19);
                        }
                    }
                    // A file longer than expected has both files removed, so the next attempt
                    // starts from byte 0.
                    if (raf.length() > downloadTotalSize){
                        cacheCfg.delete();
                        cache.delete();
                        handler.sendEmptyMessage(19);
                    }
                    // A shorter file keeps its config, so the next attempt can resume from the
                    // recorded count.
                    if (raf.length() < downloadTotalSize) {
                        handler.sendEmptyMessage(19);
                    }
                    raf.close();
                } else {
                    handler.sendEmptyMessage(19);
                }
            } catch (Exception e) {
                // Any exception, including a bad number in the config or a network error, is
                // reported as failure code 19.
                handler.sendEmptyMessage(19);
            } finally {
                // The reader and the file may already be closed above; closing them again here
                // covers the early-exit paths.
                closeQuietly(is);
                closeQuietly(raf);
                closeQuietly(bi);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Swallows and prints close errors so that one failed close does not skip the remaining
         * cleanup in the finally block.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

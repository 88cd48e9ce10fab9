package com.fentera.maxrian.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.fentera.maxrian.AZYApp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用工具：字符串判断、尺寸换算、屏幕信息、网络与存储状态、应用前后台状态。
 */
public class CommonUtils {

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Blank text (only spaces) counts as empty, so a stored " " reads as "nothing set".
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    public static boolean hasValue(String str) {
        return isNotEmpty(str);
    }

    // ---------------- 尺寸换算 ----------------

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    // ---------------- 屏幕信息 ----------------

    private static DisplayMetrics getMetrics(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Width of the shorter screen side in dp (the "smallest width"), so the result does not change
     * with orientation: phones are below 600, 7-inch tablets from 600, 10-inch tablets from 720.
     */
    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics dm = getMetrics(windowManager);
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
    }

    /**
     * Same smallest width in dp as getScreenWidth(WindowManager).
     */
    public static int getScreenWidthDp(WindowManager windowManager) {
        return getScreenWidth(windowManager);
    }

    /**
     * Screen class by smallest width in dp (below 600, 600 to 719, 720 and up), as
     * getScreenWidth(WindowManager).
     */
    public static int getScreenDpi(WindowManager windowManager) {
        return getScreenWidth(windowManager);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT when the screen is taller than wide, otherwise
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation(WindowManager windowManager) {
        DisplayMetrics dm = getMetrics(windowManager);
        return dm.heightPixels > dm.widthPixels ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 1 for screens nearer to 4:3 (long side / short side below 1.55), 2 for screens nearer to 16:9.
     */
    public static int getScreenType(WindowManager windowManager) {
        DisplayMetrics dm = getMetrics(windowManager);
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return longSide / shortSide < 1.55f ? 1 : 2;
    }

    public static int getScreenRatioType(WindowManager windowManager) {
        return getScreenType(windowManager);
    }

    /**
     * Pixels left on each side when a game area of the given width/height ratio fills the screen
     * height; zero or negative when the area is as wide as the screen.
     */
    public static int getSideWidth(WindowManager windowManager, float rate) {
        DisplayMetrics dm = getMetrics(windowManager);
        return (int) ((dm.widthPixels - dm.heightPixels * rate) / 2);
    }

    public static int getSideImageWidth(WindowManager windowManager, float rate) {
        return getSideWidth(windowManager, rate);
    }

    public static int getImageWidth(WindowManager windowManager, float rate) {
        return getSideWidth(windowManager, rate);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    // ---------------- 网络与存储 ----------------

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Image cache folder: uniqueName inside the external cache directory when storage is mounted,
     * otherwise inside the internal cache directory.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (isSdCardAvailable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 下载进度文件：与下载文件同名加 ".cfg"，不存在时创建一个空文件。
     */
    public static File getConfigFile(String path) {
        File file = new File(path + ".cfg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Two decimals, e.g. 10.5f gives "10.50".
     */
    public static String formatSize(float size) {
        return new DecimalFormat("0.00").format(size);
    }

    /**
     * The app's own storage folder (external files directory, or the internal one when there is
     * none), created if needed.
     */
    public static File getStorageDir() {
        Context context = AZYApp.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPhotoDir() {
        File dir = new File(getStorageDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageDir() {
        File dir = new File(getStorageDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Not created here; the caller creates it when missing.
     */
    public static File getCacheDirectory() {
        return new File(getStorageDir(), "cache");
    }

    // ---------------- 应用状态 ----------------

    /**
     * True when this app's process is the foreground process.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        return !isAppForeground(context);
    }

    public static boolean isBackground(Context context) {
        return !isAppForeground(context);
    }

    /**
     * True when a task of the given package exists, i.e. the app has activities open.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                    || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppRunning(Context context) {
        return isAppAlive(context, context.getPackageName());
    }

    /**
     * Class name of the activity on top of the front task when it belongs to packageName,
     * otherwise "".
     */
    public static String getTopActivityName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        if (top != null && packageName.equals(top.getPackageName())) {
            return top.getClassName();
        }
        return "";
    }

    /**
     * True when an activity of this class is on the app's activity stack (see AppManager).
     */
    public static boolean isActivityRunning(Class<?> activityClass) {
        synchronized (AppManager.activityStack) {
            for (Activity activity : AppManager.activityStack) {
                if (activity.getClass().equals(activityClass) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------- 其它 ----------------

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String sign(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * http, https, file, asset and other URLs that URLUtil accepts; null or empty is invalid.
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url);
    }

    /**
     * "hh:mm" or "hh:mm:ss" with numeric fields.
     */
    public static boolean isValidTime(String time) {
        return time != null && time.matches("\\d{1,2}:\\d{1,2}(:\\d{1,2})?");
    }

    /**
     * Whether the current time lies in [startTime, endTime), both "HH:mm" ("24:00" is the end of
     * the day). A missing or malformed bound means no restriction.
     */
    public static boolean isTimeInRange(String startTime, String endTime) {
        if (!isValidTime(startTime) || !isValidTime(endTime)) {
            return true;
        }
        String[] s = startTime.split(":");
        String[] e = endTime.split(":");
        int start = Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
        int end = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]);
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return current >= start && current < end;
    }

    /**
     * Splits "a=1&b=2" into a map with URL-decoded keys and values.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int idx = pair.indexOf('=');
            String key = idx >= 0 ? pair.substring(0, idx) : pair;
            String value = idx >= 0 ? pair.substring(idx + 1) : "";
            try {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                // Text that is not valid percent-encoding is kept as it came.
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * 1 gives "一", 10 gives "十", 21 gives "二十一"; numbers from 100 on stay in digits.
     */
    public static String toChineseNumber(int number) {
        if (number < 0 || number >= 100) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return CHINESE_DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
    }
}

package com.fentera.maxrian.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机号校验和设备信息（设备号、机型、系统版本）。
 */
public class PhoneUtils {

    private Context context;

    public PhoneUtils(Context context) {
        this.context = context;
    }

    /**
     * 11位大陆手机号：以1开头，第二位3-9。
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The IMEI when the system gives it out, otherwise ANDROID_ID; "" when neither is available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            // Without READ_PHONE_STATE, or on systems that no longer hand out the IMEI.
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 系统版本，例如 "Android 8.0.0"（调用处作为 osVersion 发送）。
     */
    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 机型，例如 "Xiaomi MI 6"（调用处作为 model 发送）。
     */
    public String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}

/*
 * Encodes bytes as one unbroken Base64 line through android.util.Base64 with NO_WRAP.
 */
package com.fentera.maxrian.utils;

import android.util.Base64;

/**
 * 标准Base64编码（不换行）。
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

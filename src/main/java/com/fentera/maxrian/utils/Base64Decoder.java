/*
 * Thin static wrapper over android.util.Base64 decoding with the DEFAULT flags.
 */
package com.fentera.maxrian.utils;

import android.util.Base64;

/**
 * 标准Base64解码；换行和空白会被忽略，非法内容抛出IllegalArgumentException。
 */
public class Base64Decoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

package com.fentera.maxrian.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从文件解码图片。
 */
public class BitmapUtils {

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeFile(File file) {
        return decodeFile(file, null);
    }

    public static Bitmap decodeFile(File file, BitmapFactory.Options options) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}

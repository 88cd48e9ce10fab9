/*
 * Builds the Universal-Image-Loader display options used for loading images. Every public factory
 * hands its argument to one private builder, so each of them returns the same settings for the
 * same resource id. Images are cached in memory and on disk, turned by their EXIF orientation,
 * scaled exactly and decoded as RGB_565. A nonzero resource becomes the placeholder shown while
 * loading, for an empty address and on failure.
 */
package com.fentera.maxrian.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader的显示参数：内存和磁盘缓存，加载中、地址为空和加载失败时显示给定的默认图。
 */
public class ImageOptions {

    /**
     * Builds a new options object on each call; only the placeholder differs between calls.
     */
    private static DisplayImageOptions build(int defaultImageRes) {
        // RGB_565 keeps no alpha channel, so transparent parts of an image are not preserved.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A resource id of 0 means no placeholder, which is how the no-argument overload gets
        // none.
        if (defaultImageRes != 0) {
            builder.showImageOnLoading(defaultImageRes)
                    .showImageForEmptyUri(defaultImageRes)
                    .showImageOnFail(defaultImageRes);
        }
        return builder.build();
    }

    /**
     * 无默认图。
     */
    public static DisplayImageOptions getDisplayOptions() {
        return build(0);
    }

    /**
     * This method and the one-argument factories after it are identical aliases of build.
     */
    public static DisplayImageOptions getDisplayOptions(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions forResource(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions create(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions getImageOptions(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions getOptions(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions withDefaultImage(int defaultImageRes) {
        return build(defaultImageRes);
    }

    public static DisplayImageOptions getDefaultOptions(int defaultImageRes) {
        return build(defaultImageRes);
    }
}

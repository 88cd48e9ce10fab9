// Stand-in for AutoLayout's AutoUtils (scales sizes from the design size to the screen): scaling is
// the identity, so views and sizes stay as given.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }

    public static int getPercentWidthSize(int size) {
        return size;
    }

    public static int getPercentHeightSize(int size) {
        return size;
    }
}
